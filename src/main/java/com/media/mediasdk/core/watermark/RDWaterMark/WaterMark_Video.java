/*
 * Abstract video watermark processor. The public constructor passes _Processor_Ver_2 to
 * IWaterProcessor, and subclasses may pass another version.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import com.media.mediasdk.UI.IWaterProcessor;

public abstract class WaterMark_Video extends IWaterProcessor {

	public static WaterMark_Video CreateInstance()
	{
		return new WaterMark_VideoImpl();
	}
	
	public WaterMark_Video()
	{
		super(_Processor_Ver_2);
	}
	
	protected WaterMark_Video(int ver)
	{
		super(ver);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
