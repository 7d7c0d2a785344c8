/*
 * Plain mutable rectangle: top-left x and y plus width and height, with no checks.
 */
package com.media.mediasdk.common;

public class Rect {
	public int x;
	public int y;
	public int nWidth;
	public int nHeight;
}
