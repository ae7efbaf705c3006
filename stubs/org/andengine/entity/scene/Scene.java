// Stand-in for AndEngine's Scene: an entity with a background, a child scene and touch areas. A touch
// goes to the child scene first, then to the touch areas (the last registered first) in this scene's
// coordinates, keeping the bindings of areas that took an action down or move when enabled.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends org.andengine.entity.Entity {

	private Scene mChildScene;
	private Background mBackground = new Background();
	/**
	 * Stored only; AndEngine's Scene reads it to skip drawing the background, and this stub draws
	 * nothing.
	 */
	private boolean mBackgroundEnabled = true;
	private final List<RectangularShape> mTouchAreas = new ArrayList<RectangularShape>();
	private final Map<Integer, RectangularShape> mTouchAreaBindings = new HashMap<Integer, RectangularShape>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	/**
	 * Stored only: this stub has no scene touch listener, which AndEngine's Scene binds to a
	 * pointer on action down.
	 */
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;

	public Scene getChildScene() { return mChildScene; }
	public void setChildScene(final Scene pChildScene) { mChildScene = pChildScene; }
	public void clearChildScene() { mChildScene = null; }

	public Background getBackground() { return mBackground; }
	public void setBackground(final Background pBackground) { mBackground = pBackground; }
	public void setBackgroundEnabled(final boolean pEnabled) { mBackgroundEnabled = pEnabled; }

	public void registerTouchArea(final RectangularShape pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final RectangularShape pTouchArea) { return mTouchAreas.remove(pTouchArea); }

	public void clearTouchAreas() {
		mTouchAreas.clear();
		mTouchAreaBindings.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { mTouchAreaBindingOnActionDownEnabled = pEnabled; }
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) { mTouchAreaBindingOnActionMoveEnabled = pEnabled; }

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mBackground != null) {
			mBackground.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Takes a touch in scene coordinates; true when something used it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		convertToOwnCoordinates(pSceneTouchEvent);
		try {
			return onTouchAreasTouched(pSceneTouchEvent);
		} finally {
			pSceneTouchEvent.set(sceneX, sceneY);
		}
	}

	/** A plain scene works in scene coordinates. */
	protected void convertToOwnCoordinates(final TouchEvent pTouchEvent) {
	}

	private boolean onTouchAreasTouched(final TouchEvent pTouchEvent) {
		final Integer pointer = pTouchEvent.getPointerID();
		final boolean bindingEnabled = mTouchAreaBindingOnActionDownEnabled || mTouchAreaBindingOnActionMoveEnabled;
		if (bindingEnabled && !pTouchEvent.isActionDown()) {
			final RectangularShape bound = (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel())
					? mTouchAreaBindings.remove(pointer) : mTouchAreaBindings.get(pointer);
			if (bound != null) {
				return touchArea(bound, pTouchEvent);
			}
		}
		final List<RectangularShape> areas = new ArrayList<RectangularShape>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			final RectangularShape area = areas.get(i);
			if (area.contains(pTouchEvent.getX(), pTouchEvent.getY()) && touchArea(area, pTouchEvent)) {
				if ((mTouchAreaBindingOnActionDownEnabled && pTouchEvent.isActionDown())
						|| (mTouchAreaBindingOnActionMoveEnabled && pTouchEvent.isActionMove())) {
					mTouchAreaBindings.put(pointer, area);
				}
				return true;
			}
		}
		// AndEngine's Scene would now hand the touch to its scene touch listener; none exists
		// here.
		return false;
	}

	private static boolean touchArea(final RectangularShape pArea, final TouchEvent pTouchEvent) {
		// Local coordinates are a plain offset from the area's scene position; AndEngine applies
		// the area's inverse transform.
		return pArea.onAreaTouched(pTouchEvent, pTouchEvent.getX() - pArea.getSceneX(), pTouchEvent.getY() - pArea.getSceneY());
	}
}
