// Stand-in for AndEngine's IModifier: a change applied to an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {

	/** Applies up to pSecondsElapsed of the change and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();

	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
