// Stand-in for AndEngine's AnimatedSprite: cycles through its tiles, one per frame duration.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {

	private float mFrameDuration;
	private float mSecondsInFrame;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		mFrameDuration = pFrameDurationEach / 1000f;
		mSecondsInFrame = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mFrameDuration > 0) {
			mSecondsInFrame += pSecondsElapsed;
			final int frames = (int) (mSecondsInFrame / mFrameDuration);
			mSecondsInFrame -= frames * mFrameDuration;
			setCurrentTileIndex((getCurrentTileIndex() + frames) % getTileCount());
		}
	}
}
