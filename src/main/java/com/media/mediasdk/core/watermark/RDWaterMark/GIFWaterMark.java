/*
 * Abstract GIF watermark processor whose static factory returns the implementation that watermarks
 * each frame.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import com.media.mediasdk.UI.IImageWaterProcessor;

/**
 * 逐帧添加图片水印
 *
 */
public abstract class GIFWaterMark extends IImageWaterProcessor {

	public static GIFWaterMark CreateInstance()
	{
		return new GIFWaterMarkImpl();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
