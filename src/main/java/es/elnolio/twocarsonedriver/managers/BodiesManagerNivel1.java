/*
 * Builds the static Box2D collision geometry for a map made of four sections and returns it as one
 * array. The one public method takes a physics world, four section sprites and a fixture template
 * from the caller. For each section it creates a left and a right edge body that use a
 * frictionless, non-bouncing fixture, plus a set of convex interior pieces that use the caller's
 * fixture, each placed relative to that section's sprite. Only the left edge body of each section
 * is linked back to its sprite. Every returned body carries the same string tag as user data, and
 * the fourth section reuses the first section's outline.
 */
package es.elnolio.twocarsonedriver.managers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Holds no per-instance state. Callers reach it through the eagerly created shared instance, and
 * each call to the builder makes a fresh, independent set of bodies in whatever world it is given.
 */
public class BodiesManagerNivel1 {

	/**
	 * Constant of 32 exposed to other code; the method below does not read it. For scale, the
	 * vertex bounds ±11.25 and ±15 used throughout, multiplied by 32, give ±360 and ±480, which is
	 * a 720 by 960 span.
	 */
	public static final float 	ptm_ratio 	= 32.0f;
	
	/**
	 * Created once when the class is initialised, so every getInstance call returns this same
	 * object. Since the class has no instance fields, sharing it shares no state.
	 */
	private static final BodiesManagerNivel1 INSTANCIA = new BodiesManagerNivel1();

	/**
	 * Needs no lazy creation or locking, because the static initializer that builds the instance
	 * runs only once.
	 */
	public static BodiesManagerNivel1 getInstance() {
		return INSTANCIA;
	}

	
	
