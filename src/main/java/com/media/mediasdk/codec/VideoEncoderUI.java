/*
 * Abstract base for the encoders the service drives. It defines the shared state and mode
 * constants, a factory that picks a concrete encoder from three integer codes, and common storage
 * for encoding parameters and an event listener. SetEncParam records the parameters and then hands
 * them to the subclass through the abstract SetParam. The listener is set and cleared under
 * _lock_event.
 */
package com.media.mediasdk.codec;

import android.media.MediaFormat;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class VideoEncoderUI {
	public static final int _Encode_Open = 0;
	public static final int _Encode_Close = 1;
	public static final int _Encode_Start = 2;
	public static final int _Encode_Stop = 3;
	
	public static final int _EncodeType_CPU = 0;
	public static final int _EncodeType_GPU = 1;
	
	public static final int _Mode_BYTE = 0;
	public static final int _Mode_Surface = 1;
	
	protected int _funType;
	protected int _codecType;
	protected int _videoCodecWorker;
	
	protected Surface _surface;
	
	protected int _nColorSpace;
	protected int _nPicWidth;
	protected int _nPicHeight;
	protected int _nEncWidth;
	protected int _nEncHeight;
	protected int _nFrameRate;
	protected int _nBitrate;
	protected int _nComplexity;
	protected int _nIFrame_Interval;
	
	protected Lock _lock_event = new ReentrantLock();
	protected VideoEncoderEventListener _listener;
	
	/**
	 * Returns null unless funType is 2 and codecType is 5. Worker 4 uses JNIVideoEncoder's factory
	 * and worker 3 builds VideoEncoder_H; any other worker gives null.
	 */
	public static VideoEncoderUI CreateVideoEncoder(int funType, int codecType, int videoCodecWorker)
	{		
		VideoEncoderUI encoder = null;
		if (2 == funType)
		{
			if (5 == codecType)
			{
				if (4 == videoCodecWorker)
				{
					// jni
					encoder = JNIVideoEncoder.CreateJNI_VideoEncoder(codecType, videoCodecWorker);
				}
				else if (3 == videoCodecWorker)
				{
					encoder = new VideoEncoder_H(codecType, videoCodecWorker);
				}
			}
		}
		
		return encoder;
	}
	
	/**
	 * Mirrors the factory. For worker 3 it just drops the reference. For unmatched codes it
	 * returns the encoder unchanged, which the service then reports as -1.
	 */
	public static VideoEncoderUI DestoryVideoEncoder(VideoEncoderUI encoder)
	{
		VideoEncoderUI ui = encoder;
		if (ui != null && 2 == ui._funType)
		{
			if (5 == ui._codecType)
			{
				if (4 == ui._videoCodecWorker)
				{
					// jni
					JNIVideoEncoder jni = (JNIVideoEncoder)encoder;					
					ui = JNIVideoEncoder.DestoryJNI_VideoEncoder(jni);
				}
				else if (3 == ui._videoCodecWorker)
				{
					ui = null;
				}
			}
		}
		
		return ui;
	}
	
	/**
	 * Leaves the three codes at 0, so DestoryVideoEncoder returns such an encoder unchanged.
	 */
	VideoEncoderUI()
	{		
	}
	
	public VideoEncoderUI(int funType, int codecType, int videoCodecWorker)
	{
		_funType = funType;
		_codecType = codecType;
		_videoCodecWorker = videoCodecWorker;
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		
		_lock_event.lock();
		_listener = null;
		_lock_event.unlock();
	}
	
	public void SetTestPath(String path)
	{
	}
	
	public int SetEventListener(VideoEncoderEventListener listener)
	{
		_lock_event.lock();	
		
		_listener = listener;
		
		_lock_event.unlock();
				
		return 0;
	}
	
	public abstract int Start(int mode);
	
	public abstract int Stop();
	
    /**
     * The base class never assigns _surface, so this is null unless a subclass sets it.
     */
    public Surface GetInputSurface()
    {
    	return _surface;
    }
    
    public MediaFormat GetEncMediaFormat()
    {
    	return null;
    }
    
    public abstract void SetProfile(int nProfile);
    public abstract void SetBitrate(int nBitrate);
    protected abstract int SetParam(int colorSpace, int nPicWidth, int nPicHeight, int nEncWidth, int nEncHeight, int nFrameRate, int nBitrate, int complexity);
  	public int SetEncParam(int nColorSpace, int nWidth, int nHeight, int nFrameRate, int nBitrate, int nComplexity)
	{
		return SetEncParam(nColorSpace, nWidth, nHeight, nWidth, nHeight, nFrameRate, nBitrate, nComplexity);
	}
	public int SetEncParam(int nColorSpace, int nPicWidth, int nPicHeight, int nEncWidth, int nEncHeight, int nFrameRate, int nBitrate, int nComplexity)
	{
		_nColorSpace = nColorSpace;
		_nPicWidth = nPicWidth;
		_nPicHeight = nPicHeight;
		_nEncWidth = nEncWidth;
		_nEncHeight = nEncHeight;
		_nFrameRate = nFrameRate;
		_nBitrate = nBitrate;
		_nComplexity = nComplexity;
		// Twice the frame rate, so 30 gives 60.
		_nIFrame_Interval = nFrameRate * 2;
		return SetParam(nColorSpace, nPicWidth, nPicHeight, nEncWidth, nEncHeight, nFrameRate, nBitrate, nComplexity);
	}
  
  /**
   * pictureID comes last here, unlike in the service's Encode.
   */
  public abstract int Encode(byte[] data, int len, long pts, long dts, int expectEncType, int pictureID);
}
