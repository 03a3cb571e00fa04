/*
 * Holds a bitmap decoded by UtilImage.decodeFile along with the width and height the source image
 * had before sampling.
 */
package br.com.ralrorix.android.util;

import android.graphics.Bitmap;

public class UtilImageClass {

	private Bitmap bitmap;
	private int heigthOrig;
	private int widthOrig;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getHeigthOrig() {
		return heigthOrig;
	}

	public void setHeigthOrig(int heigthOrig) {
		this.heigthOrig = heigthOrig;
	}

	public int getWidthOrig() {
		return widthOrig;
	}

	public void setWidthOrig(int widthOrig) {
		this.widthOrig = widthOrig;
	}

}
