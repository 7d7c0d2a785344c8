/*
 * Abstract JPEG/PNG watermark processor whose static factory returns the implementation that
 * processes a single image.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import com.media.mediasdk.UI.IImageWaterProcessor;

public abstract class ImageWaterMark extends IImageWaterProcessor {

	public static ImageWaterMark CreateInstance()
	{
		return new ImageWaterMarkImpl();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
