/*
 * Subclass of libGDX Vector2 that adds no behavior; each constructor forwards to the parent.
 */
package es.elnolio.twocarsonedriver.ayuda;

import com.badlogic.gdx.math.Vector2;

public final class b2Vec2 extends Vector2 {

	public b2Vec2() {
		super();
	}

	public b2Vec2(float pX, float pY) {
		super(pX, pY);
	}

	public b2Vec2(Vector2 pVector2) {
		super(pVector2);
	}
}
