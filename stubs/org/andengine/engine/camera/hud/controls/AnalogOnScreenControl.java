// Stand-in for AndEngine's AnalogOnScreenControl: an on-screen stick whose knob stays within a circle
// around the base's centre.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps stick values within the unit circle; nothing calls onControlClick, unlike AndEngine, which
 * reports taps once clicks are enabled.
 */
public class AnalogOnScreenControl extends BaseOnScreenControl {

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager,
				pAnalogOnScreenControlListener);
	}

	@Override
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		final float length = (float) Math.sqrt(pRelativeX * pRelativeX + pRelativeY * pRelativeY);
		if (length > 0.5f) {
			setControlValues(pRelativeX / length, pRelativeY / length);
		} else {
			setControlValues(2 * pRelativeX, 2 * pRelativeY);
		}
	}

	public interface IAnalogOnScreenControlListener extends IOnScreenControlListener {
		void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}
}
