/*
 * Mixes two media files into one output file, taking audio frames from the first input and video
 * frames from the second and writing both through a single muxer. Process resets the session,
 * checks the files, and initialises the muxer. It then starts two extractors, each with a listener
 * that forwards only one media type to the shared handlers. Track headers become muxer tracks, and
 * the muxer's own Process starts only after both the audio head and the video head are ready. The
 * extractor that finishes track parsing first waits for the other inside the synchronized
 * track-end handler. Once both extractors report their end, AddAllData is called, and muxer
 * results reach the listener on a new thread.
 */
package com.media.mediasdk.core.RDEdit;

import android.media.MediaFormat;

import com.media.mediasdk.codec.common.AudioSpecificConfig;
import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.AudioFrameInfo;
import com.media.mediasdk.codec.info.FormatInfo;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.VideoFrameInfo;
import com.media.mediasdk.common.log.AVLog;
import com.media.mediasdk.core.media.store.MediaExtractorWarpper;
import com.media.mediasdk.core.media.store.MediaMuxerWrapper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one mixing session at a time, and its state is read and written from the extractor
 * callback threads as well as the caller's thread.
 */
class MediaFileMixerImpl extends MediaFileMixer {

	private final static String TAG = "MediaFileEdit";

	/**
	 * Set to true whenever an AddTrack, AddData or muxer Process call returns nonzero, and cleared
	 * at the start of each Process.
	 */
	private AtomicBoolean _isRunningTimeError = new AtomicBoolean(false);		// 多线程实时性有关的错误
	private MediaExtractorWarpper _extractor1 = null;         	// 媒体源解析封装器1
	private MediaExtractorWarpper _extractor2 = null;         	// 媒体源解析封装器2
	private MediaMuxerWrapper _muxer = null;						// 混合器
	/**
	 * Video codec-config chunks are kept between callbacks, because frameType 2 and frameType 3
	 * arrive in separate calls; _video_csd2 is only ever reset here.
	 */
	private byte _video_csd0[];
	private byte _video_csd1[];
	private byte _video_csd2[];
	/**
	 * Counts the extractors that have reported their overall end; reaching 2 triggers AddAllData.
	 */
	private int _extractorsEnded;
	/**
	 * Counts the track-parse-end calls; once it reaches 2, no caller keeps waiting.
	 */
	private int _trackParseEnded;

	public MediaFileMixerImpl() {
		super(_Processor_Ver_2);
		_listener = null;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (null != _extractor1) {
			_extractor1.Cancel();
			_extractor1 = null;
		}
		if (null != _extractor2) {
			_extractor2.Cancel();
			_extractor2 = null;
		}
		if (null != _muxer) {
			_muxer.Cancel();
			_muxer = null;
		}
	}

