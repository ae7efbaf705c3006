// Stand-in for AndEngine's ParallaxBackground: layers that shift by their factor times the parallax
// value.
package org.andengine.entity.scene.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;

public class ParallaxBackground extends Background {

	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	protected float mParallaxValue;

	/**
	 * Colour is ignored; AndEngine's ParallaxBackground fills with it.
	 */
	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public static class ParallaxEntity {
		private final float mParallaxFactor;
		private final Sprite mSprite;

		public ParallaxEntity(final float pParallaxFactor, final Sprite pSprite) {
			mParallaxFactor = pParallaxFactor;
			mSprite = pSprite;
		}
	}
}
