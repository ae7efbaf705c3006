// Stand-in for AndEngine's GLState: keeps the dither flag; there is no GL context.
package org.andengine.opengl.util;

public class GLState {

	private boolean mDitherEnabled;

	public boolean setDitherEnabled(final boolean pEnabled) {
		final boolean previous = mDitherEnabled;
		mDitherEnabled = pEnabled;
		return previous;
	}

	public boolean enableDither() {
		return setDitherEnabled(true);
	}
}