	@Override
	public int Process(String filePath_in1, String filePath_in2, String filePath_out) {
		int ret = -1;

		// Any other processor type returns -1 without touching the session state.
		if (1 == _processor_type || 2 == _processor_type || 3 == _processor_type) {
			_isRunningTimeError.set(false);

			_video_csd0 = null;
			_video_csd1 = null;
			_video_csd2 = null;

			// Tears down the previous session, so that the callbacks of the new run see only the
			// new extractors and muxer.
			if (null != _extractor1) {
				_extractor1.Cancel();
				_extractor1 = null;
			}
			if (null != _extractor2) {
				_extractor2.Cancel();
				_extractor2 = null;
			}
			if (null != _muxer) {
				_muxer.Cancel();
				_muxer = null;
			}

			// The handlers depend on both head flags being false until each track has actually
			// been added.
			_ready_audioHead = false;
			_ready_videoHead = false;
			_extractorsEnded = 0;
			_trackParseEnded = 0;

			// A null argument keeps the path that the field already holds.
			if (null != filePath_in1) {
				_filePath_in1 = filePath_in1;
			}
			if (null != filePath_in2) {
				_filePath_in2 = filePath_in2;
			}
			if (null != filePath_out) {
				_filePath_out = filePath_out;
			}
			if (null != _filePath_out) {
				int len = _filePath_out.length();
			}

			// Both inputs must exist and be readable; the output is created if it is missing and
			// must be writable.
			boolean ready_file = false;
			try {
				File file_in1 = new File(_filePath_in1);
				File file_in2 = new File(_filePath_in2);
				if (file_in1.exists() && file_in1.canRead() && file_in2.exists() && file_in2.canRead()) {
					File file_out = new File(_filePath_out);
					file_out.createNewFile();
					if (file_out.canWrite()) {
						ready_file = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				_isRunningTimeError.set(false);
			}

			if (ready_file) {
				VideoSize videoSize = new VideoSize();
				INTInfo duration_ms = new INTInfo(0);
				// The do-while(false) lets each failed step break out to the shared muxer cleanup
				// below.
				do {
					// The check stops the run only when both inputs fail it, and in that case ret
					// is still -1.
					if (!MediaExtractorWarpper.Support(_filePath_in1, videoSize, duration_ms)) {
						if (!MediaExtractorWarpper.Support(_filePath_in2, videoSize, duration_ms)) {
							break;
						}
					}

					// The muxer is created and initialised before either extractor starts, so the
					// first callbacks already find it.
					_muxer = new MediaMuxerWrapper();
					_muxer.SetMuxerListener(new MediaMuxerWrapper.MediaMuxerListener() {
						@Override
						public void MuxerCallback(int status, String filePath) {
							OnMuxerCallback(status, filePath);
						}
					});
					ret = _muxer.Init(_filePath_out);
					if (ret != 0) {
						break;
					}

					_extractor1 = new MediaExtractorWarpper();
					_extractor1.SupportOutputFile(false, false);
					_extractor1.SetOutFormatMode(1);
					_extractor1.SetExtractorListener(new MediaExtractorWarpper.MediaExtractorListener() {

						@Override
						public void ExtractorCallback(int mediaType, int codecType, int codecWorker, int frameType, byte[] data, int length, long timestamp_ms, int rawID, MediaObject mediaObject) {
							// this extractor only feeds audio
							if (1 == mediaType) {
								OnExtractorCallback(mediaType, codecType, codecWorker, frameType, data, length, timestamp_ms, rawID, mediaObject);
							}
						}

						@Override
						public void ExtractorCallback_TrackParseEnd(int status, int codec_audio, int codec_video) {
							OnExtractorCallback_TrackParseEnd(_filePath_out, status, codec_audio, codec_video);
						}

						@Override
						public void ExtractorCallback_DataParseEnd(int mediaType, int status) {
							OnExtractorCallback_DataParseEnd(_filePath_out, mediaType, status);
						}

						@Override
						public void ExtractorCallback(int status, String filePath_out_audio, String filePath_out_video) {
							OnExtractorCallback(status, filePath_out_audio, filePath_out_video);
						}
					});
					// The first extractor reads input 1 as its primary file.
					ret = _extractor1.Process(_filePath_in1, _filePath_in2, _filePath_out);
					if (ret != 0) {
						break;
					}

					_extractor2 = new MediaExtractorWarpper();
					_extractor2.SupportOutputFile(false, false);
					_extractor2.SetOutFormatMode(1);
					_extractor2.SetExtractorListener(new MediaExtractorWarpper.MediaExtractorListener() {

						@Override
						public void ExtractorCallback(int mediaType, int codecType, int codecWorker, int frameType, byte[] data, int length, long timestamp_ms, int rawID, MediaObject mediaObject) {
							// this extractor only feeds video
							if (2 == mediaType) {
								OnExtractorCallback(mediaType, codecType, codecWorker, frameType, data, length, timestamp_ms, rawID, mediaObject);
							}
						}

						@Override
						public void ExtractorCallback_TrackParseEnd(int status, int codec_audio, int codec_video) {
							OnExtractorCallback_TrackParseEnd(_filePath_out, status, codec_audio, codec_video);
						}

						@Override
						public void ExtractorCallback_DataParseEnd(int mediaType, int status) {
							OnExtractorCallback_DataParseEnd(_filePath_out, mediaType, status);
						}

						@Override
						public void ExtractorCallback(int status, String filePath_out_audio, String filePath_out_video) {
							OnExtractorCallback(status, filePath_out_audio, filePath_out_video);
						}
					});
					// The second extractor swaps the paths so that it reads input 2 as its primary
					// file.
					ret = _extractor2.Process(_filePath_in2, _filePath_in1, _filePath_out);
					if (ret != 0) {
						break;
					}
				} while (false);

				if (ret != 0 && null != _muxer) {
					_muxer.Cancel();
					_muxer = null;
				}
			} else {
				ret = -1;
			}
		}

		return ret;
	}

	@Override
	public void Cancel() {
		if (null != _extractor1) {
			_extractor1.Cancel();
			_extractor1 = null;
		}
		if (null != _extractor2) {
			_extractor2.Cancel();
			_extractor2 = null;
		}
		if (null != _muxer) {
			_muxer.Cancel();
			_muxer = null;
		}
	}

	/**
	 * Logs every frame it receives. Only audio with codecType 4 and video with codecType 5 reach
	 * the muxer; other combinations are only logged.
	 */
	private void OnExtractorCallback(int mediaType, int codecType, int codecWorker, int frameType, byte[] data, int length, long timestamp_ms, int rawID, MediaObject mediaObject) {
		String str_type = "";
		if (1 == mediaType) {
			str_type = "audio";
		} else if (2 == mediaType) {
			str_type = "video";
		}
		String tail = Long.toString(timestamp_ms) + "ms";
		AVLog.Debug_ByteArray(TAG, str_type, data, tail);

		// Frames that arrive after Cancel are dropped here.
		if (null == _muxer) {
			return;
		}

		int ret = -1;
		do {
			byte[] csd1 = null;
			byte[] csd2 = null;

			if (1 == mediaType) {
				if (4 == codecType) {
					// frameType 1 carries the track header, 2 carries frame data
					if (1 == frameType) {
						boolean addFormat = false;
						do {
							// A FormatInfo (object type 10) supplies a ready MediaFormat, and it
							// is used in place of raw config bytes.
							if (null != mediaObject && mediaObject.GetType() == 10) {
								addFormat = true;
								FormatInfo formatInfo = (FormatInfo) mediaObject;
								MediaFormat format = formatInfo.format;
								if (null != format) {
									ret = _muxer.AddTrack(mediaType, codecType, format);
								}
							}

							if (!addFormat) {
								byte[] configData = data;
								// Raw config is accepted only with an AudioFrameInfo (type 1).
								// Config data that is null or shorter than 2 bytes is replaced by
								// a fresh 2-byte buffer.
								if (null != mediaObject && mediaObject.GetType() == 1) {
									if (null == configData || length < 2) {
										configData = new byte[2];
										AudioFrameInfo frameInfo = (AudioFrameInfo) mediaObject;
										new AudioSpecificConfig();
									}
									ret = _muxer.AddTrack(mediaType, codecType, codecWorker, mediaObject, configData, csd1, csd2);
								}
							}

							// If no track was added, ret stays -1 and the error flag below is set.
							if (0 == ret) {
								_ready_audioHead = true;
							}
						} while (false);
					} else if (2 == frameType && null != mediaObject) {
						AudioFrameInfo frameInfo = (AudioFrameInfo) mediaObject;
						if (null != data && data.length > 0) {
							// Frames that arrive before the audio head is accepted are skipped
							// with ret 0, so they do not set the error flag.
							ret = _ready_audioHead ? _muxer.AddData(mediaType, data, length, false, frameInfo.endFrame, (int) timestamp_ms) : 0;
						}
					}
					if (0 != ret) {
						_isRunningTimeError.set(true);
					}
				}
			} else if (2 == mediaType) {
				if (5 == codecType) {
					// frameType 2 and 3 carry the codec config, the others carry frame data
					if (2 == frameType || 3 == frameType) {
						boolean addFormat = false;
						do {
							// A FormatInfo is taken only with frameType 2.
							if (null != mediaObject && 2 == frameType && mediaObject.GetType() == 10) {
								addFormat = true;
								FormatInfo formatInfo = (FormatInfo) mediaObject;
								MediaFormat format = formatInfo.format;
								if (null != format) {
									ret = _muxer.AddTrack(mediaType, codecType, format);
								}
							}

							if (!addFormat) {
								if (2 == frameType) {
									// The config bytes are copied, so that they are still held
									// when the other chunk arrives in a later call.
									_video_csd0 = new byte[length];
									System.arraycopy(data, 0, _video_csd0, 0, length);
								} else if (3 == frameType) {
									_video_csd1 = new byte[length];
									System.arraycopy(data, 0, _video_csd1, 0, length);
								}
								// The track is added from raw bytes only once both csd0 and csd1
								// are held, whichever of them came first.
								if (null != _video_csd0 && null != _video_csd1) {
									byte[] configData = _video_csd0;
									csd1 = _video_csd1;
									ret = _muxer.AddTrack(mediaType, codecType, codecWorker, mediaObject, configData, csd1, csd2);
								}
							}

							if (0 == ret) {
								_ready_videoHead = true;
							}
						} while (false);
					} else if (1 == frameType || 4 == frameType || 5 == frameType || 6 == frameType) {
						if (null != mediaObject) {
							VideoFrameInfo frameInfo = (VideoFrameInfo) mediaObject;
							if (null != data && data.length > 0) {
								// FrameTypes 1 and 4 are passed as key frames, and 5 and 6 are
								// not. Frames that arrive before the video head is ready are
								// skipped with ret 0.
								ret = _ready_videoHead ? _muxer.AddData(mediaType, data, length, 1 == frameType || 4 == frameType, frameInfo.endFrame, (int) timestamp_ms) : 0;
							}
						}
					}
					if (0 != ret) {
						_isRunningTimeError.set(true);
					}
				}
			}
		} while (false);
	}

	/**
	 * The muxer starts once both files have given their track; the extractor that comes first waits
	 * here, so that its frames don't fill the muxer's queue before the other track is added.
	 */
	private synchronized void OnExtractorCallback_TrackParseEnd(String filePath, int status, int codec_audio, int codec_video) {
		// The counter is incremented under the object lock, because the two extractors call this
		// method from their own threads.
		_trackParseEnded++;
		// A call that finds both heads ready starts the muxer and wakes any extractor still
		// waiting below.
		if (0 == status && _ready_audioHead && _ready_videoHead && null != _muxer) {
			if (0 != _muxer.Process()) {
				_isRunningTimeError.set(true);
			}
			notifyAll();
		}
		// wait(100) releases the lock so the other extractor can enter. The loop rechecks every
		// 100 ms and ends when both heads are ready, status is nonzero, the muxer is cleared, or
		// both track ends have been counted. An interrupt returns at once.
		while (0 == status && !(_ready_audioHead && _ready_videoHead) && null != _muxer && _trackParseEnded < 2) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void OnExtractorCallback_DataParseEnd(String filePath, int mediaType, int status) {

	}

	/**
	 * Each extractor reports its own end; all data is added once both have.
	 */
	private synchronized void OnExtractorCallback(int status, String filePath_out_audio, String filePath_out_video) {
		// Because of the short-circuit, the counter advances only while a muxer is held, so end
		// reports that arrive after Cancel are not counted.
		if (null != _muxer && ++_extractorsEnded == 2) {
			_muxer.AddAllData();
		}
	}

	/**
	 * The listener runs on a new thread, so its work does not hold up the muxer's callback thread;
	 * the audio path argument is always null.
	 */
	private void OnMuxerCallback(int status, String filePath) {
		if (null != _listener) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					_listener.MixCallback(status, null, filePath);
				}
			};
			new Thread(runnable).start();
		}
	}

	public static void AudioSynthesizer(String audio1, String audio2) {
	}

	public static void VideoSynthesizer(String video1, String video2) {
	}

}
