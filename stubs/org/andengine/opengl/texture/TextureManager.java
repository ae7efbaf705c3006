// Stand-in for AndEngine's TextureManager: counts the textures loaded; nothing reaches a GPU.
package org.andengine.opengl.texture;

public class TextureManager {

	private int mLoadedTextureCount;

	public int getLoadedTextureCount() {
		return mLoadedTextureCount;
	}

	public void onTextureLoaded(final boolean pLoaded) {
		mLoadedTextureCount += pLoaded ? 1 : -1;
	}
}
