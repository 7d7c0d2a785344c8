package com.media.mediasdk.common;

/**
 * A width and a height, fixed at construction.
 */
public class Size {
	private final int nWidth;
	private final int nHeight;

	public Size(int nWidth, int nHeight) {
		this.nWidth = nWidth;
		this.nHeight = nHeight;
	}

	public int getWidth() {
		return nWidth;
	}

	public int getHeight() {
		return nHeight;
	}
}
