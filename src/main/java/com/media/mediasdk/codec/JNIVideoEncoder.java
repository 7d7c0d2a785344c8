/*
 * Exposes a native video encoder through VideoEncoderUI with the same lowest-free-id scheme.
 * Native Init runs in the constructor, and UnInit runs on destroy and in finalize. Encode,
 * SetBitrate, SetParam and SetProfile go straight to native methods, while Start, Stop and
 * GetInputSurface do nothing here. Encoded frames and errors come back through the private
 * callbacks, which forward them to the inherited _listener under _lock_event and log every call.
 */
package com.media.mediasdk.codec;

import android.view.Surface;

import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.common.log.AVLog;
import com.media.mediasdk.jniEnv.SDKLoad;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JNIVideoEncoder extends VideoEncoderUI
{
	static 
	{
		SDKLoad.Load();
	}
	private static final String 	TAG 			= "JNIVideoEncoder";
	private static ArrayList<Integer> _IDList 		= new ArrayList<Integer>();		
	private static Lock _lock  						= new ReentrantLock();

	private byte[] 			_currentFrame;
	private int 			_currentPictureID;
	private int 			_currentFrameType;
	private SimpleFile 	_file;
	private long 			_pts;
	private long 			_dts;
	
	public static JNIVideoEncoder CreateJNI_VideoEncoder(int codecType, int nCodecWorker) {
		int ID = 0;
		_lock.lock();
		int n = _IDList.size();
		// pick the lowest free instance id
		while(_IDList.contains(ID))
			ID ++;
		
		_IDList.add(Integer.valueOf(ID));
		_lock.unlock();
		
		return new JNIVideoEncoder(ID, codecType, nCodecWorker);
	}
	
	public static JNIVideoEncoder DestoryJNI_VideoEncoder(JNIVideoEncoder h264) {
		_lock.lock();
		
		int ID = h264._id;
		h264.UnInit();
		_IDList.remove(Integer.valueOf(ID));
	
		_lock.unlock();
		
		return null;
	}
	
	private int _id;
	
	private JNIVideoEncoder(int ID, int codecType, int nCodecWorker)
	{
		super(2, codecType, nCodecWorker);
		_id = ID;
		Init(codecType, nCodecWorker);
		// The file is created and closed right away, so no file stays open after construction.
		_file = new SimpleFile();
		if(_file != null){
			_file.close();
		}
	}
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		UnInit();
		if(_file != null){
			_file.close();
		}
	}
	@Override
	public int SetEventListener(VideoEncoderEventListener listener)
	{
		// The parent stores the listener first. Native registration then happens under
		// _lock_event, so it cannot interleave with a callback already holding that lock.
		super.SetEventListener(listener);
		_lock_event.lock();
		int ret = SetJNIEventListener();
		_lock_event.unlock();
		
		return ret;
	}
	
	@Override
	public Surface GetInputSurface()
	{
		// No surface input is offered here: callers get null and must feed byte arrays to Encode.
		return null;
	}
	@Override
	public int Start(int inputMode)
	{
		return 0;
	}
	@Override
	public int Stop()
	{
		return 0;
	}
	
	private int EncodeCallback(int nCodecType, int nCodecWorker, int nPictureID, byte[] data, int len, int nFrameType, int nFrameID, long pts, long dts)
	{
		int ret = -1;
		_lock_event.lock();
		// Returns 0 when a listener received the frame and -1 when none is set. The listener's own
		// result is not passed back, and the log line is written either way.
		if(_listener != null){
			_listener.EncodeCallback_Frame(nCodecType, nCodecWorker, nPictureID, data, len, nFrameType, nFrameID, pts, dts);
			ret = 0;
		}
		_lock_event.unlock();
		String str = " frame[" + nFrameType + "]len=" + len;
		AVLog.Error(TAG, "EncodeCallback " + str);
		
		return ret;
	}
	private int ErrorCallback(int nCodecType, int nCodecWorker, int nPictureID, int error)
	{
		int ret = -1;
		_lock_event.lock();
		if(_listener != null){
			_listener.ErrorCallback(nCodecType, nCodecWorker, nPictureID, error);
			ret = 0;
		}
		_lock_event.unlock();
		String str = " PictureID[" + nPictureID + "]";
	    AVLog.Error(TAG, "EncodeCallback " + str);
		return ret;
	}
	
	private native int Init(int codecType, int nCodecWorker);
	private native int SetJNIEventListener();
	private native int UnInit();
	
	@Override
	public native int Encode(byte[] data, int len, long pts, long dts, int frameType, int nFrameID);
	@Override
	public native void SetBitrate(int bitrate);
	@Override
	public native int SetParam(int nColorSpace, int nPicWidth, int nPicHeight, int nDecWidth, int nDecHeight, int nFrameRate, int nBitrate, int nComplexity);
	@Override
	public native void SetProfile(int nProfile);
	@Override
	public native void SetTestPath(String m_testPath);
}
