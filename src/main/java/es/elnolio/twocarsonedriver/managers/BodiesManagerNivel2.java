package es.elnolio.twocarsonedriver.managers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Builds the static walls of level 2, one section of 720x1024 at a time (x from -11.25 to 11.25 m,
 * y from -16 to 16 m around the section sprite's centre). Each section gets its two side walls and a
 * few convex pieces made with the fixture passed in; each car keeps a way up through every section,
 * and section 1 leaves its bottom 480 px clear around the starting lanes (x = -5.625 and 5.625 m).
 * Every call adds new bodies to the world it is given.
 */
public class BodiesManagerNivel2 {

	private static final BodiesManagerNivel2 INSTANCIA = new BodiesManagerNivel2();

	// Piezas en metros, pares x, y
	private static final float[] DIVISOR_CENTRAL = {-1.5f, -16f, 1.5f, -16f, 1.5f, 16f, -1.5f, 16f};
	private static final float[] DIVISOR_ALTO = {-1.5f, -16f, 1.5f, -16f, 1.5f, 0f, -1.5f, 0f};
	private static final float[] BLOQUE_IZQUIERDO = {-11.25f, -8f, -4.5f, -8f, -4.5f, -2f, -11.25f, -2f};
	private static final float[] BLOQUE_DERECHO = {4.5f, 4f, 11.25f, 4f, 11.25f, 10f, 4.5f, 10f};
	private static final float[] CUNA_IZQUIERDA = {-1.5f, -12f, -7f, -8f, -1.5f, -4f};
	private static final float[] CUNA_DERECHA = {1.5f, 2f, 7f, 6f, 1.5f, 10f};

	public static BodiesManagerNivel2 getInstance() {
		return INSTANCIA;
	}

	public ArrayList<Body> getBodiesSprite1(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ALTO, BLOQUE_IZQUIERDO);
	}

	public ArrayList<Body> getBodiesSprite2(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_CENTRAL, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite3(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, CUNA_IZQUIERDA, CUNA_DERECHA);
	}

	public ArrayList<Body> getBodiesSprite4(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite5(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_CENTRAL);
	}

	public ArrayList<Body> getBodiesSprite6(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, CUNA_IZQUIERDA, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite7(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, CUNA_DERECHA);
	}

	public ArrayList<Body> getBodiesSprite8(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_CENTRAL, CUNA_DERECHA);
	}

	public ArrayList<Body> getBodiesSprite9(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, CUNA_IZQUIERDA);
	}

	public ArrayList<Body> getBodiesSprite10(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, DIVISOR_ALTO, BLOQUE_DERECHO);
	}

	public ArrayList<Body> getBodiesSprite11(PhysicsWorld physicsWorld, Sprite spriteSeccion, FixtureDef FDmurosMap) {
		return SeccionBodies.crear(physicsWorld, spriteSeccion, FDmurosMap, BLOQUE_IZQUIERDO, CUNA_DERECHA);
	}
}
