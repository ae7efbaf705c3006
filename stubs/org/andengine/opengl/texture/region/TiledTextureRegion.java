// Stand-in for AndEngine's TiledTextureRegion: a list of tile regions; its size is a tile's.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {

	private final ITextureRegion[] mTiles;

	public TiledTextureRegion(final ITextureRegion... pTiles) {
		mTiles = pTiles;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) { return mTiles[pTileIndex]; }

	@Override
	public float getWidth(final int pTileIndex) { return mTiles[pTileIndex].getWidth(); }

	@Override
	public int getTileCount() { return mTiles.length; }

	@Override
	public float getWidth() { return mTiles[0].getWidth(); }

	@Override
	public float getHeight() { return mTiles[0].getHeight(); }
}
