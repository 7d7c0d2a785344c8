/*
 * Abstract recorder base whose factory always builds the camera-and-MediaRecorder implementation;
 * the public constructor tags instances with _Recorder_Ver_2, while subclasses pass their own
 * version.
 */
package com.media.mediasdk.core.record.SimpleRDRecorder;

import com.media.mediasdk.UI.IRecorder;

public abstract class SimpleRDRecorder extends IRecorder
{
	protected SimpleRDRecorder(int version)
	{
		super(version);
	}
	
	public SimpleRDRecorder()
	{
		super(_Recorder_Ver_2);
	}

	@Override
	protected void finalize() throws Throwable
	{

		super.finalize();
	}
	
	public static SimpleRDRecorder CreateInstance()
	{
		return new SimpleRDRecorderImpl();
	}
}
