/*
 * Base for video decoders. A static factory picks a concrete decoder from function type, codec
 * type and worker, and a matching destroy reports whether it released the decoder. Instances keep
 * these three selectors, a listener guarded by _lock_event, and an output surface. SetDecParam
 * records the decode settings, copies the codec-specific buffers and hands everything to the
 * subclass's SetParam, so subclasses receive the copies rather than the caller's arrays.
 */
package com.media.mediasdk.codec;

import android.media.MediaFormat;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class VideoDecoderUI
{
	public static VideoDecoderUI CreateVideoDecoder(int nFunType, int nCodecType, int nCodecWorker){
		VideoDecoderUI ret = null;
	
		// Only the combination 2, 5, 3 yields a VideoDecoder_H. For example, (2, 5, 4) and (1, 5,
		// 3) both return null.
		if(2 == nFunType) {
			if(5 == nCodecType) {
				if(4 != nCodecWorker) {
					if(3 == nCodecWorker) {
						ret = new VideoDecoder_H(nCodecType, nCodecWorker);
					}
				}
			}
		}
		
		return ret;
	}
	public static VideoDecoderUI DestoryVideoDecoder(VideoDecoderUI decoder)
	{
		// Returns null for the combination the factory builds and returns the decoder unchanged
		// for anything else. The caller can assign the result back and still hold any non-matching
		// decoder.
		VideoDecoderUI ret = decoder;
	
		
		if(decoder != null){
			if(2 == decoder._funType) {
				if(5 == decoder._codecType) {
					 if(4 != decoder._videoCodecWorker) {
						 if(3 == decoder._videoCodecWorker) {
							ret = null;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	public  static final int _Mode_BYTE = 0;
	public  static final int _Mode_Surface = 1;
	
	public  static final int _DecodeType_CPU 	= 0;
	public  static final int _DecodeType_GPU 	= 1;

	// decoder status values
	public final static int _Decode_Open	= 0;
	public final static int _Decode_Close	= 1;
	public final static int _Decode_Start	= 2;
	public final static int _Decode_Stop	= 3;

protected int _funType;
protected int _codecType;
protected int _videoCodecWorker;
	/**
	 * Leaves the three selectors at 0, which no branch of the factory or the destroy method
	 * matches.
	 */
	VideoDecoderUI(){}
	
	public VideoDecoderUI(int funType, int codecType, int nCodecWorker)
	{
		this._funType = funType; // 功能种类
		this._codecType = codecType; // 编码种类
		this._videoCodecWorker 	= nCodecWorker;
	}
	
	protected VideoDecoderEventListener _listener;
	protected Lock _lock_event = new ReentrantLock();

	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		_lock_event.lock();
		_listener = null;
		_lock_event.unlock();
	}
	//decoder
	public void		SetTestPath(String testPath) {}
	
	public int 	SetEventListener(VideoDecoderEventListener listener) {
		_lock_event.lock();
		_listener = listener;
		_lock_event.unlock();
		return 0;
	}

	protected 	Surface _surface;
	public void 	  	SetOutputSurface(Surface surface) {
		_surface = surface;
	}
	
	public MediaFormat GetDecMediaFormat() {
		return null;
	}
	
	
	protected 	int 	_nColorSpace;
	protected 	int 	_nPicWidth;
	protected 	int 	_nPicHeight;
	protected 	int 	_nDecWidth;
	protected 	int 	_nDecHeight;
	protected 	int 	_nFrameRate;
	protected 	int 	_nBitrate;
	protected 	int 	_nComplexity;
	protected 	int 	_nIFrame_Interval;
	protected 	byte[] 	_csd0;
	protected 	byte[] 	_csd1;
	protected 	byte[] 	_csd2;

	public int	SetDecParam(int nColorSpace, int nWidth, int nHeight, int nFrameRate, int nBitrate, int nComplexity, byte[] csd0, byte[] csd1, byte[] csd2) {
		// Uses the picture size as the decode size; for example, 1280x720 becomes both the picture
		// size and the decode size.
		return SetDecParam(nColorSpace, nWidth, nHeight, nWidth, nHeight, nFrameRate, nBitrate, nComplexity, csd0, csd1, csd2);
	}
	public int 	SetDecParam(int nColorSpace, int nPicWidth, int nPicHeight, int nDecWidth, int nDecHeight, int nFrameRate, int nBitrate, int nComplexity, byte[] csd0, byte[] csd1, byte[] csd2) {
		this._nColorSpace = nColorSpace;
		this._nPicWidth = nPicWidth;
		this._nPicHeight = nPicHeight;
		this._nDecWidth = nDecWidth;
		this._nDecHeight = nDecHeight;
		this._nFrameRate = nFrameRate;
		this._nBitrate = nBitrate;
		this._nComplexity = nComplexity;
		// The I-frame interval is twice the frame rate; for example, 25 gives 50.
		this._nIFrame_Interval = nFrameRate*2;
        // Each buffer is copied, so later changes by the caller do not reach the decoder. A null
        // or empty buffer is stored as null, so SetParam never receives a zero-length array.
        if(csd0 != null && csd0.length > 0) {
        	this._csd0 = new byte[csd0.length];
        	System.arraycopy(csd0, 0, this._csd0, 0, csd0.length);
        } else {
        	this._csd0 = null;
        }

        if(csd1 != null && csd1.length > 0) {
        	this._csd1 = new byte[csd1.length];
        	System.arraycopy(csd1, 0, this._csd1, 0, csd1.length);
        } else {
        	this._csd1 = null;
        }

        if(csd2 != null && csd2.length > 0) {
        	this._csd2 = new byte[csd2.length];
        	System.arraycopy(csd2, 0, this._csd2, 0, csd2.length);
        } else {
        	this._csd2 = null;
        }

		return SetParam(this._nColorSpace, this._nPicWidth, this._nPicHeight, this._nDecWidth, this._nDecHeight, this._nFrameRate, 
				this._nBitrate, this._nComplexity, this._csd0, this._csd1, this._csd2);	
	
	}
	protected abstract int 		SetParam(int nColorSpace, int nPicWidth, int nPicHeight, int nDecWidth, int nDecHeight,
			int nFrameRate, int nBitrate, int nComplexity, byte[] csd0, byte[] csd1, byte[] csd2);	
	public abstract int 		 Start(int nInputMode);
	public abstract int   		 Stop();
}
