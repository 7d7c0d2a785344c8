/*
 * One bitmap and its delay, linked to the next frame in a list.
 */
package com.media.mediasdk.codec.GIF;

import android.graphics.Bitmap;

public class GIFFrame
{
	public GIFFrame(Bitmap im, int del)
	{
		image = im;
		delay = del;
	}
	
	public Bitmap image;
	public int delay;
	public GIFFrame nextFrame = null;
}
