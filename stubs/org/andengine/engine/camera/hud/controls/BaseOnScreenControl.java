// Stand-in for AndEngine's BaseOnScreenControl: a HUD with a base and a knob. A touch that starts on
// the base takes the knob to the finger, within the base, until it is released; every interval the
// listener gets the knob's offset from the base's centre as -1..1 values.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Only the first pointer to go down on the base drives the stick. Other pointers are refused until
 * that one lifts or is cancelled, and then the values return to zero.
 */
public abstract class BaseOnScreenControl extends HUD {

	private static final int INVALID_POINTER_ID = -1;

	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private float mControlValueX, mControlValueY;
	private int mActivePointerID = INVALID_POINTER_ID;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		setCamera(pCamera);
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return onHandleControlBaseTouched(pSceneTouchEvent);
			}
		};
		mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		attachChild(mControlBase);
		attachChild(mControlKnob);
		registerTouchArea(mControlBase);
		setTouchAreaBindingOnActionDownEnabled(true);
		refreshControlKnobPosition();

		registerUpdateHandler(new IUpdateHandler() {
			private float mSecondsSinceUpdate;

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mSecondsSinceUpdate += pSecondsElapsed;
				if (mSecondsSinceUpdate >= pTimeBetweenUpdates) {
					mSecondsSinceUpdate = 0;
					pOnScreenControlListener.onControlChange(BaseOnScreenControl.this, mControlValueX, mControlValueY);
				}
			}

			@Override
			public void reset() {
				mSecondsSinceUpdate = 0;
			}
		});
	}

	public Sprite getControlBase() { return mControlBase; }
	public Sprite getControlKnob() { return mControlKnob; }

	/** Centres the knob on the base as it is now scaled, at the current values. */
	public void refreshControlKnobPosition() {
		final float scale = mControlBase.getScaleX();
		final float baseWidth = mControlBase.getWidthScaled();
		final float baseHeight = mControlBase.getHeightScaled();
		final float baseCenterX = mControlBase.getX() + mControlBase.getScaleCenterX() * (1 - scale) + baseWidth / 2;
		final float baseCenterY = mControlBase.getY() + mControlBase.getScaleCenterY() * (1 - scale) + baseHeight / 2;
		mControlKnob.setScaleCenter(mControlKnob.getWidth() / 2, mControlKnob.getHeight() / 2);
		mControlKnob.setPosition(baseCenterX - mControlKnob.getWidth() / 2 + mControlValueX * baseWidth / 2,
				baseCenterY - mControlKnob.getHeight() / 2 + mControlValueY * baseHeight / 2);
	}

	private boolean onHandleControlBaseTouched(final TouchEvent pTouchEvent) {
		if (pTouchEvent.isActionDown() && mActivePointerID == INVALID_POINTER_ID) {
			mActivePointerID = pTouchEvent.getPointerID();
		} else if (pTouchEvent.getPointerID() != mActivePointerID) {
			return false;
		}
		if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
			mActivePointerID = INVALID_POINTER_ID;
			setControlValues(0, 0);
		} else {
			final float scale = mControlBase.getScaleX();
			final float left = mControlBase.getX() + mControlBase.getScaleCenterX() * (1 - scale);
			final float top = mControlBase.getY() + mControlBase.getScaleCenterY() * (1 - scale);
			final float relativeX = (pTouchEvent.getX() - left) / mControlBase.getWidthScaled() - 0.5f;
			final float relativeY = (pTouchEvent.getY() - top) / mControlBase.getHeightScaled() - 0.5f;
			onUpdateControlKnob(relativeX, relativeY);
		}
		return true;
	}

	/** Takes the finger's offset from the base's centre, as a share of the base (-0.5..0.5 inside it). */
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		setControlValues(2 * clamp(pRelativeX), 2 * clamp(pRelativeY));
	}

	protected void setControlValues(final float pValueX, final float pValueY) {
		mControlValueX = pValueX;
		mControlValueY = pValueY;
		refreshControlKnobPosition();
	}

	private static float clamp(final float pValue) {
		return Math.max(-0.5f, Math.min(0.5f, pValue));
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
