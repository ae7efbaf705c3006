// Stand-in for AndEngine's SmoothCamera: setCenter sets a target, which the centre chases each frame
// by at most the maximum velocity per second on each axis.
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {

	private float mMaxVelocityX, mMaxVelocityY;
	private float mTargetCenterX, mTargetCenterY;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX,
			final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mTargetCenterX = getCenterX();
		mTargetCenterY = getCenterY();
	}

	public float getMaxVelocityY() { return mMaxVelocityY; }
	public void setMaxVelocityY(final float pMaxVelocityY) { mMaxVelocityY = pMaxVelocityY; }

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	/** Moves the centre at once and makes it the target. */
	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float dX = limit(mTargetCenterX - getCenterX(), mMaxVelocityX * pSecondsElapsed);
		final float dY = limit(mTargetCenterY - getCenterY(), mMaxVelocityY * pSecondsElapsed);
		super.setCenter(getCenterX() + dX, getCenterY() + dY);
	}

	private static float limit(final float pValue, final float pLimit) {
		return Math.max(-pLimit, Math.min(pLimit, pValue));
	}
}
