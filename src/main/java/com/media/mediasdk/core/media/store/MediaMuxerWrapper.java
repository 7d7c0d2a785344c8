/*
 * Writes encoded audio and video frames into a container file through Android's MediaMuxer, on a
 * background worker thread. Init records the path and container format, and AddTrack stores one
 * MediaFormat per track. Process starts a worker that runs MuxerMedia, which builds the muxer,
 * adds the stored tracks and drains a five-slot queue filled by AddData from producer threads.
 * AddAllData makes the worker finish once the queue is empty, and the result goes to the listener
 * on a new thread. _syncObject guards the init and processing state and the wait/notify
 * handshakes, while atomic flags carry cancel, error and end-of-data signals.
 */
package com.media.mediasdk.core.media.store;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.info.AudioFrameInfo;
import com.media.mediasdk.codec.info.AudioInfo;
import com.media.mediasdk.codec.info.FrameInfo;
import com.media.mediasdk.codec.info.VideoFrameInfo;
import com.media.mediasdk.codec.info.VideoInfo;
import com.media.mediasdk.common.SimpleFile;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaMuxerWrapper {

	/**
	 * Receives the result code from MuxerMedia (0 on success, -1 on failure) together with the
	 * output path.
	 */
	public interface MediaMuxerListener
	{
		void MuxerCallback(int rst, String outpath);
	}

	/**
	 * These values go straight to the MediaMuxer constructor as its output format, so they line up
	 * with MediaMuxer.OutputFormat.
	 */
	public static final int MUXER_OUTPUT_MPEG_4 = 0;
	public static final int MUXER_OUTPUT_WEBM = 1;
	public static final int MUXER_OUTPUT_3GPP = 2;

	private static final	String		TAG ="MediaMuxerWrapper";

	/**
	 * Set by Init; the no-argument Process writes to this path.
	 */
	private String _filePath;
	/**
	 * True from a successful Init until Cancel; AddTrack, AddData and Process do nothing without
	 * it.
	 */
	private boolean _init;
	private Recycler<FrameUnit> _recycler;
	private	MediaMuxerListener			_listener;
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * The muxer gets a track only for each format that is non-null when MuxerMedia starts; a later
	 * AddTrack of the same type replaces the earlier format.
	 */
	private	MediaFormat _format_audio;
	private	MediaFormat _format_video;
	private	MediaMuxer _muxer;
	/**
	 * Default orientation for the Process overloads; a rotation key in the video format takes
	 * precedence over it.
	 */
	private	int	_rotation = 0;
	private	int	_format;
	/**
	 * Set by any failure in AddData or in the worker; it ends the write loop and keeps the result
	 * from being 0.
	 */
	private	AtomicBoolean _isRunningTimeError = new AtomicBoolean(false);
	/**
	 * True while the worker runs MuxerMedia; read and written only under _syncObject.
	 */
	private	boolean	_processing = false;
	/**
	 * Set by AddAllData; once it is set and the queue is empty, the worker tags the current frame
	 * end-of-stream and stops.
	 */
	private	AtomicBoolean _AddDataEnd = new AtomicBoolean(false);
	/**
	 * Set by Cancel so that the worker leaves its loop at the next iteration.
	 */
	private	AtomicBoolean _isCancel = new AtomicBoolean(false);
	private final Object _syncObject = new Object();
	private	Lock						_lock = new ReentrantLock();
	private	boolean	_started = false;
	/**
	 * Frames handed from producers to the worker; its capacity of five makes AddData wait for the
	 * worker instead of buffering without limit.
	 */
	private LinkedBlockingQueue<FrameUnit> _cache;

	private class FrameUnit
	{
		FrameInfo frameInfo;
		int timestamp_ms;
		ByteBuffer buffer;
		/**
		 * unit.buffer must already exist with room for this buffer's remaining bytes; put consumes
		 * them and advances this buffer's position.
		 */
		void CopyTo(FrameUnit unit)
		{
			unit.frameInfo = frameInfo.Copy();
			unit.buffer.position(0);
			unit.buffer.put(buffer);
			unit.timestamp_ms = timestamp_ms;
		}

		/**
		 * The copy's buffer has the same capacity and receives the bytes from the source's
		 * position to its limit; its position is left after the copied bytes.
		 */
		FrameUnit Copy()
		{
			FrameUnit unit = new FrameUnit() ;
			if(frameInfo != null)
				unit.frameInfo = frameInfo.Copy();
			if(buffer != null)
			{
				unit.buffer = ByteBuffer.allocate(buffer.capacity());
				unit.buffer.put(buffer);
			}
			unit.timestamp_ms = timestamp_ms;
			return unit;
		}
	}

	public MediaMuxerWrapper() 
	{
		_recycler = new Recycler<FrameUnit>();
		_cache = new LinkedBlockingQueue<FrameUnit>(5);
	}

	/**
	 * @return 0---MUXER_OUTPUT_MPEG_4 1---MUXER_OUTPUT_WEBM 2---MUXER_OUTPUT_3GPP
	 */
	public static int GetMediaFileFormat(String filePath)
	{
		// -1 means an empty path or an extension with no match.
		int type = -1;
		if(filePath == null || filePath.length() <= 0)
			return type;

		String ext = SimpleFile.getExtensionName(filePath);
		if(ext != null && ext.length() > 0)
		{
			ext = ext.toLowerCase();
			// Matching is by substring after lowercasing, so "MP4" gives 0 and "3gpp" also
			// contains "3gp" and gives 2.
			if(ext.contains("mp4"))
				type = 0;
			else if(ext.contains("webm"))
				type = 1;
			else if(ext.contains("3gp"))
				type = 2;
		}
		return type;
	}

	public void SetMuxerListener(MediaMuxerListener listener)
	{
		_listener = listener;
	}

	public void SetRotation(int rotation)
	{
		_rotation = rotation;
	}

	/**
	 * MuxerWrapper, file format will be the same with the specified file.
	 */
	public int Init(String filePath)
	{
		return Init(filePath, GetMediaFileFormat(filePath));
	}

	public int Init(String filePath, int format)
	{
		int rst = -1;
		// Cancel stops any running worker, clears the queue and resets _init, so calling Init
		// again starts a fresh session.
		_isRunningTimeError.set(false);
		Cancel();
		synchronized (_syncObject)
		{
			do
			{
				if(_init)
					break;
				// Only 0, 1 and 2 are accepted; Init(String) passes -1 for an unknown extension,
				// so it fails here.
				if(format != 0 && 1 != format && 2 != format)
					break;
				_filePath = filePath;
				try
				{
					// A null or empty path leaves _init false, and Init returns -1.
					if (filePath != null && !filePath.isEmpty())
					{
						String ext = SimpleFile.getExtensionName(_filePath);
						if(ext != null && ext.length() > 0)
						{
							ext = ext.toLowerCase();
							// A matching extension replaces the caller's format; for example, a
							// path ending in ".mp4" sets format 0 even when 2 was passed.
							if(ext.contains("mp4"))
								format = 0;
							else if(ext.contains("webm"))
								format = 1;
							else if(ext.contains("3gpp"))
								format = 2;
						}
						_format = format;
						_init = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			while (false);

			if(_init)
			{
				// Clears an end-of-data mark left over from an earlier session.
				_AddDataEnd.set(false);
				rst = 0;
			}
		}

		return rst;
	}

	public int AddTrack(int type, int level, MediaFormat mediaFormat)
	{
		int				rst = -1;
		if(mediaFormat == null)
			return rst;
		do
		{
			// Type 1 is audio and type 2 is video; any other type returns -1.
			if(1 != type && 2 != type)
				break;
			synchronized (_syncObject)
			{
				do
				{
					if (!_init)
						break;

					if(1 == type)
					{
						_format_audio = mediaFormat;
					}
					else if(2 == type)
					{
						_format_video = mediaFormat;
					}
				}
				while(false);
				rst = 0;
			}
		}while (false);
		return rst;
	}

	/**
	 * Builds an AAC audio format from the media info; video parameters are checked but no video format is built here.
	 */
	public int AddTrack(int type, int level, int mediaType, MediaObject mediaInfo, byte[] SPS, byte[] PPS, byte[] VPS)
	{
		int				rst = -1;
		MediaFormat mediaFormat = null;
		do
		{
			if(1 == type)
			{
				int 	sampleRate = 0;
				int 	channels = 0;
				int 	sample_bits = 0;
				int 	bits_rate = 0;
				String mime = null;
				// Only level 4 yields an audio MIME type (AAC); with any other level, mime stays
				// null and the track is rejected.
				if(level == 4)
				{
					if(Build.VERSION.SDK_INT >= 21)
						mime = MediaFormat.MIMETYPE_AUDIO_AAC;
					else
						mime = MediaFormat.MIMETYPE_AUDIO_AAC;
				}
				if(mediaInfo != null)
				{
					// Media info of type 1 is read as AudioInfo and type 6 as AudioFrameInfo; any
					// other type leaves the values at zero, which fails the check below.
					if(mediaInfo.GetType() == 1)
					{
						AudioInfo audioinfo = (AudioInfo)mediaInfo;
						sampleRate = audioinfo.nSampleRate;
						channels = audioinfo.nChannels;
						sample_bits = audioinfo.nBitsPerSample;
						bits_rate = audioinfo.nBitrate;
					}
					else if(mediaInfo.GetType() == 6)
					{
						AudioFrameInfo audioinfo = (AudioFrameInfo)mediaInfo;
						sampleRate = audioinfo.nSampleRate;
						channels = audioinfo.nChannels;
						sample_bits = audioinfo.nBitsPerSample;
						bits_rate = audioinfo.nBitrate;
					}
				}
				if(mime == null || sampleRate <= 0 || channels <= 0 || sample_bits <= 0 || bits_rate <= 0)
					break;
				// For example, 44100 Hz stereo at 128000 bps gives an AAC format with those values
				// and KEY_BIT_RATE 128000.
				mediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channels);
				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bits_rate);
			}
			else if(2 == type)
			{
				int 	width = 0;
				int		height = 0;
				int		frame_rate = 0;
				int		i_frame_interval = 1;
				int 	bits_rate = 0;
				String mime = null;
				// Level 5 selects AVC; media info of type 2 is read as VideoInfo and type 7 as
				// VideoFrameInfo.
				if(level == 5)
				{
					if(Build.VERSION.SDK_INT >= 21)
						mime = MediaFormat.MIMETYPE_VIDEO_AVC;
					else
						mime = MediaFormat.MIMETYPE_VIDEO_AVC;
				}
				if(mediaInfo != null)
				{
					if(mediaInfo.GetType() == 2)
					{
						VideoInfo videoinfo = (VideoInfo)mediaInfo;
						width = videoinfo.nWidth;
						height = videoinfo.nHeight;
						frame_rate = videoinfo.nFrameRate;
						i_frame_interval = videoinfo.nIFrameInterval;
						bits_rate = videoinfo.nBitrate;
					}
					else if(mediaInfo.GetType() == 7)
					{
						VideoFrameInfo videoinfo = (VideoFrameInfo)mediaInfo;
						width = videoinfo.nWidth;
						height = videoinfo.nHeight;
						frame_rate = videoinfo.nFrameRate;
						i_frame_interval = videoinfo.nIFrameInterval;
						bits_rate = videoinfo.nBitrate;
					}
				}
				if(mime == null || width <= 0 || height <= 0 || frame_rate <= 0 || i_frame_interval <= 0 ||
						bits_rate <= 0 || SPS == null || SPS.length <= 0 || PPS == null)
					break;
			}
		}while (false);
		if(mediaFormat == null)
			return rst;
		synchronized (_syncObject)
		{
			do
			{
				if (!_init)
					break;

				if(1 == type)
				{
					_format_audio = mediaFormat;
				}
				else if(2 == type)
				{
					_format_video = mediaFormat;
				}
			}
			while(false);
			rst = 0;
		}
		return rst;
	}

	public int AddData(int mediaType, byte[] data, int len, boolean isKeyFrame, boolean EndFrame, int pts_ms)
	{
		int rst = -1;

		synchronized (_syncObject)
		{
			do
			{
				// mediaType 1 makes an audio frame and 2 a video frame; the worker routes frames
				// to a track by this frame info type.
				if(!_init || (1 != mediaType && 2 != mediaType))
					break;
				try
				{
					FrameUnit frameUnit = new FrameUnit();
					if(1 == mediaType)
					{
						frameUnit.frameInfo = new AudioFrameInfo();

					}
					else if(2 == mediaType)
					{
						frameUnit.frameInfo = new VideoFrameInfo();
					}

					if(isKeyFrame)
						frameUnit.frameInfo.flags |= FrameInfo.FLAG_KEY_FRAME;

					if(EndFrame)
						frameUnit.frameInfo.flags |= FrameInfo.FLAG_END_OF_STREAM;

					// The first len bytes of data are copied into a new buffer; a len larger than
					// data.length throws, is caught, sets the runtime error flag and returns -1.
					frameUnit.buffer = ByteBuffer.allocate(len);
					frameUnit.buffer.position(0);
					frameUnit.buffer.put(data, 0, len);
					frameUnit.timestamp_ms = pts_ms;
					rst = 0;
					// Waits while the queue is full, briefly releasing the _syncObject lock so the worker
					// can finish. The worker polls without that lock, so it can still drain the queue.
					while(!_cache.offer(frameUnit))
					{
						// With the queue full and no worker running, the frame is dropped and -1
						// is returned.
						if(!_processing)
						{
							rst = -1;
							break;
						}
						_syncObject.wait(1);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					_isRunningTimeError.set(true);
					rst = -1;
				}
			}while(false);
		}
		return rst;
	}

	/**
	 * mark that all data has been added; the last queued frame ends the stream
	 */
	public void AddAllData()
	{
		// The worker checks this mark after each poll, so frames queued before the call are still
		// written.
		_AddDataEnd.set(true);
	}

	/**
	 * Muxer media data into file which provided by Init Function
	 * @return  <0 --fail  0---success
	 */
	public int Process()
	{
		return Process(_filePath);
	}

	public int Process(final String filePath)
	{
		return Process(filePath, _rotation);
	}

	public int Process(final String filePath, final int rotation)
	{
		int rst = -1	;

		synchronized (_syncObject)
		{
			do
			{
				if (!_init)
					break;
				// A second Process while a worker is already running returns -1.
				if(_processing)
					break;
				// The worker sets _processing and notifies. _syncObject.wait releases the lock so the
				// worker can enter, and Process returns 0 only once the worker is running.
				Runnable task0 = new Runnable() {
					@Override
					public void run() {
						synchronized (_syncObject)
						{
							// The worker clears the end-of-data mark when it starts, so AddAllData
							// must come after Process returns, or the mark is lost.
							_AddDataEnd.set(false);
							_processing = true;
							_syncObject.notifyAll();
						}
						// Resets the cancel flag here so that a flag left by an earlier Cancel
						// does not end this run at once.
						_isCancel.set(false); // reset cancel state
						MuxerMedia(filePath, rotation);
						synchronized (_syncObject)
						{
							// Wakes a Cancel that is waiting for the worker to finish.
							_processing = false;
							_syncObject.notifyAll();
						}
					}
				};
				new Thread(task0).start();
				try
				{
					_syncObject.wait();
					if(_processing)
						rst = 0;
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}while(false);
		}
		return rst;
	}

	/**
	 * stop process and clear buffer
	 */
	public boolean Cancel()
	{
		boolean success = false;
		synchronized (_syncObject)
		{
			do
			{
				if(!_init)
					break;
				// Cancel waits until the worker's final notify, which comes after MuxerMedia
				// returns; the worker sees the flag at the top of its next loop iteration.
				if(_processing)
				{
					_isCancel.set(true);
					try
					{
						_syncObject.wait();
						if(_processing)
							throw new AssertionError();
						if(!_processing)
							success = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					_isCancel.set(false);
				}
				// Queued frames are discarded and _init is cleared, so Init is required before the
				// next session.
				_cache.clear();
				_init = false;
				success = true;
			}while(false);
		}
		return success;
	}

	private int MuxerMedia()
	{
		return MuxerMedia(_filePath);
	}

	private int MuxerMedia(String filePath)
	{
		return MuxerMedia(filePath, _rotation);
	}

	/**
	 * The steps are: release any old muxer, create a new one, add the tracks, start it, drain the
	 * queue until cancel, error or end of data, stop and release it, then decide the result and
	 * notify the listener.
	 */
	public int MuxerMedia(String filePath, int rotation_)
	{
		int rst = -1						;
		_isRunningTimeError.set(false);
		try
		{
			if (_muxer != null)
			{
				_muxer.stop();
				_muxer.release();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			_muxer = null;
		}
		// With neither format set, nothing is written and the result stays -1.
		boolean	support_audio = _format_audio != null;
		boolean	support_video = _format_video != null;
		int	track_audio = -1, track_video = -1;

		boolean	write_ok_audio = false, write_ok_video = false;
		do
		{
			if(!support_audio && !support_video)
				break;

			do
			{
				boolean ready_track = false;

				try
				{

					_muxer = new MediaMuxer(filePath, _format);
					ready_track = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();

					break;
				}
				int	max_len = 0;

				do
				{
					if(!ready_track || !support_audio)
						break;

					// ready_track is reset before each addTrack, so a failure leaves it false and
					// the muxer is never started.
					ready_track = false;
					try
					{
						if(_format_audio != null)
							track_audio = _muxer.addTrack(_format_audio);
						else
							break;
						ready_track = true;

						int	samplerate =  _format_audio.getInteger(MediaFormat.KEY_SAMPLE_RATE);
						int channels = _format_audio.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
						int	len = samplerate*2*channels;
						if(len > max_len)
						{
							max_len = len;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}while(false);

				do
				{
					if(!ready_track || !support_video)
						break;

					ready_track = false;
					try
					{
						if(_format_video != null)
							track_video = _muxer.addTrack(_format_video);
						else
							break;
						ready_track = true;

						int	width, height;
						width = _format_video.getInteger(MediaFormat.KEY_WIDTH);
						height = _format_video.getInteger(MediaFormat.KEY_HEIGHT);
						int	len = width*height*4;
						// A rotation in the video format overrides the argument; only 90, 180 and
						// 270 are applied, and any other value keeps the default orientation.
						if(_format_video.containsKey("rotation-degrees")) {
							rotation_ = _format_video.getInteger(MediaFormat.KEY_ROTATION);
						}
						else if(_format_video.containsKey("rotation")) {
							rotation_ = _format_video.getInteger("rotation");
						}
						if (rotation_ == 90 || rotation_ == 180 || rotation_ == 270)
							_muxer.setOrientationHint(rotation_);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}while(false);

				if(!ready_track)
					break;

				try
				{
					// start comes only after every addTrack, because MediaMuxer accepts no tracks
					// once it has started.
					_muxer.start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					_isRunningTimeError.set(true);

					break;			
				}

				boolean	last_frame;
				while(true)
				{
					if(_isCancel.get())
						break;
					if(_isRunningTimeError.get())
						break;
					last_frame = false;

					try
					{
						FrameUnit frameUnit = null;

						// poll does not block; it returns null on an empty queue, and the loop
						// sleeps and tries again.
						frameUnit = _cache.poll();

						// For example, with one frame queued and AddAllData called, poll takes it,
						// the size becomes 0, and that frame is written with end-of-stream before
						// the loop ends. If the queue is already empty, poll returns null and the
						// loop ends without writing.
						if(_AddDataEnd.get() && _cache.size() == 0)
							last_frame = true;
						if(frameUnit != null && frameUnit.frameInfo != null)
						{
							int track = -1;
							if(frameUnit.frameInfo.GetType() == 6)
							{
								track = track_audio;
							}
							else if(frameUnit.frameInfo.GetType() == 7)
							{
								track = track_video;
							}

							// A frame whose type has no track keeps track -1 and is dropped.
							if(track >= 0)
							{
								int flags = 0;
								// The key-frame flag is passed only on API 21 or later, and the
								// partial-frame flag only on API 26 or later.
								if(Build.VERSION.SDK_INT >= 21 && (frameUnit.frameInfo.flags&FrameInfo.FLAG_KEY_FRAME) == FrameInfo.FLAG_KEY_FRAME)
									flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
								if((frameUnit.frameInfo.flags&FrameInfo.FLAG_CODEC_CONFIG) == FrameInfo.FLAG_CODEC_CONFIG)
									flags |= MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
								if((frameUnit.frameInfo.flags&FrameInfo.FLAG_END_OF_STREAM) == FrameInfo.FLAG_END_OF_STREAM)
									flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
								if(Build.VERSION.SDK_INT >= 26 && (frameUnit.frameInfo.flags&FrameInfo.FLAG_PARTIAL_FRAME) == FrameInfo.FLAG_PARTIAL_FRAME)
									flags |= MediaCodec.BUFFER_FLAG_PARTIAL_FRAME;

								if(last_frame)
									flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;

								try
								{
									if(frameUnit.buffer == null)
										throw new AssertionError();

									// After put, the position equals len and the limit is also
									// len, so resetting it to 0 exposes all len bytes.
									frameUnit.buffer.position(0);
									int	len = frameUnit.buffer.limit() - frameUnit.buffer.position();
									MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
									// Milliseconds become microseconds; for example, 1500 ms gives
									// 1500000 µs.
									long timestamp = frameUnit.timestamp_ms*1000L;
									info.set(0, len, timestamp, flags);
									_muxer.writeSampleData(track, frameUnit.buffer, info);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									_isRunningTimeError.set(true);
								}

								// A frame flagged end-of-stream marks its own track as written,
								// but the loop continues until the end-of-data condition or a
								// stop.
								if((frameUnit.frameInfo.flags&FrameInfo.FLAG_END_OF_STREAM) == FrameInfo.FLAG_END_OF_STREAM)
								{
									if(frameUnit.frameInfo.GetType() == 6)
										write_ok_audio = true;
									else if(frameUnit.frameInfo.GetType() == 7)
										write_ok_video = true;
								}
							}
						}

						// Reaching the end of data marks both tracks as written; the result check
						// below then requires that each track was configured.
						if(last_frame)
						{
							write_ok_audio = true;
							write_ok_video = true;
							break;
						}

						// 50000 ns splits into 0 ms plus 50000 ns, a pause of about 50 µs between
						// polls.
						long nanoseconds = 50000;
						Thread.sleep(nanoseconds/1000000, (int)(nanoseconds%1000000));
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						_isRunningTimeError.set(true);
						break;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						_isRunningTimeError.set(true);
						break;
					}
				}
			}while(false);

			// stop must come before release. A failed stop marks a runtime error, and the muxer
			// is released either way.
			try
			{
				_muxer.stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				_isRunningTimeError.set(true);
			}
			finally
			{
				if(_muxer != null)
					_muxer.release();
				_muxer = null;
			}
		}while(false);
		// Frames still queued after the loop ends are discarded.
		_cache.clear();
		do
		{
			if(_listener == null)
				break;
			if(_isRunningTimeError.get())
				break;
			if(!write_ok_audio && !write_ok_video)
				break;

			rst = 0;

			// Each track marked written must also have had a format; for example, write_ok_video
			// with no video format gives -1.
			if(rst == 0 && write_ok_audio)
			{
				rst = -1;
				if (support_audio)
					rst = 0;
			}

			if(rst == 0 && write_ok_video)
			{
				rst = -1;
				if(support_video)
					rst = 0;
			}
		}while(false);

		boolean call_cb = true;

		// A cancelled session that failed gets no callback, while a cancelled session that
		// succeeded still reports 0.
		if(_isCancel.get() && (rst != 0))
			call_cb = false;

		if(call_cb && _listener != null)
		{
			final int ret_final = rst;
			// The listener runs on its own thread, so the worker can finish without waiting for
			// it.
			Runnable task0 = new Runnable() {
				@Override
				public void run() {
					if(_listener != null)
						_listener.MuxerCallback(ret_final, filePath);
				}
			};
			new Thread(task0).start();
		}

		return rst;
	}

}
