/*
 * Queues incoming pictures and feeds them one at a time to a VideoEncoderUI from a background
 * AVThread that polls every 5 ms. AddPicture appends under _lock_buffer and drops the oldest
 * picture when the queue is full. RunThread takes the head of the queue and calls Encode. Start
 * and Stop only change _state under _lock_state, and RunThread moves it on from there. Close
 * becomes Start on its next pass. Stop returns to Open once the queue is drained, or cleared when
 * immediately is set. Calls to the encoder are guarded by the static _lock, which every instance
 * shares.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.common.AVThread;
import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.common.TimeUtil;
import com.media.mediasdk.common.log.AVLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoEncoderService implements AVThread.Thread_UI
{
	private static final String TAG = "VideoEncoderService";
	private static Lock _lock = new ReentrantLock();	
	
	/**
	 * Queue capacity. SetParam replaces it with ten times the frame rate, so 25 fps gives 250
	 * pictures.
	 */
	private int _FrameBufferMax = 20;
	
	// 1 = start requested, 2 = encoding, 3 = stopping (drain unless immediately)
	private int _state = 0;	
	private Lock _lock_state = new ReentrantLock();
	/**
	 * Read by RunThread while stopping: true clears the queue, and false drains it by encoding the
	 * remaining pictures.
	 */
	private boolean _immediately;
	/**
	 * Counts pictures dropped from a full queue. Init resets it; UnInit does not.
	 */
	private int _lostPictureCount;
	/**
	 * Counts dequeued pictures whose Encode result was non-zero, including every picture taken
	 * while no encoder exists.
	 */
	private int _encodeErrorCount;
	
	private VideoEncoderUI _encoder = null;
	
	private Lock _lock_buffer = new ReentrantLock();
	private List<VideoPicture> _videoPictures = new LinkedList<VideoPicture>();

	/**
	 * Loop flag for RunThread. UnInit clears it so the loop ends.
	 */
	private boolean _bRun = false;
	private AVThread _thread = new AVThread(this, TAG);

	
	public static VideoEncoderService CreateVideoEncoderService(int funType, int codecType, int videoCodecWorker)
	{
		VideoEncoderService service = new VideoEncoderService(funType, codecType, videoCodecWorker);
		return service;
	}
	
	/**
	 * Always returns null, so callers can write service = DestoryVideoEncoderService(service).
	 */
	public static VideoEncoderService DestoryVideoEncoderService(VideoEncoderService service)
	{
		if (service != null)
		{
			service.UnInit();
			service = null;
		}
		return service;
	}
	
	private VideoEncoderService(int funType, int codecType, int videoCodecWorker)
	{
		Init(funType, codecType, videoCodecWorker);
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();

		UnInit();
	}
	
	/**
	 * Returns 0 only when an encoder exists. Only funType 2 creates one, and an existing encoder
	 * is kept. It also resets the state to Open, empties the queue and counters, and starts the
	 * thread the first time.
	 */
	public int Init(int funType, int codecType, int videoCodecWorker)
	{
		int ret = -1;
        
		// construct
		_lock.lock();		
		if (_encoder == null && 2 == funType)
		{
			_encoder = VideoEncoderUI.CreateVideoEncoder(funType, codecType, videoCodecWorker);
		}
		if (_encoder != null)
		{
			String fileName = "AAA/sss.yuv";
			String path = SimpleFile.GetFilePath(fileName);
			_encoder.SetTestPath(path);
			
			ret = 0;
		}		
		_lock.unlock();
		
		_lock_state.lock();
		_state = VideoEncoderUI._Encode_Open;
		_immediately = false;
		_lock_state.unlock();
		
		_lock_buffer.lock();
		_videoPictures.clear();
		_lock_buffer.unlock();
		
		_lostPictureCount = 0;
		_encodeErrorCount = 0;
		
		// Keeps a second Init on a live service from starting the worker twice.
		if (!_bRun)
		{
			// start thread
			_bRun = true;
			_thread.Start();
		}
		
		return ret;
	}
	/**
	 * _bRun is cleared before the thread is stopped so that RunThread leaves its loop. Returns 0
	 * when no encoder remains afterwards.
	 */
	public int UnInit()
	{
		_bRun = false;
		_thread.Stop();
		
		int ret = -1;
		// destroy
		_lock.lock();		
		// Only encoders with funType 2 are destroyed, and the field takes whatever the factory
		// returns.
		if (_encoder != null && 2 == _encoder._funType)
		{
			_encoder = VideoEncoderUI.DestoryVideoEncoder(_encoder);
		}
		if (_encoder == null)
		{
			ret = 0;
		}		
		_lock.unlock();
		
		_lock_state.lock();
		_state = VideoEncoderUI._Encode_Open;
		_lock_state.unlock();
		
		_lock_buffer.lock();
		_videoPictures.clear();
		_lock_buffer.unlock();
		
		return ret;
    }
	
	public int SetEventListener(VideoEncoderEventListener event)
	{
		_lock.lock();

		int ret = -1;
		
		if (_encoder != null)
		{
			ret = _encoder.SetEventListener(event);
		}
		
		_lock.unlock();
		
		return ret;
	}
	public int SetParam(int colorSpace, int nWidth, int nHeight, int nFrameRate, int nBitrate, int complexity)
	{
		return SetParam(colorSpace, nWidth, nHeight, nWidth, nHeight, nFrameRate, nBitrate, complexity);
	}
	/**
	 * The queue limit changes even when no encoder exists. Otherwise the encoder's own result is
	 * returned.
	 */
	public int SetParam(int colorSpace, int nPicWidth, int nPicHeight, int nEncWidth, int nEncHeight, int nFrameRate, int nBitrate, int complexity)
	{		
		int ret = -1;
		
		_FrameBufferMax = nFrameRate * 10;
		
		_lock.lock();
		
		if (_encoder != null)
		{
			ret = _encoder.SetEncParam(colorSpace, nPicWidth, nPicHeight, nEncWidth, nEncHeight, nFrameRate, nBitrate, complexity);
		}
		
		_lock.unlock();		
		
		return ret;
	}
	/**
	 * SetProfile and SetBitrate return 0 whenever an encoder exists, because the encoder methods
	 * return nothing.
	 */
	public int SetProfile(int nProfile)
	{
		int ret = -1;
		
		_lock.lock();
		
		if (_encoder != null)
		{
			_encoder.SetProfile(nProfile);
			ret = 0;
		}
		
		_lock.unlock();
		
		return ret;
	}
	public int SetBitrate(int nBitrate)
	{
		int ret = -1;
		
		_lock.lock();
		
		if (_encoder != null)
		{
			_encoder.SetBitrate(nBitrate);
			ret = 0;
		}
		
		_lock.unlock();
		
		return ret;
	}
	/**
	 * Moves Open or Stop to Close, and RunThread then makes it Start. Called during a pending
	 * drain, it keeps the queued pictures.
	 */
	public void Start()
	{
		_lock_state.lock();

		if (VideoEncoderUI._Encode_Open == _state
		|| VideoEncoderUI._Encode_Stop == _state)
		{
			_state = VideoEncoderUI._Encode_Close;
			_immediately = false;
		}
		
		_lock_state.unlock();
	}
	/**
	 * Acts only from Start or Close. From Open it does nothing and the flag is not stored.
	 */
	public void Stop(boolean immediately)
	{
		_lock_state.lock();

		if (VideoEncoderUI._Encode_Start == _state
		||  VideoEncoderUI._Encode_Close == _state)
		{
			_state = VideoEncoderUI._Encode_Stop;
			_immediately = immediately;
		}
		
		_lock_state.unlock();
	}
	
	/**
	 * Encodes synchronously on the caller's thread, bypassing the queue, the state and _lock.
	 */
	public int Encode(byte[] picture_data, int picture_len, int pictureID, long pts, long dts, int expectEncType)
	{
		int ret = -1;
		
		if (_encoder != null)
		{
			ret = _encoder.Encode(picture_data, picture_len, pts, dts, expectEncType, pictureID);
		}
		
		return ret;
	}
	
	public void AddPicture(
		int colorSpace, byte[] data, int len, int nWidth, int nHeight, 
		long pts, long dts, int pictureID)
	{
		// Passes 7 as the default expectEncType.
		AddPicture(colorSpace, data, len, nWidth, nHeight, pts, dts, pictureID, 7);
	}
	public void AddPicture(
		int colorSpace, byte[] data, int len, int nWidth, int nHeight, 
		long pts, long dts, int pictureID, int expectEncType)
	{
		VideoPicture picture = new VideoPicture();
		picture.colorSpace = colorSpace;
		picture.data = data;
		picture.len = len;
		picture.nWidth = nWidth;
		picture.nHeight = nHeight;
		picture.pts = pts;
		picture.dts = dts;
		picture.pictureID = pictureID;
		picture.expectEncType = expectEncType;
		
		_lock_state.lock();
		int state = _state;		
		_lock_state.unlock();	
		int lostPictureCount = 0;
		int bufferFrameSize = 0;
		// Pictures arriving in any other state are discarded without being counted as lost, and
		// the log then shows zeros.
		if (VideoEncoderUI._Encode_Close == state
		|| VideoEncoderUI._Encode_Start == state)
		{
			_lock_buffer.lock();
			
			// drop the oldest picture when the buffer is full
			if (_videoPictures.size() >= _FrameBufferMax)
			{
				// With a limit of 20 and 20 pictures queued, the head is removed and the new
				// picture keeps the size at 20.
				_videoPictures.remove(0);
				_lostPictureCount++;
			}
			
			_videoPictures.add(picture);
			
			lostPictureCount = _lostPictureCount;
			bufferFrameSize = _videoPictures.size();
			
			_lock_buffer.unlock();
		}

		AVLog.Error(TAG, "AddPictureID=" + pictureID + " BufferFrameSize=" + bufferFrameSize + " LostPictureCount=" + lostPictureCount);
	}
	
	@Override
	public void Msg_Start(long threadID, String threadName) 
	{
	}

	@Override
	public void Msg_Stop(long threadID, String threadName) 
	{
	}

	/**
	 * Each pass snapshots _state, does at most one step, then sleeps 5 ms. Close is promoted to
	 * Start without encoding. Start and a draining Stop encode one picture. Stop also checks
	 * whether it has finished.
	 */
	@Override
	public void RunThread(long threadID, String threadName) 
	{
		int sleep_time_ms = 5;
		
		int frameSize = 0;
		int lostPictureCount = 0;
		int encodeErrorCount = 0;
		VideoPicture picture = null;
		TimeUtil timeUtil = new TimeUtil();
		while (_bRun)
		{
			int nPictureID = -1;
			long encode_time_ms = 0;
			int encode_ret = -1;
			
			_lock_state.lock();
			int state = _state;		
			_lock_state.unlock();
			
			
			boolean doFrame = false;
			if (VideoEncoderUI._Encode_Close == state)
			{
				_lock_state.lock();	
				_state = VideoEncoderUI._Encode_Start;		
				_lock_state.unlock();
			}
			else if (VideoEncoderUI._Encode_Start == state)
			{
				doFrame = true;
			}
			else if (VideoEncoderUI._Encode_Stop == state && !_immediately)
			{
				doFrame = true;
			}
			if (doFrame)
			{
				if(picture == null)
				{
					// get 
					_lock_buffer.lock();
					
					// The size and counters are read before the head is removed, so the log
					// includes the picture about to be encoded.
					frameSize = _videoPictures.size();
					lostPictureCount = _lostPictureCount;
					encodeErrorCount = _encodeErrorCount;
					if(!_videoPictures.isEmpty())
					{
						picture = _videoPictures.remove(0);
					}
					
					_lock_buffer.unlock();
				}
				
				if(picture != null)
				{
					nPictureID = picture.pictureID;
					timeUtil.Reset();
					
					// use 
					if (_encoder != null)
					{
						encode_ret = _encoder.Encode(picture.data, picture.len, picture.pts, picture.dts, picture.expectEncType, picture.pictureID);
					}
					
					// Time spent in the Encode call, measured from the Reset above.
					encode_time_ms = timeUtil.GetCurrentTime_MS();
					if (encode_ret != 0)
					{
						_encodeErrorCount++;
					}
					
					// Cleared so the next pass dequeues a fresh picture.
					picture = null;
				}
				else
				{
					AVLog.Error(TAG, "no frame!");
				}		
			}
			else
			{
				AVLog.Error(TAG, "no frame!");
			}
			
			
			// Only the Stop snapshot passes this test. _immediately is read again here, so it can
			// differ from the value used for doFrame.
			if (VideoEncoderUI._Encode_Close != state
			&&  VideoEncoderUI._Encode_Start != state
			&&  VideoEncoderUI._Encode_Stop == state)
			{
				boolean complete = false;
				if (_immediately)
				{
					_lock_buffer.lock();
					_videoPictures.clear();
					_lock_buffer.unlock();
					complete = true;
				}
				else
				{
					_lock_buffer.lock();	
					// When draining, the pass that encodes the last picture sees an empty queue
					// and returns to Open.
					complete = _videoPictures.isEmpty();				
					_lock_buffer.unlock();
				}
				
				if(complete)
				{
					_lock_state.lock();	
					_state = VideoEncoderUI._Encode_Open;		
					_lock_state.unlock();
				}
			}			
			
			PrintfLog(nPictureID, encode_time_ms, encode_ret, frameSize, lostPictureCount, encodeErrorCount);
			
			try { long time_tmp = (long)sleep_time_ms; Thread.sleep(time_tmp); } catch (InterruptedException e) { AVLog.Error(TAG, "Stop, threads died"); }
		}
		
		// Leaves the service in Open after the loop ends, whatever state it was in.
		if (_state != VideoEncoderUI._Encode_Open)
		{
			_lock_state.lock();	
			_state = VideoEncoderUI._Encode_Open;			
			_lock_state.unlock();
		}
	}
	
	
	private void PrintfLog(int nPictureID, long encode_time_ms, int encode_ret, int bufferFrameSize, 
			int lostPictureCount, int encodeErrorCount)
	{
		String msg = "";
		// Picture fields appear only on passes that encoded one, while the queue counters are
		// logged on every pass.
		if (nPictureID >= 0)
		{
			msg = "EncPictureID=" + nPictureID + " encode_time_ms=" + encode_time_ms + " ret=" + (encode_ret == 0 ? "true" : "false");
		}		
		msg += " BufferFrameSize=" + bufferFrameSize + " LostPictureCount=" + lostPictureCount + " EncodeErrorCount=" + encodeErrorCount;
		
		AVLog.Error(TAG, "VideoEncThread " + msg);
	}
}
