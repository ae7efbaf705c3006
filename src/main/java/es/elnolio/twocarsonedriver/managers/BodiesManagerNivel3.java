package es.elnolio.twocarsonedriver.managers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Builds the static walls of level 3, one section of 720x1024 at a time (x from -11.25 to 11.25 m,
 * y from -16 to 16 m around the section sprite's centre). Each section gets its two side walls and a
 * few convex pieces made with the fixture passed in; each car keeps a way up through every section,
 * and section 1 leaves its bottom 480 px clear around the starting lanes (x = -5.625 and 5.625 m).
 * Every call adds new bodies to the world it is given.
 */
public class BodiesManagerNivel3 {

	private static final BodiesManagerNivel3 INSTANCIA = new BodiesManagerNivel3();

	// Piezas en metros, pares x, y
	private static final float[] DIVISOR_ALTO = {-1.5f, -16f, 1.5f, -16f, 1.5f, 0f, -1.5f, 0f};
	private static final float[] DIVISOR_ROMBO = {0f, -12f, 2.5f, -4f, 0f, 4f, -2.5f, -4f};
	private static final float[] BLOQUE_IZQUIERDO = {-11.25f, -10f, -4f, -10f, -4f, -4f, -11.25f, -4f};
	private static final float[] BLOQUE_DERECHO = {4f, 2f, 11.25f, 2f, 11.25f, 8f, 4f, 8f};
	private static final float[] ISLA_IZQUIERDA = {-7.5f, 4f, -3.75f, 4f, -3.75f, 9f, -7.5f, 9f};
	private static final float[] ISLA_DERECHA = {3.75f, -9f, 7.5f, -9f, 7.5f, -4f, 3.75f, -4f};

	public static BodiesManagerNivel3 getInstance() {
		return INSTANCIA;
	}

	public ArrayList<Body> getBodiesSprite1(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ALTO, BLOQUE_IZQUIERDO);
	}

	public ArrayList<Body> getBodiesSprite2(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_DERECHO, ISLA_IZQUIERDA);
	}

	public ArrayList<Body> getBodiesSprite3(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ROMBO);
	}

	public ArrayList<Body> getBodiesSprite4(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, ISLA_DERECHA, ISLA_IZQUIERDA);
	}

	public ArrayList<Body> getBodiesSprite5(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite6(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ROMBO, ISLA_IZQUIERDA);
	}

	public ArrayList<Body> getBodiesSprite7(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, ISLA_DERECHA, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite8(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, DIVISOR_ALTO);
	}

	public ArrayList<Body> getBodiesSprite9(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ROMBO, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite10(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, ISLA_IZQUIERDA, ISLA_DERECHA);
	}

	public ArrayList<Body> getBodiesSprite11(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, BLOQUE_DERECHO);
	}
}
