// Stand-in for AndEngine's Font: a typeface at a size, measured with Android's Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

public class Font {

	private final Paint mPaint = new Paint();
	private final float mSize;
	private boolean mLoaded;

	public Font(final FontManager pFontManager, final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final Color pColor) {
		this(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColor.getARGBPackedInt());
	}

	Font(final FontManager pFontManager, final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColorARGBPackedInt) {
		mSize = pSize;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColorARGBPackedInt);
	}

	/**
	 * Returns the text size as is, unlike AndEngine's Font, which derives line height from the
	 * font's ascent and descent.
	 */
	public float getLineHeight() {
		return mSize;
	}

	public float measureText(final CharSequence pText) {
		return mPaint.measureText(pText, 0, pText.length());
	}

	public void load() {
		mLoaded = true;
	}

	public void unload() {
		mLoaded = false;
	}
}
