// Stand-in for AndEngine's Color: red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

	/**
	 * Final, so a Color never changes, unlike AndEngine's Color, which has setters for its
	 * channels.
	 */
	private final float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }

	/** Packed as 0xAARRGGBB, as Android's colours are. */
	public int getARGBPackedInt() {
		return ((int) (mAlpha * 255) << 24) | ((int) (mRed * 255) << 16) | ((int) (mGreen * 255) << 8) | (int) (mBlue * 255);
	}

	@Override
	public boolean equals(Object pOther) {
		return pOther instanceof Color && ((Color) pOther).getARGBPackedInt() == getARGBPackedInt();
	}

	@Override
	public int hashCode() {
		return getARGBPackedInt();
	}
}
