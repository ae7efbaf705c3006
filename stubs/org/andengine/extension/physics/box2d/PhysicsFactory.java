// Stand-in for AndEngine's PhysicsFactory: fixture definitions, and box, polygon and line bodies built
// around a shape's centre, in metres at 32 pixels to the metre. A two-point outline becomes an edge.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public final class PhysicsFactory {

	private static final float PTM = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	private PhysicsFactory() {
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() / 2 / PTM, pShape.getHeightScaled() / 2 / PTM);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Shape outline;
		// AndEngine's own factory always builds a PolygonShape from the vertices, and Box2D does
		// not accept a polygon of only two points, so a two-point outline becomes a body only in
		// this stub.
		if (pVertices.length == 2) {
			final EdgeShape edge = new EdgeShape();
			edge.set(pVertices[0], pVertices[1]);
			outline = edge;
		} else {
			final PolygonShape polygon = new PolygonShape();
			polygon.set(pVertices);
			outline = polygon;
		}
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, outline);
	}

	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2,
			final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set((pX1 + pX2) / 2 / PTM, (pY1 + pY2) / 2 / PTM);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final EdgeShape edge = new EdgeShape();
		edge.set((pX1 - pX2) / 2 / PTM, (pY1 - pY2) / 2 / PTM, (pX2 - pX1) / 2 / PTM, (pY2 - pY1) / 2 / PTM);
		pFixtureDef.shape = edge;
		body.createFixture(pFixtureDef);
		edge.dispose();
		return body;
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final Shape pOutline) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pShape.getSceneX() + pShape.getWidth() / 2) / PTM, (pShape.getSceneY() + pShape.getHeight() / 2) / PTM);
		bodyDef.angle = pShape.getRotation() * MathUtils.degreesToRadians;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pOutline;
		body.createFixture(pFixtureDef);
		pOutline.dispose();
		return body;
	}
}
