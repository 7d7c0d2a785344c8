/*
 * Exposes a native file decoder through FileDecoderUI and gives every instance a small integer id.
 * The ids come from a static list shared by all decoders and guarded by a static lock.
 * CreateJNI_FileDecoder reserves the lowest free id and DestoryJNI_FileDecoder gives it back. The
 * private callbacks forward status, decoded frames and errors to the inherited _event listener
 * while holding the inherited _lock_event, so replacing the listener cannot interleave with a
 * callback in progress. Stop only clears the started flag.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.jniEnv.SDKLoad;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JNIFileDecoder extends FileDecoderUI
{
	static 
	{
		SDKLoad.Load();
	}
	private static final String 	TAG 			= "JNIFileDecoder";
	/**
	 * Ids held by live decoders. This list is separate from the lists kept by the encoder classes,
	 * so the same id can appear in different kinds of codec.
	 */
	private static ArrayList<Integer> _IDList 		= new ArrayList<Integer>();		
	private static Lock _lock  						= new ReentrantLock();
	
	public static JNIFileDecoder CreateJNI_FileDecoder(int nType){
		int ID = 0;
		_lock.lock();
		int n = _IDList.size();
		// pick the lowest free instance id
		while(_IDList.contains(ID))
			ID ++;
		
		// The id is added before the lock is released, so two threads creating decoders at once
		// cannot take the same id. For example, with 0, 1 and 3 taken, the scan stops at 2.
		_IDList.add(Integer.valueOf(ID));
		_lock.unlock();
		
		return new JNIFileDecoder(ID, nType);
	}
	
	public static JNIFileDecoder DestoryJNI_FileDecoder(JNIFileDecoder decoder)
	{
		_lock.lock();
		int ID = decoder._id;
		_IDList.remove(Integer.valueOf(ID));
		_lock.unlock();
		// Returns null so a caller can write decoder = DestoryJNI_FileDecoder(decoder) and drop
		// its reference in one step. The released id can then be handed out by the next create.
		return null;
	}

	private boolean	_bInit;
	private int 	_id;
	
	private int 	_nWidth;
	private int 	_nHeight;
	private int 	_nFrameRate;
	private int 	_nSampleRate;
	private int 	_nBitsPerSample;
	private int 	_nChannels;
	private int 	_videoCodec;
	private int 	_videoCodecComplexity;
	private int 	_audioCodec;
	private int 	_audioCodecComplexity;
	private  byte[] _sps;
	private  byte[] _pps;
    private int		_spsLen;                  	
    private int		_ppsLen;                 	
	private FileUtil _fileUtil;
	
	private JNIFileDecoder(int ID, int nType)	{
		super(nType);
		_id = ID;
		_bInit = false;
		_sps	= null;
	    _pps	= null;
	    _spsLen	= 0;                  	
	    _ppsLen	= 0;                 	
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	@Override
	public int SetEventListener(FileDecoderEventListener listener) 
	{
		int ret = super.SetEventListener(listener);
		return ret;
	}

	@Override
	public int Start()	{
		int ret = -1;
		
		if(_bInit == false) {
			if(ret == 0) {
				_bInit = true;
			}
		}
		
		return ret;
	}

	@Override
	public int Stop() 	{
		_bInit = false;
		return 0;
	}

	
	/**
	 * No Java code in this class calls these three callbacks. Each returns the listener's answer,
	 * or false or -1 when no listener is registered.
	 */
	private boolean OnDecoderStatus(int nFileMediaType, int nCodecType, MediaObject obj, int errCode)
	{
		boolean ret = false;
		_lock_event.lock();
		if(_event != null)
		{
			ret = _event.OnDecoderStatus(nFileMediaType, nCodecType, obj, errCode);
		}
		_lock_event.unlock();
		
		return ret;
	}
	private int DecodeCallback_Frame(int nFileMediaType, int nCodecType, int nFrameType, byte[] pFrame, int len, int nColorSpace, long pts, long dts, int nFrameID)
	{
		int ret = -1;
		
		_lock_event.lock();
		if(_event != null)
		{
			ret = _event.DecodeCallback_Frame(nFileMediaType, nCodecType, nFrameType, pFrame, len, nColorSpace, pts, dts, nFrameID);
		}
		_lock_event.unlock();
		
		return ret;
	}
	private int ErrorCallback(int nFileMediaType, int nCodecType, int nFrameType, int nFrameID, int errCode)
	{
		int ret = -1;
		
		_lock_event.lock();
		if(_event != null)
		{
			ret = _event.ErrorCallback(nFileMediaType, nCodecType, nFrameType, nFrameID, errCode);
		}
		_lock_event.unlock();
		
		return ret;
	}
	
	
	//decoder
	private native int Init(int file_type);
	private native int SetJNIEventListener();
	private native int SetFilePath(String filePath);
	private native int UnInit();
	private native int JNIStart();
	private native int JNIStop();
}
