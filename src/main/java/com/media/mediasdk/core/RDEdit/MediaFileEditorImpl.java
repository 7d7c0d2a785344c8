/*
 * Remuxes a media file. Process checks that the input is readable, the output writable and the
 * format supported, then wires a muxer and an extractor to private handlers. Config frames add
 * muxer tracks, and data frames inside the start/end timestamp window are written. When track
 * parsing ends with every enabled stream's header ready, the muxer starts; the final extractor
 * callback then pushes all data. Muxer completion reaches the listener on a new thread. The
 * extractor and muxer are rebuilt by each Process call and released by Cancel or finalize.
 */
package com.media.mediasdk.core.RDEdit;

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

class MediaFileEditorImpl extends MediaFileEditor {
	private static final String TAG = "MediaFileEdit";

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

        // Releases the extractor and muxer if they were not already cancelled before collection.
        if (_extractor != null) {
            _extractor.Cancel();
            _extractor = null;
        }

		if (_muxer != null) {
			_muxer.Cancel();
			_muxer = null;
		}
	}

    /**
     * Set whenever AddTrack, AddData or the muxer's Process returns non-zero inside a callback;
     * reset at the start of each Process.
     */
    private AtomicBoolean _isRunningTimeError = new AtomicBoolean(false);
    private MediaExtractorWarpper _extractor = null;
    private MediaMuxerWrapper _muxer = null;

    /**
     * _video_csd0 comes from video frameType 2 and _video_csd1 from frameType 3; this class only
     * ever sets _video_csd2 to null.
     */
    private byte[] _video_csd0;
    private byte[] _video_csd1;
    private byte[] _video_csd2;

    public MediaFileEditorImpl(){
        super();
        _listener= null;
    }

	/**
	 * Returns -1 if neither audio nor video is enabled, the files are not usable or the input is
	 * unsupported. Otherwise it returns the muxer Init result or the extractor Process result.
	 */
	@Override
	public int Process(String filePath_in, String filePath_out) {
		if (_support_audio == false && _support_video == false)
            return -1;

        // Clears per-run state so that headers or csd left over from a previous run cannot mark
        // this run as ready.
        _isRunningTimeError.set(false);

        _video_csd0 = null;
        _video_csd1 = null;
        _video_csd2 = null;

        // Cancels any extractor and muxer from an earlier call before new ones are created.
        if (_extractor != null) {
            _extractor.Cancel();
            _extractor = null;
        }

		if (_muxer != null) {
			_muxer.Cancel();
			_muxer = null;
		}

		_ready_audioHead = false;
		_ready_videoHead = false;

        // A null argument keeps the path already stored in the field.
        if (filePath_in != null)
            _filePath_in = filePath_in;
        if (filePath_out != null)
            _filePath_out = filePath_out;

        boolean ready_file = false;
        try {
        try {
            File file_in = new File(_filePath_in);
            if (file_in.exists() && file_in.canRead()) {
                ready_file = true;
            }

            if (ready_file) {
                File file_out = new File(_filePath_out);
                ready_file = false;

                // Creates the output file if it is missing, so that canWrite checks a real file.
                file_out.createNewFile();

                if (file_out.canWrite())
                    ready_file = true;
            }
        } catch (Exception e) {
            ready_file = false;
            _isRunningTimeError.set(false);
            e.printStackTrace();
        }
        } catch (Throwable e) {
                throw e;
            }

        int ret = -1;

        if (ready_file) {
            VideoSize size = new VideoSize();
            INTInfo duration_ms = new INTInfo(0);
            // Support also fills size and duration_ms, but only its boolean result is used here.
            if(MediaExtractorWarpper.Support(_filePath_in, size, duration_ms) == false){
                return ret;
            }

            _muxer = new MediaMuxerWrapper();
            _muxer.SetMuxerListener(new MediaMuxerWrapper.MediaMuxerListener(){
                @Override
                public void MuxerCallback(int status, String output){
                    OnMuxerCallback(status, output);
                }
            });
            // The extractor is created only when Init returns 0.
            ret = _muxer.Init(_filePath_out);

            if (ret == 0) {
                _extractor = new MediaExtractorWarpper();
                _extractor.SupportOutputFile(false, false);
                _extractor.SetOutFormatMode(1);
                _extractor.SetExtractorListener(new MediaExtractorWarpper.MediaExtractorListener(){
                    @Override
                    public void ExtractorCallback(int mediaType, int codecType, int codecWorker, int frameType,
                                                  byte[] data, int len, long timestamp_ms, int rawID, MediaObject object) {
                        OnExtractorCallback(mediaType, codecType, codecWorker, frameType, data, len, timestamp_ms, rawID, object);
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
                    public void ExtractorCallback(int status, String output_audio, String output_video) {
                        OnExtractorCallback(status, output_audio, output_video);
                    }
                });

                // The extractor's result becomes this method's return value; its callbacks drive
                // all further work.
                ret = _extractor.Process(_filePath_in);
            }

        }

		// Any failure cancels the muxer so that no half-initialised muxer is kept.
		if (ret != 0) {
			if (_muxer != null) {
				_muxer.Cancel();
				_muxer = null;
			}
		}

        return ret;

	}

	@Override
	public void Cancel() {
        if (_extractor != null) {
            _extractor.Cancel();
            _extractor= null;
        }

		if (_muxer != null) {
			_muxer.Cancel();
			_muxer = null;
		}

	}

    /**
     * Handles one extracted buffer. mediaType 1 is audio and needs codecType 4; mediaType 2 is
     * video and needs codecType 5. Other combinations are ignored.
     */
    private void OnExtractorCallback(int mediaType, int codecType, int codecWorker, int frameType,
                                      byte[] data, int len, long timestamp_ms, int rawID, MediaObject object) {
        String str_type = "";
        if (1 == mediaType) {
            str_type = "audio";
        } else if (2 == mediaType) {
            str_type = "video";
        }
        AVLog.Debug_ByteArray(TAG, str_type, data, Long.toString(timestamp_ms) + "ms");

        if (_muxer != null) {
            int ret = -1;
            if (1 == mediaType) {
                if (_support_audio && 4 == codecType) {
                    if (1 == frameType) {
                        /// audio config info
                        boolean isFormat = false;

                        // An object of type 10 is a FormatInfo that carries a ready format;
                        // otherwise an object of type 1 adds the track from the raw config bytes.
                        if (object != null && 10 == object.GetType()) {
                            isFormat = true;
                            FormatInfo info = (FormatInfo)object;

                            if (info.format != null)
                                ret = _muxer.AddTrack(mediaType, codecType, info.format);
                        }

                        if (isFormat == false) {
                            if (object != null && 1 == object.GetType()) {
                                if (data == null || len < 2) {
                                    data= new byte[2];
                                    AudioFrameInfo audioFrame= (AudioFrameInfo)object;
                                    AudioSpecificConfig spec = new AudioSpecificConfig();
                                }

                                ret = _muxer.AddTrack(mediaType, codecType, codecWorker, object, data, null, null);
                            }
                        }

                        // _ready_audioHead gates both writing audio data and starting the muxer.
                        if (ret == 0)
                            _ready_audioHead = true;
                    } else if (2 == frameType && object != null) {
                        AudioFrameInfo audioFrame = (AudioFrameInfo)object;
                        // Audio frames are always passed as non-key frames.
                        boolean keyFrame = false;
                        int  byteLen = 0;

                        if (data != null && data.length > 0) {
                            byteLen = len;
                            if (_ready_audioHead) {
                                // With _timestamp_ms_start 1000 and _timestamp_ms_end 0, every
                                // frame at or after 1000 ms is written. With an end of 5000,
                                // frames from 1000 to 5000 ms inclusive are written. Skipped
                                // frames set ret to 0, so they are not treated as errors.
                                if (timestamp_ms >= _timestamp_ms_start && (0 >= _timestamp_ms_end || timestamp_ms <= _timestamp_ms_end))
                                    ret = _muxer.AddData(mediaType, data, byteLen, keyFrame, audioFrame.endFrame, (int)(timestamp_ms));
                                else
                                    ret = 0;
                            } else
                                ret = 0;
                        }

                    }

                    // ret stays -1 when no branch assigned it, for example with an empty data
                    // buffer, and that case also sets the error flag.
                    if (ret != 0) {
                        _isRunningTimeError.set(true);
                    }
                }
            } else if (2 == mediaType) {
                if (_support_video && 5 == codecType) {
                    if (2 == frameType || 3 == frameType) {
                        /// video csd-0 and csd-1
                        boolean isFormat = false;

                        // Only frameType 2 may carry a ready FormatInfo; frameType 3 always goes
                        // through the csd path.
                        if (object != null && 2 == frameType && 10 == object.GetType()) {
                            isFormat = true;
                            FormatInfo info = (FormatInfo)object;

                            if (info.format != null)
                                ret = _muxer.AddTrack(mediaType, codecType, info.format);
                        }

                        if (isFormat == false) {
                            if (2 == frameType) {
                                // Keeps its own copy of the first len bytes of the config data.
                                _video_csd0 = new byte[len];
                                System.arraycopy(data, 0, _video_csd0, 0, len);
                            } if (3 == frameType) {
                                _video_csd1 = new byte[len];
                                System.arraycopy(data, 0, _video_csd1, 0, len);
                            }

                            // The track is added once both csd0 and csd1 have arrived, in either
                            // order.
                            if (_video_csd0 != null && _video_csd1 != null)
                                ret = _muxer.AddTrack(mediaType, codecType, codecWorker, object, _video_csd0, _video_csd1, _video_csd2);
                        }

                        if (ret == 0)
                            _ready_videoHead = true;

                    } else if ((1 == frameType || 4 == frameType || 5 == frameType || 6 == frameType) && object != null) {
                        VideoFrameInfo videoFramInfo = (VideoFrameInfo)object;
                        boolean keyFrame = false;
                        int  byteLen = 0;

                        if (data != null && data.length > 0) {
                            byteLen = len;
                            // frameTypes 1 and 4 are written as key frames; frameTypes 5 and 6 are
                            // written as non-key frames.
                            if (1 == frameType || 4 == frameType)
                                keyFrame = true;

                            if (_ready_videoHead) {
                                if (timestamp_ms >= _timestamp_ms_start && (0 >= _timestamp_ms_end || timestamp_ms <= _timestamp_ms_end))
                                    ret = _muxer.AddData(mediaType, data, byteLen, keyFrame, videoFramInfo.endFrame, (int)(timestamp_ms));
                                else
                                    ret = 0;
                            } else
                                ret = 0;
                        }

                    }

                    if (ret != 0) {
                        _isRunningTimeError.set(true);
                    }
                }
            }

        }

    }
    /**
     * Starts the muxer only if status is 0 and every enabled stream has its header. For example,
     * if audio and video are both enabled but only the audio header arrived, the muxer is not
     * started.
     */
    private void OnExtractorCallback_TrackParseEnd(String filePath, int status, int codec_audio, int codec_video) {
        if (status == 0) {
            boolean ready = _support_audio || _support_video;
            if(ready && _support_audio)
                ready = _ready_audioHead;

            if (ready && _support_video)
                ready = _ready_videoHead;

            if (ready && _muxer != null) {
                int ret = _muxer.Process();
                if (ret != 0) {
                    _isRunningTimeError.set(true);
                }

            }

        }

	}

    private void OnExtractorCallback_DataParseEnd(String filePath, int mediaType, int status) {
	}

    /**
     * The final extractor callback hands all queued data to the muxer; the status and output paths
     * are not used.
     */
    private void OnExtractorCallback(int status, String output_audio, String output_video) {
        if (_muxer != null) {
            _muxer.AddAllData();
        }
    }

    /**
     * Reports the muxer status with the input and output paths, on a new thread for each call, so
     * the listener runs outside the muxer's callback.
     */
    private void OnMuxerCallback(int status, String output) {
		if (_listener != null) {

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					_listener.EditCallback(status, _filePath_in, output);
				}
			};
			new Thread(runnable).start();

		}

	}

}
