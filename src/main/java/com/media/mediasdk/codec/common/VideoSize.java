/*
 * Mutable width and height pair; the no-argument constructor starts both at zero.
 */
package com.media.mediasdk.codec.common;

public class VideoSize {
	public int nWidth;
	public int nHeight;
	
	public VideoSize() {
		this.nWidth = 0;
		this.nHeight = 0;
	}
	
	public VideoSize(int nWidth,int nHeight) {
		this.nWidth = nWidth;
		this.nHeight = nHeight;
	}
}
