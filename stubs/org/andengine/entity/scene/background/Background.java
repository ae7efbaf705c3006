// Stand-in for AndEngine's Background: what a scene shows behind its children; updated each frame.
package org.andengine.entity.scene.background;

public class Background {
	public void onUpdate(final float pSecondsElapsed) {
	}
}
