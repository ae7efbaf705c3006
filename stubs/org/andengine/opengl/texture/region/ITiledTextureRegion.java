// Stand-in for AndEngine's ITiledTextureRegion: a region cut into tiles of equal size.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	ITextureRegion getTextureRegion(int pTileIndex);

	float getWidth(int pTileIndex);

	int getTileCount();
}