	/**
	 * Creates 133 static bodies in physicsWorld, registers four sprite connectors, and returns the
	 * bodies in a fixed order. Each section fills one block: its left edge body first, then its
	 * right edge body, then its interior pieces in vertex-set order. Blocks hold 33, 28, 39 and 33
	 * bodies and start at slots 0, 33, 61 and 100. Bodies join the world as they are created, so
	 * calling this twice builds a second full set. The sprites should already be placed, because
	 * the factory positions each body from its sprite's centre at creation time.
	 */
	public Body[] getBodiesNivel1(PhysicsWorld physicsWorld, Sprite spriteSeccion1, Sprite spriteSeccion2, Sprite spriteSeccion3, Sprite spriteSeccion4, FixtureDef FDmurosMap){
	
		
		// vertices de los bodies para sprite 1 (reutilizados en sprite 4)
		final Vector2[] VERTICES_SPRITE1_1	= {new Vector2(-4.625f, -10.53125f),new Vector2(-6.5625f, 9.78125f),new Vector2(-6.8125f, 11.34375f),new Vector2(-11.25f, 15.0f),new Vector2(-11.25f, -15.0f),new Vector2(-6.03125f, -15.0f)};
		// Vertex values are offsets from the sprite's centre in physics units, not pixels. Every
		// set here stays inside x in [-11.25, 11.25] and y in [-15, 15], the rectangle traced by
		// the boundary segments. This triangle and the next both start at the corner (-11.25, 15)
		// and share the edge to (-6.90625, 12.34375), so together with the first set they fill
		// that corner.
		final Vector2[] VERTICES_SPRITE1_2	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.90625f, 12.34375f),new Vector2(-7.0f, 14.96875f)};
		final Vector2[] VERTICES_SPRITE1_3	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.8125f, 11.34375f),new Vector2(-6.90625f, 12.34375f)};
		// Eight vertices, the most Box2D accepts in one polygon by default. Shapes in this file
		// are split into convex pieces of at most eight points, and any edit must keep both rules
		// or the shape cannot be built.
		final Vector2[] VERTICES_SPRITE1_4	= {new Vector2(-3.625f, -5.3125f),new Vector2(-3.5625f, -2.3125f),new Vector2(-3.78125f, -0.03125f),new Vector2(-4.1875f, 2.0625f),new Vector2(-4.75f, 4.0625f),new Vector2(-6.03125f, 7.78125f),new Vector2(-4.625f, -10.53125f),new Vector2(-3.9375f, -7.84375f)};
		// This triangle and the next fan out from (-4.625, -10.53125), a point shared with the
		// first and fourth sets, and close the thin wedge between those two pieces.
		final Vector2[] VERTICES_SPRITE1_5	= {new Vector2(-6.375f, 8.9375f),new Vector2(-4.625f, -10.53125f),new Vector2(-6.03125f, 7.78125f)};
		final Vector2[] VERTICES_SPRITE1_6	= {new Vector2(-6.5625f, 9.78125f),new Vector2(-4.625f, -10.53125f),new Vector2(-6.375f, 8.9375f)};
		// Another eight-point piece, at the limit. It shares (7.53125, -0.65625) and (-1.75,
		// -10.6875) with the fan of triangles further down.
		final Vector2[] VERTICES_SPRITE1_7	= {new Vector2(5.1875f, -15.0f),new Vector2(6.625f, -10.46875f),new Vector2(7.15625f, -8.46875f),new Vector2(7.53125f, -6.15625f),new Vector2(7.6875f, -3.09375f),new Vector2(7.53125f, -0.65625f),new Vector2(-1.75f, -10.6875f),new Vector2(-3.125f, -15.0f)};
		// Runs along the top edge y = 15 between x = -4.21875 and 4.21875. The next three sets
		// (VERTICES_SPRITE1_9 to 1_11) all use its corner (-3.84375, 10.1875).
		final Vector2[] VERTICES_SPRITE1_8	= {new Vector2(-4.21875f, 15.0f),new Vector2(-4.15625f, 12.34375f),new Vector2(-3.84375f, 10.1875f),new Vector2(4.34375f, 12.0625f),new Vector2(4.21875f, 15.0f)};
		final Vector2[] VERTICES_SPRITE1_9	= {new Vector2(-3.84375f, 10.1875f),new Vector2(4.625f, 10.0f),new Vector2(4.34375f, 12.0625f)};
		final Vector2[] VERTICES_SPRITE1_10	= {new Vector2(-3.84375f, 10.1875f),new Vector2(5.0625f, 8.1875f),new Vector2(4.625f, 10.0f)};
		final Vector2[] VERTICES_SPRITE1_11	= {new Vector2(-3.84375f, 10.1875f),new Vector2(-3.40625f, 8.65625f),new Vector2(-2.0625f, 4.71875f),new Vector2(6.5625f, 3.78125f),new Vector2(5.0625f, 8.1875f)};
		// Joins VERTICES_SPRITE1_11 and 1_13 through shared points: (6.5625, 3.78125) and
		// (-2.0625, 4.71875) come from 1_11, and (-1.59375, 3.0) comes from 1_13.
		final Vector2[] VERTICES_SPRITE1_12	= {new Vector2(-1.59375f, 3.0f),new Vector2(6.5625f, 3.78125f),new Vector2(-2.0625f, 4.71875f)};
		final Vector2[] VERTICES_SPRITE1_13	= {new Vector2(-1.15625f, 0.90625f),new Vector2(7.53125f, -0.65625f),new Vector2(7.3125f, 0.78125f),new Vector2(7.03125f, 2.125f),new Vector2(6.5625f, 3.78125f),new Vector2(-1.59375f, 3.0f)};
		// First of seven triangles, through VERTICES_SPRITE1_20, that all have (7.53125, -0.65625)
		// as a corner. Neighbours share a second point; for example, this one's first point
		// (-0.96875, -0.375) reappears as the last point of VERTICES_SPRITE1_15.
		final Vector2[] VERTICES_SPRITE1_14	= {new Vector2(-0.96875f, -0.375f),new Vector2(7.53125f, -0.65625f),new Vector2(-1.15625f, 0.90625f)};
		final Vector2[] VERTICES_SPRITE1_15	= {new Vector2(-0.78125f, -2.75f),new Vector2(7.53125f, -0.65625f),new Vector2(-0.96875f, -0.375f)};
		final Vector2[] VERTICES_SPRITE1_16	= {new Vector2(-0.78125f, -5.1875f),new Vector2(7.53125f, -0.65625f),new Vector2(-0.78125f, -2.75f)};
		final Vector2[] VERTICES_SPRITE1_17	= {new Vector2(-0.90625f, -6.625f),new Vector2(7.53125f, -0.65625f),new Vector2(-0.78125f, -5.1875f)};
		final Vector2[] VERTICES_SPRITE1_18	= {new Vector2(-1.0625f, -7.71875f),new Vector2(7.53125f, -0.65625f),new Vector2(-0.90625f, -6.625f)};
		// The fan ends here. (-1.75, -10.6875) is also a corner of VERTICES_SPRITE1_7, and the
		// next set bridges back to VERTICES_SPRITE1_18 through (-1.0625, -7.71875).
		final Vector2[] VERTICES_SPRITE1_19	= {new Vector2(7.53125f, -0.65625f),new Vector2(-1.3125f, -8.96875f),new Vector2(-1.75f, -10.6875f)};
		final Vector2[] VERTICES_SPRITE1_20	= {new Vector2(7.53125f, -0.65625f),new Vector2(-1.0625f, -7.71875f),new Vector2(-1.3125f, -8.96875f)};
		// First of five triangles, with 1_23, 1_24, 1_26 and 1_28, that share the bottom-right
		// corner (11.25, -15). Their inner points climb the right side through y = -10.84375,
		// -9.5625, -8.09375, -6.6875 and -5.40625.
		final Vector2[] VERTICES_SPRITE1_21	= {new Vector2(11.25f, -15.0f),new Vector2(9.4375f, -10.84375f),new Vector2(8.09375f, -15.0f)};
		// Seven points reaching from the top edge down to (9.25, 4.4375). Its corner (11.25, 15)
		// also anchors the triangles 1_25, 1_27, 1_30 and 1_31 interleaved below.
		final Vector2[] VERTICES_SPRITE1_22	= {new Vector2(7.03125f, 13.0f),new Vector2(7.125f, 11.78125f),new Vector2(7.28125f, 10.6875f),new Vector2(7.65625f, 9.15625f),new Vector2(9.25f, 4.4375f),new Vector2(11.25f, 15.0f),new Vector2(7.03125f, 15.0f)};
		final Vector2[] VERTICES_SPRITE1_23	= {new Vector2(11.25f, -15.0f),new Vector2(9.78125f, -9.5625f),new Vector2(9.4375f, -10.84375f)};
		final Vector2[] VERTICES_SPRITE1_24	= {new Vector2(11.25f, -15.0f),new Vector2(10.09375f, -8.09375f),new Vector2(9.78125f, -9.5625f)};
		final Vector2[] VERTICES_SPRITE1_25	= {new Vector2(9.65625f, 2.90625f),new Vector2(11.25f, 15.0f),new Vector2(9.25f, 4.4375f)};
		final Vector2[] VERTICES_SPRITE1_26	= {new Vector2(11.25f, -15.0f),new Vector2(10.3125f, -6.6875f),new Vector2(10.09375f, -8.09375f)};
		final Vector2[] VERTICES_SPRITE1_27	= {new Vector2(10.03125f, 1.15625f),new Vector2(11.25f, 15.0f),new Vector2(9.65625f, 2.90625f)};
		final Vector2[] VERTICES_SPRITE1_28	= {new Vector2(11.25f, -15.0f),new Vector2(10.4375f, -5.40625f),new Vector2(10.3125f, -6.6875f)};
		// The only piece in this section that touches both right corners, (11.25, 15) and (11.25,
		// -15), so its right side lies on the same line x = 11.25 as the right boundary segment.
		// It links the bottom-right fan through (10.4375, -5.40625) and the top-right fan through
		// (10.4375, -2.375).
		final Vector2[] VERTICES_SPRITE1_29	= {new Vector2(11.25f, 15.0f),new Vector2(10.4375f, -2.375f),new Vector2(10.4375f, -5.40625f),new Vector2(11.25f, -15.0f)};
		final Vector2[] VERTICES_SPRITE1_30	= {new Vector2(10.1875f, 0.15625f),new Vector2(11.25f, 15.0f),new Vector2(10.03125f, 1.15625f)};
		final Vector2[] VERTICES_SPRITE1_31	= {new Vector2(10.4375f, -2.375f),new Vector2(11.25f, 15.0f),new Vector2(10.1875f, 0.15625f)};
		
		// vertices de los bodies para sprite 2
		final Vector2[] VERTICES_SPRITE2_1	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.53125f, 13.3125f),new Vector2(-6.03125f, 15.0f)};
		// Together with VERTICES_SPRITE2_1 and 2_4 to 2_7, six triangles share the top-left corner
		// (-11.25, 15). They step from (-6.03125, 15) down to (-6.8125, 4.5625), where
		// VERTICES_SPRITE2_3 takes over.
		final Vector2[] VERTICES_SPRITE2_2	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.8125f, 12.03125f),new Vector2(-6.53125f, 13.3125f)};
		// Five points covering the left strip from the bottom edge up to the top-left corner. Its
		// points (-4.0, -15) and (-6.375, 2.15625) are shared with VERTICES_SPRITE2_8.
		final Vector2[] VERTICES_SPRITE2_3	= {new Vector2(-4.0f, -15.0f),new Vector2(-6.375f, 2.15625f),new Vector2(-6.8125f, 4.5625f),new Vector2(-11.25f, 15.0f),new Vector2(-11.25f, -15.0f)};
		final Vector2[] VERTICES_SPRITE2_4	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.96875f, 11.03125f),new Vector2(-6.8125f, 12.03125f)};
		final Vector2[] VERTICES_SPRITE2_5	= {new Vector2(-11.25f, 15.0f),new Vector2(-7.125f, 8.84375f),new Vector2(-6.96875f, 11.03125f)};
		final Vector2[] VERTICES_SPRITE2_6	= {new Vector2(-11.25f, 15.0f),new Vector2(-7.03125f, 6.53125f),new Vector2(-7.125f, 8.84375f)};
		final Vector2[] VERTICES_SPRITE2_7	= {new Vector2(-11.25f, 15.0f),new Vector2(-6.8125f, 4.5625f),new Vector2(-7.03125f, 6.53125f)};
		final Vector2[] VERTICES_SPRITE2_8	= {new Vector2(-3.875f, -9.125f),new Vector2(-4.21875f, -6.96875f),new Vector2(-4.625f, -5.0f),new Vector2(-6.375f, 2.15625f),new Vector2(-4.0f, -15.0f),new Vector2(-3.78125f, -13.3125f),new Vector2(-3.71875f, -11.125f)};
		// Eight points, the per-polygon limit, running down the left of the central band from the
		// top edge at (-3.125, 15).
		final Vector2[] VERTICES_SPRITE2_9	= {new Vector2(-3.8125f, 12.5625f),new Vector2(-4.15625f, 10.84375f),new Vector2(-4.3125f, 9.09375f),new Vector2(-4.3125f, 7.0625f),new Vector2(-4.125f, 5.25f),new Vector2(-3.65625f, 2.65625f),new Vector2(5.1875f, 15.0f),new Vector2(-3.125f, 15.0f)};
		final Vector2[] VERTICES_SPRITE2_10	= {new Vector2(7.4375f, -13.34375f),new Vector2(7.5f, -10.90625f),new Vector2(7.28125f, -8.59375f),new Vector2(7.0f, -6.90625f),new Vector2(4.8125f, 2.34375f),new Vector2(-1.1875f, -15.0f),new Vector2(7.21875f, -15.0f)};
		final Vector2[] VERTICES_SPRITE2_11	= {new Vector2(-1.8125f, -5.0f),new Vector2(4.8125f, 13.78125f),new Vector2(5.1875f, 15.0f),new Vector2(-3.65625f, 2.65625f)};
		// This set and the next three, through VERTICES_SPRITE2_15, fan from (-1.1875, -15) on the
		// bottom edge. Each one reuses the upper point of the one before: (4.8125, 2.34375) from
		// 2_10, then (4.34375, 5.0625), (4.1875, 6.65625) and (4.125, 9.53125).
		final Vector2[] VERTICES_SPRITE2_12	= {new Vector2(4.34375f, 5.0625f),new Vector2(-1.1875f, -15.0f),new Vector2(4.8125f, 2.34375f)};
		final Vector2[] VERTICES_SPRITE2_13	= {new Vector2(4.1875f, 6.65625f),new Vector2(-1.1875f, -15.0f),new Vector2(4.34375f, 5.0625f)};
		final Vector2[] VERTICES_SPRITE2_14	= {new Vector2(4.125f, 9.53125f),new Vector2(-1.1875f, -15.0f),new Vector2(4.1875f, 6.65625f)};
		final Vector2[] VERTICES_SPRITE2_15	= {new Vector2(4.25f, 10.96875f),new Vector2(-1.1875f, -15.0f),new Vector2(4.125f, 9.53125f)};
		// VERTICES_SPRITE2_16 and 2_17 fan from (4.8125, 13.78125), a corner of 2_11.
		// VERTICES_SPRITE2_18 to 2_20 then fan from (4.5625, 12.75), and their left points walk
		// down from (-1.0, -10.09375) to the bottom edge at (-1.1875, -15).
		final Vector2[] VERTICES_SPRITE2_16	= {new Vector2(-1.28125f, -7.75f),new Vector2(4.8125f, 13.78125f),new Vector2(-1.8125f, -5.0f)};
		final Vector2[] VERTICES_SPRITE2_17	= {new Vector2(-1.0f, -10.09375f),new Vector2(4.8125f, 13.78125f),new Vector2(-1.28125f, -7.75f)};
		final Vector2[] VERTICES_SPRITE2_18	= {new Vector2(4.5625f, 12.75f),new Vector2(-1.03125f, -14.0625f),new Vector2(-1.1875f, -15.0f)};
		final Vector2[] VERTICES_SPRITE2_19	= {new Vector2(4.5625f, 12.75f),new Vector2(-0.9375f, -12.65625f),new Vector2(-1.03125f, -14.0625f)};
		final Vector2[] VERTICES_SPRITE2_20	= {new Vector2(4.5625f, 12.75f),new Vector2(-1.0f, -10.09375f),new Vector2(-0.9375f, -12.65625f)};
		// Two of its points, (11.25, -15) and (11.25, 15), lie on the right boundary line.
		// VERTICES_SPRITE2_22, 2_23 and 2_25 fan from (11.25, -15), and 2_24 and 2_26 share
		// (7.0625, 10.78125) with it.
		final Vector2[] VERTICES_SPRITE2_21	= {new Vector2(7.375f, 12.40625f),new Vector2(7.0625f, 10.78125f),new Vector2(11.25f, -15.0f),new Vector2(11.25f, 15.0f),new Vector2(8.09375f, 15.0f)};
		final Vector2[] VERTICES_SPRITE2_22	= {new Vector2(11.25f, -15.0f),new Vector2(10.28125f, -12.8125f),new Vector2(10.0625f, -15.0f)};
		final Vector2[] VERTICES_SPRITE2_23	= {new Vector2(11.25f, -15.0f),new Vector2(10.25f, -10.53125f),new Vector2(10.28125f, -12.8125f)};
		// Six points. Its corner (9.40625, -4.96875) is shared with VERTICES_SPRITE2_26, which
		// joins this piece to the right-hand block.
		final Vector2[] VERTICES_SPRITE2_24	= {new Vector2(7.09375f, 5.3125f),new Vector2(7.5625f, 2.6875f),new Vector2(9.40625f, -4.96875f),new Vector2(7.0625f, 10.78125f),new Vector2(6.9375f, 9.5f),new Vector2(6.90625f, 7.21875f)};
		final Vector2[] VERTICES_SPRITE2_25	= {new Vector2(11.25f, -15.0f),new Vector2(10.0f, -8.125f),new Vector2(10.25f, -10.53125f)};
		final Vector2[] VERTICES_SPRITE2_26	= {new Vector2(9.78125f, -6.75f),new Vector2(7.0625f, 10.78125f),new Vector2(9.40625f, -4.96875f)};

		// vertices de los bodies para sprite 3
		final Vector2[] VERTICES_SPRITE3_1	= {new Vector2(-7.0625f, -11.5f),new Vector2(-7.28125f, -9.75f),new Vector2(-7.6875f, -8.125f),new Vector2(-9.0625f, -4.71875f),new Vector2(-11.25f, -15.0f),new Vector2(-7.0f, -15.0f)};
		// Six points from the top-left corner (-11.25, 15) to (-4.0, 15) on the top edge.
		// VERTICES_SPRITE3_3, 3_5, 3_6, 3_7 and 3_9 continue the fan from that corner down the
		// curve to (-9.875, 0.34375).
		final Vector2[] VERTICES_SPRITE3_2	= {new Vector2(-11.25f, 15.0f),new Vector2(-7.5625f, 7.0625f),new Vector2(-5.71875f, 10.5f),new Vector2(-5.09375f, 11.78125f),new Vector2(-4.375f, 13.5625f),new Vector2(-4.0f, 15.0f)};
		final Vector2[] VERTICES_SPRITE3_3	= {new Vector2(-11.25f, 15.0f),new Vector2(-8.78125f, 4.5f),new Vector2(-7.5625f, 7.0625f)};
		// VERTICES_SPRITE3_4, 3_8, 3_11 and 3_12 fan from the bottom-left corner (-11.25, -15),
		// climbing from (-9.0625, -4.71875) to (-9.90625, -0.03125).
		final Vector2[] VERTICES_SPRITE3_4	= {new Vector2(-9.53125f, -3.34375f),new Vector2(-11.25f, -15.0f),new Vector2(-9.0625f, -4.71875f)};
		final Vector2[] VERTICES_SPRITE3_5	= {new Vector2(-11.25f, 15.0f),new Vector2(-9.09375f, 3.6875f),new Vector2(-8.78125f, 4.5f)};
		final Vector2[] VERTICES_SPRITE3_6	= {new Vector2(-11.25f, 15.0f),new Vector2(-9.5f, 2.375f),new Vector2(-9.09375f, 3.6875f)};
		final Vector2[] VERTICES_SPRITE3_7	= {new Vector2(-11.25f, 15.0f),new Vector2(-9.75f, 1.25f),new Vector2(-9.5f, 2.375f)};
		final Vector2[] VERTICES_SPRITE3_8	= {new Vector2(-9.75f, -2.375f),new Vector2(-11.25f, -15.0f),new Vector2(-9.53125f, -3.34375f)};
		final Vector2[] VERTICES_SPRITE3_9	= {new Vector2(-11.25f, 15.0f),new Vector2(-9.875f, 0.34375f),new Vector2(-9.75f, 1.25f)};
		// The only piece here that touches both left corners. Its edge along x = -11.25 lies on
		// the left boundary segment, and its point (-9.875, 0.34375) meets the top-left fan.
		final Vector2[] VERTICES_SPRITE3_10	= {new Vector2(-11.25f, -15.0f),new Vector2(-9.875f, 0.34375f),new Vector2(-11.25f, 15.0f)};
		final Vector2[] VERTICES_SPRITE3_11	= {new Vector2(-9.84375f, -1.625f),new Vector2(-11.25f, -15.0f),new Vector2(-9.75f, -2.375f)};
		final Vector2[] VERTICES_SPRITE3_12	= {new Vector2(-9.90625f, -0.03125f),new Vector2(-11.25f, -15.0f),new Vector2(-9.84375f, -1.625f)};
		// Seven points along the bottom edge from x = -4.21875 to 4.21875. VERTICES_SPRITE3_16,
		// 3_18 and 3_19 share its corner (-4.28125, -11.59375).
		final Vector2[] VERTICES_SPRITE3_13	= {new Vector2(4.15625f, -11.3125f),new Vector2(3.90625f, -9.53125f),new Vector2(3.46875f, -7.9375f),new Vector2(2.1875f, -4.78125f),new Vector2(-4.28125f, -11.59375f),new Vector2(-4.21875f, -15.0f),new Vector2(4.21875f, -15.0f)};
		final Vector2[] VERTICES_SPRITE3_14	= {new Vector2(-1.1875f, 15.0f),new Vector2(3.53125f, 6.8125f),new Vector2(5.5f, 10.46875f),new Vector2(6.15625f, 11.8125f),new Vector2(6.75f, 13.28125f),new Vector2(7.21875f, 15.0f)};
		final Vector2[] VERTICES_SPRITE3_15	= {new Vector2(-1.1875f, 15.0f),new Vector2(2.40625f, 4.40625f),new Vector2(3.53125f, 6.8125f)};
		final Vector2[] VERTICES_SPRITE3_16	= {new Vector2(1.65625f, -3.1875f),new Vector2(-4.28125f, -11.59375f),new Vector2(2.1875f, -4.78125f)};
		final Vector2[] VERTICES_SPRITE3_17	= {new Vector2(-1.1875f, 15.0f),new Vector2(-1.28125f, 14.375f),new Vector2(1.71875f, 2.34375f),new Vector2(2.40625f, 4.40625f)};
		final Vector2[] VERTICES_SPRITE3_18	= {new Vector2(1.375f, -1.625f),new Vector2(-4.28125f, -11.59375f),new Vector2(1.65625f, -3.1875f)};
		// Four points. Its corner (1.375, 0.53125) is also a corner of VERTICES_SPRITE3_21, 3_22
		// and 3_23, which fan down to (-5.125, -7.15625).
		final Vector2[] VERTICES_SPRITE3_19	= {new Vector2(1.375f, 0.53125f),new Vector2(-4.40625f, -10.25f),new Vector2(-4.28125f, -11.59375f),new Vector2(1.375f, -1.625f)};
		// Eight points, at the limit. Its corner (1.71875, 2.34375) anchors VERTICES_SPRITE3_24 to
		// 3_28, and the triangles among them walk up to (-1.28125, 14.375), a corner of
		// VERTICES_SPRITE3_17.
		final Vector2[] VERTICES_SPRITE3_20	= {new Vector2(-7.09375f, -1.34375f),new Vector2(1.71875f, 2.34375f),new Vector2(-3.21875f, 9.1875f),new Vector2(-5.21875f, 5.5f),new Vector2(-5.96875f, 3.96875f),new Vector2(-6.34375f, 3.0625f),new Vector2(-6.75f, 1.78125f),new Vector2(-7.03125f, 0.40625f)};
		final Vector2[] VERTICES_SPRITE3_21	= {new Vector2(1.375f, 0.53125f),new Vector2(-4.625f, -9.0f),new Vector2(-4.40625f, -10.25f)};
		final Vector2[] VERTICES_SPRITE3_22	= {new Vector2(1.375f, 0.53125f),new Vector2(-5.125f, -7.15625f),new Vector2(-4.625f, -9.0f)};
		final Vector2[] VERTICES_SPRITE3_23	= {new Vector2(1.375f, 0.53125f),new Vector2(1.53125f, 1.5625f),new Vector2(-7.0625f, -1.71875f),new Vector2(-6.90625f, -2.46875f),new Vector2(-6.59375f, -3.46875f),new Vector2(-5.125f, -7.15625f)};
		final Vector2[] VERTICES_SPRITE3_24	= {new Vector2(1.71875f, 2.34375f),new Vector2(-7.09375f, -1.34375f),new Vector2(-7.0625f, -1.71875f),new Vector2(1.53125f, 1.5625f)};
		final Vector2[] VERTICES_SPRITE3_25	= {new Vector2(1.71875f, 2.34375f),new Vector2(-2.25f, 11.25f),new Vector2(-3.21875f, 9.1875f)};
		final Vector2[] VERTICES_SPRITE3_26	= {new Vector2(1.71875f, 2.34375f),new Vector2(-1.8125f, 12.375f),new Vector2(-2.25f, 11.25f)};
		final Vector2[] VERTICES_SPRITE3_27	= {new Vector2(1.71875f, 2.34375f),new Vector2(-1.59375f, 13.09375f),new Vector2(-1.8125f, 12.375f)};
		final Vector2[] VERTICES_SPRITE3_28	= {new Vector2(1.71875f, 2.34375f),new Vector2(-1.28125f, 14.375f),new Vector2(-1.59375f, 13.09375f)};
		// Six points, two of them on the right boundary line: (11.25, -15) and (11.25, 15).
		// VERTICES_SPRITE3_30 and 3_31 fill the sliver at the top-right corner, and (8.875, 11.0)
		// is shared with 3_35, 3_36 and 3_37.
		final Vector2[] VERTICES_SPRITE3_29	= {new Vector2(11.25f, -15.0f),new Vector2(11.25f, 15.0f),new Vector2(9.5625f, 12.84375f),new Vector2(8.875f, 11.0f),new Vector2(6.90625f, -11.0625f),new Vector2(7.03125f, -15.0f)};
		final Vector2[] VERTICES_SPRITE3_30	= {new Vector2(9.96875f, 14.5f),new Vector2(11.25f, 15.0f),new Vector2(10.03125f, 14.96875f)};
		final Vector2[] VERTICES_SPRITE3_31	= {new Vector2(9.5625f, 12.84375f),new Vector2(11.25f, 15.0f),new Vector2(9.96875f, 14.5f)};
		// Eight points. VERTICES_SPRITE3_33 is a sliver on its edge between (4.15625, -0.09375)
		// and (4.5625, 2.09375). VERTICES_SPRITE3_34 shares its corners (6.15625, -7.3125) and
		// (5.84375, 5.1875).
		final Vector2[] VERTICES_SPRITE3_32	= {new Vector2(4.25f, -2.15625f),new Vector2(4.53125f, -3.1875f),new Vector2(6.15625f, -7.3125f),new Vector2(5.84375f, 5.1875f),new Vector2(4.90625f, 3.125f),new Vector2(4.5625f, 2.09375f),new Vector2(4.15625f, -0.09375f),new Vector2(4.125f, -1.28125f)};
		final Vector2[] VERTICES_SPRITE3_33	= {new Vector2(4.15625f, -0.09375f),new Vector2(4.5625f, 2.09375f),new Vector2(4.28125f, 0.90625f)};
		final Vector2[] VERTICES_SPRITE3_34	= {new Vector2(6.15625f, -7.3125f),new Vector2(7.84375f, 8.875f),new Vector2(5.84375f, 5.1875f)};
		final Vector2[] VERTICES_SPRITE3_35	= {new Vector2(6.15625f, -7.3125f),new Vector2(6.59375f, -8.9375f),new Vector2(8.875f, 11.0f),new Vector2(7.84375f, 8.875f)};
		final Vector2[] VERTICES_SPRITE3_36	= {new Vector2(6.78125f, -9.96875f),new Vector2(8.875f, 11.0f),new Vector2(6.59375f, -8.9375f)};
		final Vector2[] VERTICES_SPRITE3_37	= {new Vector2(6.90625f, -11.0625f),new Vector2(8.875f, 11.0f),new Vector2(6.78125f, -9.96875f)};

		// vertices muros
		final Vector2[] VERTICES_MUROS_MAPA_LIMITE_IZQUIERDO={new Vector2(-11.25f, -15.0f),new Vector2(-11.25f, 15.0f)};
		// Right boundary, mirroring the left one at x = 11.25. Like the left set it has only two
		// points, a segment covering the full 30-unit height from y = -15 to 15.
		final Vector2[] VERTICES_MUROS_MAPA_LIMITE_DERECHO={new Vector2(11.25f, -15.0f),new Vector2(11.25f, 15.0f)};
		
		// FixtureDef para los limites laterales del mapa (sin friccion ni rebote)
		final FixtureDef FIXTURE_MUROS_MAPA = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 0.0f, false);
				
		/****** Crear un body para que colision con el lado izquierdo en el csprite 1 **********/ 	
		final Body BODY_MURO_MAPA_IZQUIERDO_1 = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_MUROS_MAPA_LIMITE_IZQUIERDO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para que colision con el lado izquierdo en el csprite 2 **********/ 
		final Body BODY_MURO_MAPA_IZQUIERDO_2 = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_MUROS_MAPA_LIMITE_IZQUIERDO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para que colision con el lado izquierdo en el csprite 3 **********/ 
		final Body BODY_MURO_MAPA_IZQUIERDO_3 = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_MUROS_MAPA_LIMITE_IZQUIERDO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para que colision con el lado izquierdo en el csprite 4 **********/ 
		final Body BODY_MURO_MAPA_IZQUIERDO_4 = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_MUROS_MAPA_LIMITE_IZQUIERDO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		// conectar el body izquierdo con el sprite 1
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(spriteSeccion1, BODY_MURO_MAPA_IZQUIERDO_1));
		// conectar el body izquierdo con el sprite 2
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(spriteSeccion2, BODY_MURO_MAPA_IZQUIERDO_2));
		// conectar el body izquierdo con el sprite 3
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(spriteSeccion3, BODY_MURO_MAPA_IZQUIERDO_3));
		// conectar el body izquierdo con el sprite 4
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(spriteSeccion4, BODY_MURO_MAPA_IZQUIERDO_4));
		
		// Sized for exactly the bodies assigned below: (2 + 31) + (2 + 26) + (2 + 37) + (2 + 31) =
		// 133. Slots are written by hard-coded number, so adding a piece means growing this size
		// and shifting every later index.
		Body [] bodiesMapa = new Body [133];
		
		// The left edge bodies were created above, before this array existed, and are only stored
		// here, in the first slot of each block (0, 33, 61, 100). They are the only bodies linked
		// to sprites. A connector with default settings copies its body's position and rotation
		// onto the sprite at each physics step, so each section sprite follows its left edge body.
		bodiesMapa[0]=BODY_MURO_MAPA_IZQUIERDO_1;
		
		/****** Crear un body para que colision con el lado derecho en el csprite 1 **********/ 
		bodiesMapa[1] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_MUROS_MAPA_LIMITE_DERECHO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para cada body en el sprite 1 **********/ 	
		
		bodiesMapa[2] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_1, BodyType.StaticBody, FDmurosMap);
		// Interior pieces use the caller's FDmurosMap rather than the edge fixture, so the caller
		// sets their friction, bounce and filtering. Box2D copies a fixture definition's values
		// when the fixture is created, so changing FDmurosMap later does not affect bodies already
		// built.
		bodiesMapa[3] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_2, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[4] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_3, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[5] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_4, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[6] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_5, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[7] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_6, BodyType.StaticBody, FDmurosMap);
		// Within this block, slot n + 1 holds VERTICES_SPRITE1_n; here slot 8 gets set 7.
		bodiesMapa[8] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_7, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[9] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_8, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[10] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_9, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[11] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_10, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[12] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_11, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[13] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_12, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[14] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_13, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[15] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_14, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[16] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_15, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[17] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_16, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[18] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_17, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[19] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_18, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[20] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_19, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[21] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_20, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[22] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_21, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[23] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_22, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[24] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_23, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[25] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_24, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[26] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_25, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[27] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_26, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[28] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_27, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[29] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_28, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[30] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_29, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[31] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_30, BodyType.StaticBody, FDmurosMap);
		// Last slot of section 1: 32 = 2 + 30, so the 31 vertex sets fill slots 2 to 32.
		bodiesMapa[32] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion1, VERTICES_SPRITE1_31, BodyType.StaticBody, FDmurosMap);

		// Section 2's block starts at 33, right after section 1's 33 slots.
		bodiesMapa[33]=BODY_MURO_MAPA_IZQUIERDO_2;
		
		// Right edge for section 2, built from the shared two-point set and the edge fixture. Each
		// section needs its own edge bodies because every body is placed relative to its own
		// sprite.
		bodiesMapa[34] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_MUROS_MAPA_LIMITE_DERECHO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);

		/****** Crear un body para cada body en el sprite 2 **********/ 	
		
		bodiesMapa[35] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_1, BodyType.StaticBody, FDmurosMap);
		// Within this block, slot n + 34 holds VERTICES_SPRITE2_n; here slot 36 gets set 2.
		bodiesMapa[36] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_2, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[37] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_3, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[38] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_4, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[39] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_5, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[40] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_6, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[41] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_7, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[42] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_8, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[43] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_9, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[44] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_10, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[45] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_11, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[46] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_12, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[47] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_13, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[48] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_14, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[49] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_15, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[50] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_16, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[51] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_17, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[52] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_18, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[53] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_19, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[54] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_20, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[55] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_21, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[56] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_22, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[57] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_23, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[58] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_24, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[59] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_25, BodyType.StaticBody, FDmurosMap);
		// Slot 60 = 35 + 25 closes section 2's 26 pieces.
		bodiesMapa[60] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion2, VERTICES_SPRITE2_26, BodyType.StaticBody, FDmurosMap);

		// Section 3 starts at 61 = 33 + 28.
		bodiesMapa[61]=BODY_MURO_MAPA_IZQUIERDO_3;
		
		/****** Crear un body para que colision con el lado derecho en el csprite 3 **********/ 
		bodiesMapa[62] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_MUROS_MAPA_LIMITE_DERECHO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para cada body en el sprite 3 **********/ 	
		
		bodiesMapa[63] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_1, BodyType.StaticBody, FDmurosMap);
		// Within this block, slot n + 62 holds VERTICES_SPRITE3_n; here slot 64 gets set 2.
		bodiesMapa[64] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_2, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[65] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_3, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[66] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_4, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[67] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_5, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[68] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_6, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[69] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_7, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[70] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_8, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[71] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_9, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[72] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_10, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[73] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_11, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[74] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_12, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[75] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_13, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[76] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_14, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[77] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_15, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[78] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_16, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[79] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_17, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[80] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_18, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[81] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_19, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[82] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_20, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[83] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_21, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[84] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_22, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[85] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_23, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[86] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_24, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[87] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_25, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[88] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_26, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[89] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_27, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[90] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_28, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[91] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_29, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[92] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_30, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[93] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_31, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[94] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_32, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[95] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_33, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[96] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_34, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[97] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_35, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[98] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_36, BodyType.StaticBody, FDmurosMap);
		// Slot 99 = 63 + 36 ends section 3's 37 pieces.
		bodiesMapa[99] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion3, VERTICES_SPRITE3_37, BodyType.StaticBody, FDmurosMap);

		// Section 4 starts at 100 = 61 + 39.
		bodiesMapa[100]=BODY_MURO_MAPA_IZQUIERDO_4;
	
		// Right edge for section 4, following the same pattern as the other three sections: left
		// edge in the block's first slot, right edge in the second.
		bodiesMapa[101] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_MUROS_MAPA_LIMITE_DERECHO, BodyType.StaticBody, FIXTURE_MUROS_MAPA);
		
		/****** Crear un body para cada body en el sprite 4 **********/ 	
		
		bodiesMapa[102] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_1, BodyType.StaticBody, FDmurosMap);
		// Slot 102 + k - 1 holds VERTICES_SPRITE1_k, exactly 100 past the slot that set used in
		// section 1. Section 4 therefore gets the same outline as section 1, placed relative to
		// spriteSeccion4.
		bodiesMapa[103] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_2, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[104] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_3, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[105] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_4, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[106] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_5, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[107] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_6, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[108] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_7, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[109] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_8, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[110] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_9, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[111] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_10, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[112] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_11, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[113] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_12, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[114] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_13, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[115] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_14, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[116] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_15, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[117] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_16, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[118] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_17, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[119] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_18, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[120] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_19, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[121] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_20, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[122] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_21, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[123] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_22, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[124] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_23, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[125] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_24, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[126] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_25, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[127] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_26, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[128] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_27, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[129] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_28, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[130] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_29, BodyType.StaticBody, FDmurosMap);
		bodiesMapa[131] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_30, BodyType.StaticBody, FDmurosMap);
		// Slot 132, the last index of the 133-element array.
		bodiesMapa[132] = PhysicsFactory.createPolygonBody(physicsWorld, spriteSeccion4, VERTICES_SPRITE1_31, BodyType.StaticBody, FDmurosMap);

		// Concederle a cada uno de los bodies creados una etiqueta para la colision
		for(Body body : bodiesMapa){
			// Runs over all 133 slots, every one of which is filled above; a skipped slot would
			// hold null and make this call throw a NullPointerException. Edge and interior bodies
			// get the same tag, so collision handling cannot tell them apart by user data alone.
			body.setUserData("MURO");
		}
		
		// The returned bodies are already in physicsWorld, so removing them means destroying each
		// one through the world, not just dropping this array.
		return bodiesMapa;
	}
}
