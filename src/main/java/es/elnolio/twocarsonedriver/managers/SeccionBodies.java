package es.elnolio.twocarsonedriver.managers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Builds the static bodies of one 720x1024 section of levels 2 to 4, as BodiesManagerNivel1 does
 * for level 1: a left and a right side wall on the section's edges (x = -11.25 and 11.25 m, y from
 * -16 to 16 m) with their own zero-friction, zero-elasticity fixture, then one body for each piece,
 * all placed relative to the sprite's centre and tagged "MURO". The sprite follows its left wall,
 * so it moves with the group when the group is moved ahead.
 */
final class SeccionBodies {

	private static final Vector2[] VERTICES_LIMITE_IZQUIERDO = {new Vector2(-11.25f, -16f), new Vector2(-11.25f, 16f)};
	private static final Vector2[] VERTICES_LIMITE_DERECHO = {new Vector2(11.25f, -16f), new Vector2(11.25f, 16f)};

	private SeccionBodies() {
	}

	/**
	 * Each piece is a convex outline of 3 to 8 points given as x, y pairs in metres.
	 */
	static ArrayList<Body> crear(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap, float[]... piezas) {
		final FixtureDef FIXTURE_MUROS_MAPA = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 0.0f, false);
		final ArrayList<Body> bodies = new ArrayList<Body>();
		final Body muroIzquierdo = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion, VERTICES_LIMITE_IZQUIERDO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(spriteSeccion, muroIzquierdo));
		bodies.add(muroIzquierdo);
		bodies.add(PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion, VERTICES_LIMITE_DERECHO, BodyType.StaticBody, FIXTURE_MUROS_MAPA));
		for (float[] pieza : piezas) {
			final Vector2[] vertices = new Vector2[pieza.length / 2];
			for (int i = 0; i < vertices.length; i++) {
				vertices[i] = new Vector2(pieza[2 * i], pieza[2 * i + 1]);
			}
			bodies.add(PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion, vertices, BodyType.StaticBody, FDmurosMap));
		}
		for (Body body : bodies) {
			body.setUserData("MURO");
		}
		return bodies;
	}
}
