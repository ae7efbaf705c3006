// Stand-in for AndEngine's RectangularShape: an entity with a width and height that can be a touch
// area. It scales and turns about its centre unless told otherwise. Hit tests use its scaled bounds;
// blend functions are kept and draw nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity {

	protected float mWidth, mHeight;
	private int mBlendFunctionSource, mBlendFunctionDestination;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setScaleCenter(pWidth / 2, pHeight / 2);
		setRotationCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setHeight(final float pHeight) { mHeight = pHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}

	/** Whether a point in scene coordinates lies inside the shape as scaled about its scale centre. */
	public boolean contains(final float pX, final float pY) {
		final float left = getSceneX() + mScaleCenterX * (1 - mScaleX);
		final float top = getSceneY() + mScaleCenterY * (1 - mScaleY);
		return pX >= left && pX <= left + getWidthScaled() && pY >= top && pY <= top + getHeightScaled();
	}

	/** Called by a scene for a touch inside this registered area; true when the touch was used. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
