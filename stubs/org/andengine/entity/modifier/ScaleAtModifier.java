// Stand-in for AndEngine's ScaleAtModifier: scales an entity about a given centre.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class ScaleAtModifier extends SingleValueSpanEntityModifier {

	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX,
			final float pScaleCenterY) {
		super(pDuration, pFromScale, pToScale, null, null);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		((Entity) pItem).setScaleCenter(mScaleCenterX, mScaleCenterY);
		super.onManagedInitialize(pItem);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pValue) {
		((Entity) pItem).setScale(pValue);
	}
}
