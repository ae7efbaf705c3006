// Stand-in for AndEngine's AlphaModifier: fades an entity's alpha.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) {
		super(pDuration, pFromAlpha, pToAlpha, pListener, null);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pValue) {
		((Entity) pItem).setAlpha(pValue);
	}
}
