// Stand-in for AndEngine's TextureRegion: where an image sits on its atlas, and what it is.
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {

	private final float mX, mY, mWidth, mHeight;
	private final String mSource;

	public TextureRegion(final float pX, final float pY, final float pWidth, final float pHeight, final String pSource) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mSource = pSource;
	}

	@Override
	public float getWidth() { return mWidth; }

	@Override
	public float getHeight() { return mHeight; }

	/** The image it came from, such as "gfx/titulo.png". */
	@Override
	public String toString() {
		return mSource;
	}
}
