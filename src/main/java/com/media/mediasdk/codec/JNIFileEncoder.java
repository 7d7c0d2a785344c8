/*
 * Exposes a native file encoder through FileEncoderUI with the same lowest-free-id scheme, and
 * also calls native UnInit in DestoryJNI_FileEncoder. The constructor calls native Init at once,
 * while the path and audio/video setters only store values in fields. Start pushes those values to
 * native code in a fixed order and marks the encoder running. EncodeAudio and EncodeVideo pass
 * data through only while it is running, so the expected order is setters, then Start, then encode
 * calls, then Stop.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.jniEnv.SDKLoad;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JNIFileEncoder extends FileEncoderUI
{
	static 
	{
		SDKLoad.Load();
	}
	private static final String 	TAG 			= "JNIFileEncoder";
	private static ArrayList<Integer> _IDList 		= new ArrayList<Integer>();		
	private static Lock _lock  						= new ReentrantLock();
	
	public static JNIFileEncoder CreateJNI_FileEncoder(int nType){
		int ID = 0;
		_lock.lock();
		int n = _IDList.size();
		// pick the lowest free instance id
		while(_IDList.contains(ID))
			ID ++;
		
		_IDList.add(Integer.valueOf(ID));
		_lock.unlock();
		
		return new JNIFileEncoder(ID, nType);
	}
	
	public static JNIFileEncoder DestoryJNI_FileEncoder(JNIFileEncoder encoder)
	{
		_lock.lock();
		int ID = encoder._id;
		// UnInit runs while the static id lock is held, so the id cannot be handed to a new
		// encoder until the native call returns.
		encoder.UnInit();
		_IDList.remove(Integer.valueOf(ID));
		_lock.unlock();
		return null;
	}

	private boolean			_bInit;
	private int 			_id;
	
	private int 			_nWidth;
	private int 			_nHeight;
	private int 			_nFrameRate;
	private int 			_nSampleRate;
	private int 			_nBitsPerSample;
	private int 			_nChannels;
	private int 			_videoCodec;
	private int 			_videoCodecComplexity;
	private int 			_audioCodec;
	private int 			_audioCodecComplexity;
	private Lock 			_lock_event = new ReentrantLock();
	private  byte[] 		_sps;
	private  byte[] 		_pps;
    private int				_spsLen;                  	
    private int				_ppsLen;                 	
	private FileUtil 		_fileUtil;
	private FileEncoderEventListener _event;
	private String 			_filePath;
	
	private JNIFileEncoder(int ID, int nType)
	{
		super(nType);
		_id = ID;// 编号 对于此编码器实例而言
		_event = null; // 编码器事件回调接口
		// Native Init receives only nType. _id is already set, but the remaining fields still hold
		// their Java defaults.
		Init(nType);
		_filePath = null; // 录像片段的文件名（全路径）
		_bInit = false;
		_sps		= null;
	    _pps		= null;
	    _spsLen		= 0;                  	
	    _ppsLen		= 0;                 	
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		UnInit();
		_event = null;
	}

	@Override
	public int SetEventListener(FileEncoderEventListener listener) 
	{
		_lock_event.lock();
		_event = listener;
		// The listener assignment and the native registration happen under _lock_event, so
		// concurrent SetEventListener calls cannot interleave them.
		int ret = SetJNIEventListener();
		_lock_event.unlock();
		
		return ret;
	}
	
	@Override
	public  void SetSaveFilePath(String filePath){
		// Only stored here; the native encoder receives the path on the next Start.
		_filePath = filePath;
	}

	@Override
	public  void SetParam_Audio( int samplerate, int nChannels, int nBitsPerSample, int audio_codec, int nProfile){
        _nSampleRate = samplerate;
        _nChannels = nChannels;
        _nBitsPerSample = nBitsPerSample;
        _audioCodec = audio_codec;
        _audioCodecComplexity = nProfile;
    }
	@Override
	public  void SetParam_Video(int nWidth, int nHeight, int nFrameRate, int video_codec, int nComlexity){
        _nWidth = nWidth;
        _nHeight = nHeight;
        _nFrameRate = nFrameRate;
        _videoCodec = video_codec;
        _videoCodecComplexity = nComlexity;
	}
	
	@Override
	public int Start()
	{
		int ret = -1;
		if(_bInit == false){
			// Each step runs only if the previous one returned 0, so the first failing code is
			// returned and the later steps are skipped. For example, if SetAudioParam returns 3,
			// SetVideoParam and JNIStart are skipped and _bInit stays false. If the encoder is
			// already started, nothing runs and -1 is returned. _sps and _pps are passed as null
			// with length 0, because nothing in this class assigns them.
			ret = SetFilePath(_filePath);
			if(ret == 0){
				ret = SetAudioParam(_nSampleRate, _nChannels, _nBitsPerSample, _audioCodec, _audioCodecComplexity);
			}
			if(ret == 0){
				ret = SetVideoParam(_nWidth, _nHeight, _nFrameRate, _videoCodec, _videoCodecComplexity, _sps, _spsLen, _pps, _ppsLen);
			}
			if(ret == 0){
				ret = JNIStart();
			}
			if(ret == 0){
		        _bInit = true;
		    }
		}
		return ret;
	}

	@Override
	public int Stop()
	{
		// The native result is ignored. Stop always returns 0 and makes Start usable again.
		JNIStop();
		_bInit = false;
		return 0;
	}
	
	@Override
	public int EncodeAudio(byte[] data, int len, long pts, int frameType, int nFrameID)
	{
		int ret = -1;
		// Returns -1 before Start succeeds or after Stop, and a caller cannot tell this apart from
		// a native -1.
		if(_bInit){
			ret = JNIEncodeAudio(data, len, pts, frameType, nFrameID);
		}
		return ret;
	}
	
	@Override
	public int EncodeVideo(byte[] data, int len, long pts, long dts, int frameType, int nFrameID)
	{
		int ret = -1;
		if(_bInit){
			ret = JNIEncodeVideo(data, len, pts, dts, frameType, nFrameID);
		}
		return ret;
	}
	
	private native int Init(int file_type);
	private native int SetJNIEventListener();
	private native int SetFilePath(String filePath);
	private native int UnInit();
	private native int JNIStart();
	private native int JNIStop();
	
	private native int SetAudioParam(int samplerate, int nChannels, int nBitsPerSample, int audio_codec, int nProfile);
	private native int SetVideoParam(int nWidth, int nHeight, int nFrameRate, int video_type, int nComlexity, byte[] sps, int spsLen,  byte[] pps, int ppsLen );

	private native int JNIEncodeAudio(byte[] data, int len, long pts, int frameType, int nFrameID);
	private native int JNIEncodeVideo(byte[] data, int len, long pts, long dts, int frameType, int nFrameID);
}
