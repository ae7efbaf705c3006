// Stand-in for the ads SDK's AdSize: the one banner size that the game asks for.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
