/*
 * Picture queued by AddPicture and handed to Encode by RunThread.
 */
package com.media.mediasdk.codec;

public class VideoPicture {
	int colorSpace;
	byte[] data;
	int len;
	int nWidth;
	int nHeight;
	long pts;
	long dts;
	int pictureID;
	int expectEncType;
}
