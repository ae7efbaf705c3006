// Stand-in for AndEngine's BaseDurationModifier: a change that lasts a fixed number of seconds.
package org.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {

	protected final float mDuration;
	protected float mSecondsElapsed;

	protected BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		mDuration = pDuration;
	}

	@Override
	protected float onStep(final float pSecondsElapsed, final T pItem) {
		final float remaining = mDuration - mSecondsElapsed;
		final float used = pSecondsElapsed >= remaining ? remaining : pSecondsElapsed;
		mSecondsElapsed = pSecondsElapsed >= remaining ? mDuration : mSecondsElapsed + used;
		onManagedUpdate(used, pItem);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
	}
}
