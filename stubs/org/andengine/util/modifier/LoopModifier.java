// Stand-in for AndEngine's LoopModifier: runs a modifier a number of times, or for ever with -1.
package org.andengine.util.modifier;

public class LoopModifier<T> extends BaseModifier<T> {

	public static final int LOOP_CONTINUOUS = -1;

	private final IModifier<T> mModifier;
	private final int mLoopCount;
	private final ILoopModifierListener<T> mLoopModifierListener;
	private int mLoop;
	private boolean mLoopStarted;

	public LoopModifier(final IModifier<T> pModifier, final int pLoopCount, final IModifierListener<T> pModifierListener,
			final ILoopModifierListener<T> pLoopModifierListener) {
		super(pModifierListener);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
		mLoopModifierListener = pLoopModifierListener;
	}

	@Override
	protected float onStep(final float pSecondsElapsed, final T pItem) {
		float remaining = pSecondsElapsed;
		while (!mFinished) {
			if (!mLoopStarted) {
				mLoopStarted = true;
				if (mLoopModifierListener != null) {
					mLoopModifierListener.onLoopStarted(this, mLoop, mLoopCount);
				}
			}
			remaining -= mModifier.onUpdate(remaining, pItem);
			if (!mModifier.isFinished()) {
				break;
			}
			mLoopStarted = false;
			if (mLoopModifierListener != null) {
				mLoopModifierListener.onLoopFinished(this, mLoop, mLoopCount);
			}
			mLoop++;
			if (mLoopCount != LOOP_CONTINUOUS && mLoop >= mLoopCount) {
				mFinished = true;
				onModifierFinished(pItem);
			} else {
				mModifier.reset();
				if (remaining <= 0) {
					break;
				}
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mLoopStarted = false;
		mModifier.reset();
	}

	public interface ILoopModifierListener<T> {
		void onLoopStarted(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);

		void onLoopFinished(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
	}
}
