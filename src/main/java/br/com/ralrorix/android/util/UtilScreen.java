package br.com.ralrorix.android.util;

import android.graphics.Point;
import android.view.Display;

public class UtilScreen {

	/**
	 * Width and height of the display, in pixels.
	 */
	public static Point getDisplaySize(Display display) {
		// Display.getSize fills this, with x as the width and y as the height.
		Point size = new Point();
		display.getSize(size);
		return size;
	}
}
