// Stand-in for AndEngine's FontUtils: the width of a text in a font.
package org.andengine.opengl.font;

public final class FontUtils {

	private FontUtils() {
	}

	public static float measureText(final Font pFont, final CharSequence pText) {
		return pFont.measureText(pText);
	}
}
