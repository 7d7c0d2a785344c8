/*
 * Java side of a native GIF encoder. Construction calls native Init and takes the lowest free id
 * from a list shared by all instances, and DestoryJNI_GIFEncoder calls UnInit and gives that id
 * back. Settings, frames and the output path go straight to native methods. Native completion
 * events arrive in OnJNICallback, which passes the path to the registered listener on the main
 * thread.
 */
package com.media.mediasdk.codec.GIF;

import android.os.Handler;
import android.os.Looper;

import com.media.mediasdk.jniEnv.SDKLoad;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JNIGIFEncoder
{
	private static final String TAG = "JNIGIFEncoder";	
	private static ArrayList<Integer> _IDList;
	private static Lock _lock;
	private int _id;
	private int _nWidth;
	private int _nHeight;
	private int _nQuality;
	private int _nColor;
	private int _nDelay_ms;
	static 
	{
		// Runs once, before any native method of this class can be called, and sets up the shared
		// id list and its lock.
		SDKLoad.Load();
		_IDList = new ArrayList<>();
		_lock = new ReentrantLock();
	}
	private native int Init();
	private native int UnInit();
	public native int Cancel();

	public native int SetParam(int nWidth, int nHeight, int nQuality, int nColor, int nDelay_ms);
	public native int Process();
	public native int AllReady(boolean flag);
	public native int AddPicture(int []data, int nLen, int nDataType, int nWidth, int nHeight, int nQuality, int nIndex);

	private String _outtputFilePath;
	private native int SetFilePath(String filePath);

	private GIFEncoder.GIFEncoderListener _event;
	private Lock _lock_event = new ReentrantLock();
	private native int SetJNIEventListener();

	public static JNIGIFEncoder CreateJNI_GIFEncoder(int nWidth, int nHeight)
	{
		return CreateJNI_GIFEncoder(nWidth, nHeight, GIFEncoder._Default_Quality, GIFEncoder._Default_Color, GIFEncoder._Default_Delay_MS);
	}
	
	public static JNIGIFEncoder CreateJNI_GIFEncoder(int nWidth, int nHeight, int nQuality, int nColor, int nDelay_ms)
	{
		_lock.lock();
		int nID = _IDList.size();
		// pick the lowest free id
		int nIndex = 0;
		// Linear search for the lowest unused id: with ids 0 and 2 taken, the new encoder gets 1.
		while(_IDList.contains(nIndex))
		{
			++nIndex;
		}
		_IDList.add(nIndex);
		nID = nIndex;

		_lock.unlock();
		return new JNIGIFEncoder(nID, nWidth, nHeight, nQuality, nColor, nDelay_ms);
	}
	
	public static JNIGIFEncoder DestoryJNI_GIFEncoder(JNIGIFEncoder encoder)
	{
		_lock.lock();
		int nID = encoder._id;
		// UnInit and the id release happen under the same lock as id allocation, so the id becomes
		// free only after the native state is torn down.
		encoder.UnInit();
		_IDList.remove(Integer.valueOf(nID));

		_lock.unlock();
		return null;
	}

	private JNIGIFEncoder(int nID, int nWidth, int nHeight, int nQuality, int nColor, int nDelay_ms)
	{
		_id = nID;
		_event = null;
		Init();
		_nWidth = nWidth;
		_nHeight = nHeight;
		_nQuality = nQuality;
		_nColor = nColor;
		_nDelay_ms = nDelay_ms;

		// Out-of-range values fall back to the GIFEncoder defaults, e.g. nColor 300 becomes 256
		// and nQuality 0 becomes 10; only these Java fields are adjusted.
		if(nWidth <= 0) _nWidth = GIFEncoder._Default_Width;
		if(nHeight <= 0) _nHeight = GIFEncoder._Default_Height;
		if(nQuality <= 0 || nQuality > 100) _nQuality = GIFEncoder._Default_Quality;
		if(nColor < 2 || nColor > 256) _nColor = GIFEncoder._Default_Color;
		if(nDelay_ms <= 0) _nDelay_ms = GIFEncoder._Default_Delay_MS;

		_event = null;
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		UnInit();
		_event = null;
	}

	public int SetOutputPath(String filePath)
	{
		_outtputFilePath = filePath;
		return SetFilePath(filePath);
	}

	public int SetEventListener(GIFEncoder.GIFEncoderListener event)
	{
		// The field and the native registration change under one lock, which OnJNICallback also
		// takes, so the callback sees both updated together.
		_lock_event.lock();
		_event = event;
		int ret = SetJNIEventListener();
		_lock_event.unlock();
		return ret;
	}
	
	private void OnJNICallback(int nIndex, String jni_filePath)
	{
		_lock_event.lock();
		String filePath = jni_filePath;
		if(_event != null)
		{
			Runnable myRunnable = new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	_lock_event.lock();
	            	GIFEncoder.GIFEncoderListener event = _event;
	            	_lock_event.unlock();
	            	// The listener is read again when the runnable runs, so one cleared after the
	            	// post is not called, and a null or empty path is dropped.
	            	if(event != null && filePath != null && filePath.length() > 0)
	            	{
	            		event.OnEncodeCallback(filePath);
	            	}
	            }
	        };
	        // Posting to the main looper makes the listener run on the UI thread, after this
	        // method has returned.
	        Handler mHandler = new Handler(Looper.getMainLooper());
	        mHandler.post(myRunnable);
		}
		_lock_event.unlock();
	}
}
