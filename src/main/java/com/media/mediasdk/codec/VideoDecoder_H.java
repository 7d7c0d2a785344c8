/*
 * Wraps an Android MediaCodec H.264 ("video/avc") decoder that is configured from codec-specific
 * data and an optional output surface. Start builds the codec through InitDecoder, then starts a
 * thread whose handshake on _syncObject sets _processing. In mode 1 that thread runs Worker, which
 * keeps draining output through GetCompleteFrame and GetFullFrame into _picture and passes each
 * frame to the listener, while callers push compressed units with Decode. Stop sets _isStop, waits
 * in mode 1 for the thread to clear _processing, and then UnInitDecoder releases the codec. Every
 * codec call is serialized by _lock_dec, and listener calls by _lock_event.
 */
package com.media.mediasdk.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.media.mediasdk.codec.info.BOOLInfo;
import com.media.mediasdk.codec.info.EGLNativeObjectInfo;
import com.media.mediasdk.codec.info.ErrorInfo;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.VideoInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoDecoder_H extends VideoDecoderUI {
	private static final String TAG = "VideoDecoder_H";

	private MediaCodec _videoDecoder = null;// java decoder
	private VideoInfo _info;
	/**
	 * In mode 1 a worker thread drains output and renders to the surface; in mode 0 the caller
	 * handles output. Start only changes this field when it is given 0 or 1.
	 */
	private int _inputMode = 1;

	/**
	 * Guarded by the monitor _syncObject. It is true only while a started decoder has a live handshake
	 * with its thread.
	 */
	private boolean _processing = false;
	/**
	 * Set only after the codec has started, and cleared first in UnInitDecoder, so Input and
	 * GetFullFrame stop touching the codec as soon as teardown begins.
	 */
	private AtomicBoolean _bRun_Dec = new AtomicBoolean(false);
	/**
	 * Ends the Worker loop. Stop sets it, and each new worker thread resets it during the
	 * handshake.
	 */
	private AtomicBoolean _isStop = new AtomicBoolean(false);

	private final Object _syncObject = new Object();
	/**
	 * Taken around every use of _videoDecoder except flush.
	 */
	private Lock _lock_dec = new ReentrantLock();

	/**
	 * These result codes are shared by Input and GetFullFrame: values of zero or more are not
	 * errors, negative values are failures.
	 */
	public static final int DEC_BUFFER_OK = 0;// ok
	public static final int DEC_TRY_AGAIN_LATER = DEC_BUFFER_OK + 1;// try again
	public static final int DEC_OUTPUT_UPDATE = DEC_BUFFER_OK + 2;// output format or buffers changed
	public static final int DEC_BUFFER_TOO_SMALL = -2;// buffer too small
	public static final int DEC_RUNTIME_ERROR = -1;// runtime error

	/**
	 * Scratch buffer that receives drained output. InitDecoder allocates it with _pictureLen =
	 * width*height*4 bytes.
	 */
	private byte[] _picture;
	private int _pictureLen;

	/**
	 * Zero makes the dequeue calls poll and return immediately instead of blocking.
	 */
	private long TIMEOUT_USEC = 0;

	public static VideoDecoder_H CreateVideoDecoder_H(int codecType,
			int videoCodecWorker) {
		return new VideoDecoder_H(codecType, videoCodecWorker);
	}

	/**
	 * Returns null so a caller can write decoder = DestoryVideoDecoder_H(decoder) and drop the
	 * reference in one step.
	 */
	public static VideoDecoder_H DestoryVideoDecoder_H(VideoDecoder_H decoder) {
		decoder.Stop();
		return null;
	}

	public VideoDecoder_H() {
		super();
	}

	public VideoDecoder_H(int codecType, int videoCodecWorker) {
		super(2, codecType, videoCodecWorker);
		_info = new VideoInfo();
	};

	/**
	 * UnInitDecoder does nothing unless _bRun_Dec is still true, so a decoder that was already
	 * stopped is not released twice here.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		UnInitDecoder();
	}

	/**
	 * All arguments are ignored. InitDecoder reads the size, frame rate, csd buffers and surface
	 * from inherited fields instead.
	 */
	@Override
	protected int SetParam(int colorSpace, int nPicWidth, int nPicHeight,
			int nDecWidth, int nDecHeight, int nFrameRate, int nBitrate,
			int complexity, byte[] csd0, byte[] csd1, byte[] csd2) {
		return 0;

	}

	/**
	 * Releases any previous codec, then creates, configures and starts a new one. It returns 0
	 * only when start succeeded; on any earlier failure the finally block releases whatever was
	 * created.
	 */
	private int InitDecoder() {
		int ret = -1;

		_lock_dec.lock();
		try {
			if (null != _videoDecoder) {
				_videoDecoder.stop();
				_videoDecoder.release();
				_videoDecoder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reference is nulled even if stop or release threw, so a broken codec is never
			// reused.
			_videoDecoder = null;
		}
		_lock_dec.unlock();
		_info.ReSet();

		_picture = null;
		_pictureLen = 0;

		// create decode
		if (null == _videoDecoder) {
			try {
				boolean create_dec = false;
				boolean ready_dec = false;
				String mime = "video/avc";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					;
				MediaFormat format = MediaFormat.createVideoFormat(mime,
						_nDecWidth, _nDecHeight);
				if (null != format) {
					if (null != _csd0) {
						format.setByteBuffer("csd-0", ByteBuffer.wrap(_csd0));
					}

					if (null != _csd1) {
						format.setByteBuffer("csd-1", ByteBuffer.wrap(_csd1));
					}

					if (null != _csd2) {
						format.setByteBuffer("csd-2", ByteBuffer.wrap(_csd2));
					}

					// For example, 1280x720 gives 3,686,400 bytes, so each input buffer can hold
					// any access unit up to that size.
					format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE,
							_nDecWidth * _nDecHeight * 4);

					_info.nWidth = _nDecWidth;
					_info.nHeight = _nDecHeight;
					_info.nColorSpace = 0;
					_info.nFrameRate = _nFrameRate;

					_lock_dec.lock();
					try {
						_videoDecoder = MediaCodec.createDecoderByType(mime);
						if (null != _videoDecoder) {
							_videoDecoder.configure(format, _surface, null, 0);
							create_dec = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					_lock_dec.unlock();
				}

				// The listener learns the configure result (0 or -1) before start is attempted.
				int ret_status = -1;
				if (create_dec)
					ret_status = 0;

				try {
					_lock_event.lock();
					if (null != _listener) {
						// decoder info
						_listener.OnDecoderStatus(1, 0, _info, ret_status);
					}
					_lock_event.unlock();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (create_dec) {
					_lock_dec.lock();
					try {
						if (_videoDecoder != null) {
							_videoDecoder.start();
							ready_dec = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					_lock_dec.unlock();
				}

				if (ready_dec) {
					// Same size as the maximum input. For example, 640x480 gives 1,228,800 bytes
					// for a drained frame.
					_pictureLen = _nDecWidth * _nDecHeight * 4;
					_picture = new byte[_pictureLen];

					EGLNativeObjectInfo info = null;
					// In mode 1 the ready event carries the surface the frames are drawn to; in
					// mode 0 it carries null.
					if (1 == _inputMode) {
						info = new EGLNativeObjectInfo();
						// output goes to the surface
						info.type = EGLNativeObjectInfo._ObjectType_Surface;
						info.object = _surface;
					}

					_lock_event.lock();
					if (null != _listener) {
						// decoder ready
						_listener.OnDecoderStatus(1, 2, info, 0);
					}
					_lock_event.unlock();

					// Set last, so Input and GetFullFrame only ever see a fully started codec.
					_bRun_Dec.set(true);
					ret = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ret != 0) {
					_lock_dec.lock();
					try {
						if (null != _videoDecoder) {
							_videoDecoder.stop();
							_videoDecoder.release();
							_videoDecoder = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						_videoDecoder = null;
					}
					_lock_dec.unlock();
				}
			}
		}

		return ret;
	}

	/**
	 * Acts only while _bRun_Dec is true. Repeated calls, for example from Stop and then finalize,
	 * release the codec once and return -1 afterwards. The flag is cleared before the lock is
	 * taken, so any Input or GetFullFrame that gets the lock next backs out.
	 */
	private int UnInitDecoder() {
		int ret = -1;
		if (_bRun_Dec.get()) {
			_bRun_Dec.set(false);

			_lock_dec.lock();
			try {
				if (null != _videoDecoder) {
					_videoDecoder.flush();
					_videoDecoder.stop();
					_videoDecoder.release();
					_videoDecoder = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				_videoDecoder = null;
			}
			_lock_dec.unlock();

			try {
				_lock_event.lock();
				if (null != _listener) {
					// decoder released, then decoder ended
					_listener
							.OnDecoderStatus(1,
									3, null, 0);
					_listener.OnDecoderStatus(1,
							1, null, 0);
				}
				_lock_event.unlock();

				ret = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns null when no codec exists.
	 */
	@Override
	public MediaFormat GetDecMediaFormat() {
		MediaFormat format = null;
		_lock_dec.lock();
		if (null != _videoDecoder) {
			format = _videoDecoder.getOutputFormat();
		}
		_lock_dec.unlock();
		return format;
	}

	@Override
	public int Start(int inputMode) {
		int ret = -1;

		// 1: output pulled by the worker thread, 0: external
		if ((1 == inputMode)
				|| (0 == inputMode)) {
			_inputMode = inputMode;
		}

		// The monitor is held through InitDecoder and the thread start. The new thread can only
		// notify after wait() below releases it, so the handshake cannot be missed.
		synchronized (_syncObject) {
			if (!_processing) {
				if (InitDecoder() == 0) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							synchronized (_syncObject) {
								_isStop.set(false);
								_processing = true;
								_syncObject.notifyAll();
							}

							// In mode 0 the thread ends right after the handshake and leaves
							// _processing true, so Stop still sees a live decoder.
							if (1 == _inputMode) {
								Worker();

								// Clearing _processing and notifying here wakes a Stop that is
								// waiting in mode 1.
								synchronized (_syncObject) {
									_processing = false;
									_syncObject.notifyAll();
								}
							}
						}
					};
					Thread thread = new Thread(runnable);
					thread.start();

					try {
						_syncObject.wait();
						// If the wake-up did not come from the handshake, the decoder that was
						// just built is torn down and -1 is returned.
						if (_processing) {
							ret = 0;
						} else {
							UnInitDecoder();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return ret;
		}

	}

	/**
	 * Returns 0 only when a decoder marked as processing was stopped; otherwise it still releases
	 * any codec and returns -1.
	 */
	@Override
	public int Stop() {
		int ret = -1;
		// Set before taking the monitor, so Worker leaves its loop and its thread can reach the
		// notify that the wait below depends on.
		_isStop.set(true);
		synchronized (_syncObject) {
			if (_processing) {
				try {
					if (1 == _inputMode)
						_syncObject.wait();
					else if (0 == _inputMode) {
						_processing = false;
					}
					UnInitDecoder();

					if (_processing) {
						throw new AssertionError();
					}
					if (!_processing)
						ret = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UnInitDecoder();
			}
			return ret;
		}

	}

	/**
	 * Returns 0 when queued, 1 on INFO_TRY_AGAIN_LATER, -2 when the codec buffer is smaller than
	 * len, and -1 otherwise. In mode 0 it waits with no timeout for an input buffer while holding
	 * _lock_dec; in mode 1 it polls.
	 */
	private ErrorInfo Input(byte[] data, int len, long pts, long dts,
			int frameType, int nFrameID) {
		ErrorInfo ret = new ErrorInfo(DEC_RUNTIME_ERROR);
		_lock_dec.lock();
		try {
			if (null != _videoDecoder && _bRun_Dec.get() && (data != null)
					&& (len > 0) && (len <= data.length)) {
				int inputBuffer_index = _videoDecoder
						.dequeueInputBuffer(1 == _inputMode ? TIMEOUT_USEC : -1);
				if (inputBuffer_index >= 0) {
					ByteBuffer[] inputBuffers = _videoDecoder
							.getInputBuffers();
					ByteBuffer inputBuffer = inputBuffers[inputBuffer_index];
					int validlen = 0;
					// When the buffer is too small it is still queued with size 0, which hands the
					// index back to the codec, and -2 is reported.
					if (inputBuffer != null
							&& inputBuffer.capacity() >= (len)) {
						validlen = len;
						((Buffer) inputBuffer).clear();
						inputBuffer.put(data, 0, len);
					}

					// The timestamp passed is dts times 1000, for example 40 becomes 40000; no
					// flags are set.
					_videoDecoder.queueInputBuffer(inputBuffer_index, 0,
							validlen, 1000 * dts, 0);

					if (validlen > 0) {
						ret.code = DEC_BUFFER_OK;
					} else {
						ret.code = DEC_BUFFER_TOO_SMALL;
					}
				} else if (inputBuffer_index == MediaCodec.INFO_TRY_AGAIN_LATER) {
					ret.code = DEC_TRY_AGAIN_LATER;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		_lock_dec.unlock();
		return ret;
	}

	/**
	 * Maps Input's codes so that 0 gives 0, 1 gives 1, and -1 or -2 give -1.
	 */
	public int Decode(byte[] data, int len, long pts, long dts, int frameType,
			int nFrameID) {
		int ret = -1;
		ErrorInfo ret_input = Input(data, len, pts, dts, frameType, nFrameID);

		if (null != ret_input) {
			if (DEC_BUFFER_OK == ret_input.code) {
				ret = 0;
			} else if (DEC_TRY_AGAIN_LATER == ret_input.code) {
				ret = 1;
			}
		}

		return ret;
	}

	public void flush() {
		_videoDecoder.flush();
	}

	/**
	 * Copies output buffers one after another into data at pos, until a buffer arrives without
	 * BUFFER_FLAG_PARTIAL_FRAME. Only then are validLen and code 0 reported. Invalid arguments, or
	 * a decoder that is stopping, return code 0 with validLen 0.
	 */
	private ErrorInfo GetFullFrame(byte[] data, int data_len,
			INTInfo validLen, INTInfo timestamp_ms, BOOLInfo isKeyFrame,
			BOOLInfo endFrame) {
		ErrorInfo ret_enc = new ErrorInfo(DEC_BUFFER_OK);
		if (null != validLen)
			validLen.value = 0;
		if (null != timestamp_ms)
			timestamp_ms.value = 0;
		if (null != isKeyFrame)
			isKeyFrame.value = false;
		if (null != endFrame)
			endFrame.value = false;

		if (null == data || data_len <= 0 || data.length < data_len) {
			return ret_enc;
		}

		boolean isFull = false;
		int pos = 0;
		while (!isFull) {
			boolean isBreak = false;

			_lock_dec.lock();
			try {
				if (!isBreak && null == _videoDecoder) {
					isBreak = true;
					ret_enc.code = DEC_RUNTIME_ERROR;
				}

				if (!isBreak && !_bRun_Dec.get()) {
					isBreak = true;
				}

				if (!isBreak) {
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					ByteBuffer[] outputBuffers = _videoDecoder
							.getOutputBuffers();
					int status = _videoDecoder.dequeueOutputBuffer(bufferInfo,
							TIMEOUT_USEC);
					// Each negative status ends the call: TRY_AGAIN_LATER gives 1, and a format or
					// buffers change gives 2. Any other negative value keeps the previous code.
					if (status < 0) {
						if (MediaCodec.INFO_TRY_AGAIN_LATER == status) {

							ret_enc.code = DEC_TRY_AGAIN_LATER;
						} else if (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == status) {

							MediaFormat format = _videoDecoder
									.getOutputFormat();

							ret_enc.code = DEC_OUTPUT_UPDATE;
						} else if (MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED == status) {

							outputBuffers = _videoDecoder.getOutputBuffers();
							ret_enc.code = DEC_OUTPUT_UPDATE;
						}

						isBreak = true;
					} else {
						// The code is preset to -1, so a partial frame that is not followed by
						// another buffer is not reported as success.
						ret_enc.code = DEC_RUNTIME_ERROR;
						int index = status;
						ByteBuffer dec_data = outputBuffers[index];
						// For example, with data_len 100, pos 60 and size 50, the sum is 110,
						// which is over 100, so the result is -2. The buffer is still released
						// below.
						if ((bufferInfo.size + pos) <= data_len) {
							((Buffer) dec_data).position(bufferInfo.offset);
							((Buffer) dec_data).limit(bufferInfo.offset + bufferInfo.size);

							dec_data.get(data, pos, bufferInfo.size);
							pos += bufferInfo.size;
						} else {
							ret_enc.code = DEC_BUFFER_TOO_SMALL;

							isBreak = true;
						}

						if (!isBreak && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) == 0) {
							isFull = true;
						}

						int flag = bufferInfo.flags;
						if (((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME)
								&& null != isKeyFrame) {
							isKeyFrame.value = true;
						}

						if (((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM)
								&& null != endFrame) {
							endFrame.value = true;
						}
						// The time is divided by 1000 twice: 40,000,000 becomes 40,000 and then
						// 40, and that is what timestamp_ms receives. A negative value after the
						// first division also marks the end of the stream.
						long time_ms = bufferInfo.presentationTimeUs / 1000;

						if (time_ms < 0 && null != endFrame)
							endFrame.value = true;
						time_ms = time_ms / 1000;

						if (null != timestamp_ms)
							timestamp_ms.value = (int) time_ms;

						// render is true only in mode 1 with a surface, so the frame is drawn
						// there; otherwise the buffer goes back without being drawn.
						_videoDecoder.releaseOutputBuffer(index,
								1 == _inputMode && null != _surface);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret_enc.code = DEC_RUNTIME_ERROR;
			}

			_lock_dec.unlock();

			if (isBreak)
				break;
		}

		if (isFull) {
			if (null != validLen)
				validLen.value = pos;
			ret_enc.code = DEC_BUFFER_OK;
		}

		return ret_enc;
	}

	/**
	 * Drains one frame into _picture and passes any bytes to the listener, with colorSpace, dts
	 * and frameID all 0. Codes 0, 1 and 2 return 0, and codes -1 and -2 return -1. The raw code is
	 * copied into errorInfo.
	 */
	private int GetCompleteFrame(BOOLInfo endFrame, ErrorInfo errorInfo) {
		int ret = -1;
		INTInfo validLen = new INTInfo(0);
		INTInfo timestamp_ms = new INTInfo(0);
		BOOLInfo isKeyFrame = new BOOLInfo(false);
		if (endFrame != null)
			endFrame.value = false;

		ErrorInfo ret_frame = GetFullFrame(_picture, _pictureLen, validLen,
				timestamp_ms, isKeyFrame, endFrame);

		if (DEC_BUFFER_OK == ret_frame.code || DEC_TRY_AGAIN_LATER == ret_frame.code || DEC_OUTPUT_UPDATE == ret_frame.code) {
			int colorSpace = 0;
			int frameID = 0;
			long dts = 0;
			if (validLen.value > 0) {
				_lock_event.lock();
				if (null != _listener) {
					_listener.DecodeCallback_Frame(_codecType,
							_videoCodecWorker, _picture, validLen.value,
							colorSpace, dts, frameID);
				}
				_lock_event.unlock();
			}

			ret = 0;
		} else if (DEC_RUNTIME_ERROR == ret_frame.code || DEC_BUFFER_TOO_SMALL == ret_frame.code) {
			ret = -1;
		}

		if (errorInfo != null) {
			errorInfo.code = ret_frame.code;
		}

		return ret;
	}

	/**
	 * Polls until Stop, the end of the stream, or a failed drain. Between polls it sleeps for a
	 * nominal 2000 nanoseconds.
	 */
	private int Worker() {
		int ret = -1;

		while (!_isStop.get()) {
			BOOLInfo endFrame = new BOOLInfo(false);
			ErrorInfo errorInfo = new ErrorInfo();

			ret = GetCompleteFrame(endFrame, errorInfo);

			if (endFrame.value || ret != 0) {
				break;
			}

			try {
				Thread.sleep(0, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
}
