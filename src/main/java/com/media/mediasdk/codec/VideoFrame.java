/*
 * Plain field holder for a frame: bytes, size, timestamps, type, ID.
 */
package com.media.mediasdk.codec;

public class VideoFrame {
	byte[] data;
	int len;
	int nWidth;
	int nHeight;
	long pts;
	long dts;	
	int frameType;
	int frameID;
}
