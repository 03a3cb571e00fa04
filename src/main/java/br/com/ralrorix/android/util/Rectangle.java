package br.com.ralrorix.android.util;

/**
 * A width and a height, as computed by the UtilImage copies.
 */
public class Rectangle {

	/**
	 * Both are fixed at construction, since there are no setters.
	 */
	private float width;
	private float height;

	public Rectangle(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
