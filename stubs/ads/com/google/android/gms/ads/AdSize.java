/*
 * Stand-in for the mobile ads SDK's AdSize (stubs/): the named banner sizes, in dp; a width of
 * FULL_WIDTH takes the width that the banner's parent offers.
 */
package com.google.android.gms.ads;

public final class AdSize {

	static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	/**
	 * Always 50 dp high here; the SDK's height depends on the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
