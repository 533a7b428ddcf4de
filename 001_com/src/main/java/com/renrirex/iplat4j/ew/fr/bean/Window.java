package com.renrirex.iplat4j.ew.fr.bean;

/**
 * Size of the window a foreground service opens, read and written by WindowConvert.
 */
public class Window {

	/**
	 * Both sizes are ints, so an unset width or height reads as 0.
	 */
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
