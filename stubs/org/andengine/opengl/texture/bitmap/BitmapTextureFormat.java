// Stand-in for AndEngine's BitmapTextureFormat: the pixel formats that the game asks for.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_8888, RGB_565, RGBA_4444
}
