// Stand-in for AndEngine's FontManager: counts the fonts loaded.
package org.andengine.opengl.font;

public class FontManager {

	private int mLoadedFontCount;

	public int getLoadedFontCount() {
		return mLoadedFontCount;
	}

	void onFontLoaded(final boolean pLoaded) {
		mLoadedFontCount += pLoaded ? 1 : -1;
	}
}
