// Stand-in for AndEngine's TextureManager: nothing reaches a GPU, so it holds nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
