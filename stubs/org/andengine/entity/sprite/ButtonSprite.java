// Stand-in for AndEngine's ButtonSprite: shows its pressed tile while held and clicks when released
// inside.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {

	private static final int TILE_NORMAL = 0;
	private static final int TILE_PRESSED = 1;

	private final OnClickListener mOnClickListener;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
			final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		super(pX, pY, new TiledTextureRegion(pNormalTextureRegion, pPressedTextureRegion), pVertexBufferObjectManager);
		mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// No disabled state here: AndEngine's ButtonSprite shows its disabled tile when not
		// enabled, but this stub handles every touch.
		if (pSceneTouchEvent.isActionDown()) {
			setCurrentTileIndex(TILE_PRESSED);
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			setCurrentTileIndex(TILE_NORMAL);
		} else if (pSceneTouchEvent.isActionUp() && getCurrentTileIndex() == TILE_PRESSED) {
			setCurrentTileIndex(TILE_NORMAL);
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
