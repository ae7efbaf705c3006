// Stand-in for AndEngine's TextureOptions: the filtering and wrapping that the game asks for.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_NEAREST = new TextureOptions();

	private TextureOptions() {
	}
}
