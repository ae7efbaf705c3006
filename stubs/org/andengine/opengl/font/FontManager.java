// Stand-in for AndEngine's FontManager: fonts need no GL upload here, so it holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
