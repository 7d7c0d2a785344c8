/*
 * Reads an MP4 through a file texture provider and re-encodes its frames with a surface encoder
 * into a store, with an optional on-screen preview. Init builds the store, the provider (which
 * gets the same store and reports status to OnProviderStatus), and a VideoSurfaceProcessor whose
 * observers are the encoder and, if requested, a SurfaceShower. _bInit gates most setters, so
 * calls made before Init or after UnInit do nothing; _bStart tracks Open and Close. When the
 * provider reports meta info, the encoder is configured and opened. When the provider finishes,
 * the store is closed, and the store listener passes the result to the IProcessorCallback on a new
 * thread.
 */
package com.media.mediasdk.core.record.RDRecorder;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.MP4HeadInfo;
import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.FileInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.common.AVException;
import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.common.Size;
import com.media.mediasdk.common.TimeUtil;
import com.media.mediasdk.core.media.ITextureProvider;
import com.media.mediasdk.core.media.ITextureProvider_File;
import com.media.mediasdk.core.media.MediaConfig;
import com.media.mediasdk.core.media.SurfaceEncoder;
import com.media.mediasdk.core.media.SurfaceShower;
import com.media.mediasdk.core.media.VideoSurfaceProcessor;
import com.media.mediasdk.core.media.store.IStore;
import com.media.mediasdk.core.record.IFileProcessor;

import java.io.File;

public class FileProcessor extends IFileProcessor implements ITextureProvider.ProviderListener {
	private ITextureProvider _provider;

	private SurfaceShower _shower;

	private SurfaceEncoder _surfaceEncoder;

	private VideoSurfaceProcessor _textureProcessor;

	private IStore _muxer;
	private TimeUtil _timeUtil = new TimeUtil();
	private boolean _bInit = false;
	private boolean _bStart = false;
	private IProcessorCallback _processorCallback;

	public FileProcessor() {
		super(_Processor_Ver_2);
		_bInit = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int GetProcessorVer() {
		return _Processor_Ver_2;
	}

	@Override
	public void setProcessorType(int type) {

	}

	@Override
	public boolean Init(boolean supportPreview) {
		// A second Init without an UnInit in between returns false and keeps the existing
		// pipeline.
		if (_bInit)
			return false;

		_bStart = false;
		_muxer = IStore.CreateStoreInstance();
		_muxer.SetStoreListener(new IStore.IStoreListener() {
			@Override
			public void OnStoreStatusCallback(boolean ret,
					String outputFilePath) {
				OnStoreResult_Callback(ret, outputFilePath);
			}
		});
		// Provider type 1 is the file provider; the casts in this class assume that, and the
		// provider is given the same store as the encoder.
		_provider = ITextureProvider.CreateProviderInstance(1);// file
		if (_provider != null) {
			ITextureProvider_File provider_file = (ITextureProvider_File) _provider;
			provider_file.SetStore(_muxer);
		}
		// Registering this object routes provider status events to OnProviderStatus, which opens
		// the encoder and closes the store.
		if (_provider != null)
			_provider.SetProviderCallback(this);// callback

		_surfaceEncoder = new SurfaceEncoder();
		_surfaceEncoder.setStore(_muxer);
		_textureProcessor = new VideoSurfaceProcessor();
		_textureProcessor.setTextureProvider(_provider);
		_textureProcessor.AddObserver(_surfaceEncoder);
		// Without preview, _shower stays null, so the preview methods do nothing and
		// IsSupportPreview returns false.
		if (supportPreview) {
			_shower = new SurfaceShower();
			_shower.setOutputSize(720, 1280);
			_textureProcessor.AddObserver(_shower);
		}
		_bInit = true;
		return true;
	}

	@Override
	public void UnInit() {
		// Only a started pipeline is closed; the references are then dropped, and Init may be
		// called again.
		if (_bStart) {
			Close();
		}
		_textureProcessor = null;
		_provider = null;
		_surfaceEncoder = null;
		_muxer = null;
		_shower = null;
		_bInit = false;
	}

	@Override
	public boolean Support(String filepath, VideoSize media_size_output,
			Integer media_duration_output) {
		// Only a path with a case-insensitive mp4 extension that names an existing file continues.
		// For example, "a.MP4" passes, while "a", "a.mov" or a null path returns false.
		boolean file_exist = false;
		if (filepath != null) {
			try {
				String ext_name = SimpleFile.getExtensionName(filepath);
				if (ext_name == null) {
					ext_name = "";
				}
				if (ext_name.length() <= 0) {
					file_exist = false;
				} else {
					if (ext_name.equalsIgnoreCase("mp4")) {
						File file = new File(filepath);
						file_exist = file.exists();
						file.canRead();
					}
				}
			} catch (Exception e) {
				return false;
			}
		}

		if (!file_exist) {
			return false;
		} else {
			try {
				// The retriever must yield a numeric duration; a missing or non-numeric value
				// makes Long.valueOf throw, and the method returns false.
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(filepath);
					Long.valueOf(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				} finally {
					try {
						retriever.release();
					} catch (Exception ex) {
					}
				}
			} catch (Exception e) {
				return false;
			}

			boolean exist_video_H264 = false;
			MediaExtractor extractor = null;
			try {
				extractor = new MediaExtractor();
				extractor.setDataSource(filepath);
				int count = extractor.getTrackCount();
				for (int trackId = 0; trackId < count; trackId++) {
					MediaFormat format = null;
					format = extractor.getTrackFormat(trackId);
					String strMime = format.getString(MediaFormat.KEY_MIME);
					// Only video tracks whose MIME type matches AVC count toward the result.
					if (!strMime.startsWith("audio") && strMime.startsWith("video")) {
						String strMimeTemp;
						// Below SDK 21 the MediaFormat constant is unavailable, so the same string
						// is written out literally.
						if (android.os.Build.VERSION.SDK_INT < 21)
							strMimeTemp = "video/avc";
						else
							strMimeTemp = MediaFormat.MIMETYPE_VIDEO_AVC;

						if (strMime.equalsIgnoreCase(strMimeTemp)) {
							int duration = 0;
							try {
								if (format
										.containsKey(MediaFormat.KEY_DURATION)) {
									// The track duration is in microseconds; for example, 12500000
									// becomes 12500 ms.
									duration = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000);
								}
								if (media_duration_output != null) {
									media_duration_output = duration;
								}
							} catch (Exception ex) {
							}
							int rotation = 0;
							try {
								if (format
										.containsKey(MediaFormat.KEY_ROTATION)) {
									rotation = format
											.getInteger(MediaFormat.KEY_ROTATION);
								}

								// A track missing width or height, or whose format lookups throw,
								// is skipped.
								if (!format.containsKey(MediaFormat.KEY_WIDTH)) {
									continue;
								}
								if (!format.containsKey(MediaFormat.KEY_HEIGHT)) {
									continue;
								}
							} catch (Exception ex) {
								continue;
							}
							try {
								int width = 0;
								int height = 0;
								// A rotation of 90 or 270 swaps the axes: a 1920x1080 track
								// rotated 90 reports width 1080 and height 1920.
								if (rotation % 180 != 0) {
									width = format
											.getInteger(MediaFormat.KEY_HEIGHT);
									height = format
											.getInteger(MediaFormat.KEY_WIDTH);
								} else {
									width = format
											.getInteger(MediaFormat.KEY_WIDTH);
									height = format
											.getInteger(MediaFormat.KEY_HEIGHT);
								}
								// This is written for each qualifying AVC track, so when there are
								// several, the last one's size remains.
								if (media_size_output != null) {
									media_size_output.nWidth = width;
									media_size_output.nHeight = height;
								}
								if (width > 0 && height > 0) {
									exist_video_H264 = true;
								}

							} catch (Exception e) {
							}
						}
					}
				}
			} catch (Exception e) {
				// Any extractor failure returns false, and the finally block releases the
				// extractor on every path.
				return false;
			} finally {
				if (extractor != null) {
					extractor.release();
				}
			}
			return exist_video_H264;
		}
	}

	@Override
	public void SetInputPath(String videopath) {
		if (_bInit)
			if (_provider != null) {
				ITextureProvider_File provider_file = (ITextureProvider_File) _provider;
				provider_file.SetInputPath(videopath);
			}
	}

	@Override
	public void SetOutputPath(String outputPath) {
		if (_bInit)
			if (_muxer != null)
				_muxer.SetOutputPath(outputPath);
	}

	@Override
	public void SetSurface(Object surface) {
		if (_bInit)
			if (_shower != null) {
				_shower.setSurface(surface);
			}
	}

	@Override
	public int GetDuration_MS() {
		long duration_ms = 0;
		if (_bInit)
			if (_provider != null) {
				ITextureProvider_File provider_file = (ITextureProvider_File) _provider;
				duration_ms = provider_file.GetMediaDuration();
			}
		// The provider's duration is narrowed to int milliseconds.
		return (int) duration_ms;
	}

	@Override
	public void SetStartTimeStamp(int time_ms) {

	}

	@Override
	public void SetEndTimeStamp(int time_ms) {

	}

	@Override
	public void SetPreviewSize(int width, int height) {
		if (_bInit)
			if (_shower != null) {
				_shower.setOutputSize(width, height);
			}
	}

	@Override
	public void SetResultCallback(IProcessorCallback processorCallback) {
		_processorCallback = processorCallback;
	}

	@Override
	public void SetRotation(int rotation) {

	}

	@Override
	public boolean Open() {
		boolean bRet = false;
		// Open acts only after Init and when not already started; the timer is reset so later
		// callback times count from here.
		if (_bInit)
			if (!_bStart) {
				bRet = _textureProcessor.start();
				_timeUtil.Reset();
				_bStart = true;
			}
		return bRet;
	}

	@Override
	public void Close() {
		// Stops the frame processor first, then the provider, the encoder and the store, so the
		// store closes after its writers. The shower is closed even when nothing was started.
		if (_bInit) {
			if (_bStart) {
				if (_textureProcessor != null) {
					_textureProcessor.stop();
				}
				if (_provider != null) {
					_provider.Close();
				}
				if (_surfaceEncoder != null) {
					_surfaceEncoder.close();
				}
				if (_muxer != null) {
					try {
						_muxer.Close();
					} catch (AVException e) {
						e.printStackTrace();
					}
				}
				_bStart = false;
			}
			if (_shower != null) {
				_shower.close();
			}
		}
	}

	@Override
	public void StartPreview() {
		if (_bInit)
			if (_shower != null) {
				_shower.open();
			}
	}

	@Override
	public void StopPreview() {
		if (_bInit)
			if (_shower != null) {
				_shower.close();
			}
	}

	@Override
	public boolean IsSupportPreview() {
		boolean ret = false;
		if (_bInit) {
			if (_shower != null) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public boolean isRecording() {
		return false;
	}

	@Override
	public boolean OnProviderStatus(int type_in_category, int nStatus,
			MediaObject param, int ext) {
		MetaInfo metaInfo = null;
		FileInfo fileInfo = null;
		if (param != null) {
			// Type 3 is cast to MetaInfo and type 4 to FileInfo; other types leave both null.
			if (param.GetType() == 3) {
				metaInfo = (MetaInfo) param;
			} else if (param.GetType() == 4) {
				fileInfo = (FileInfo) param;
			}
		}
		// only the video category is handled
		if (1 == type_in_category) {
			// 0: meta info available, 1: provider finished
			if (0 == nStatus) {
				// The encoder takes the source's width, height, frame rate, I-frame interval and
				// bitrate. Without MetaInfo, it opens with whatever config it already had.
				if (_surfaceEncoder != null) {
					if (metaInfo != null) {
						MediaConfig encode_config = new MediaConfig();
						encode_config.mVideo.width = metaInfo.video.nWidth;
						encode_config.mVideo.height = metaInfo.video.nHeight;
						encode_config.mVideo.frameRate = metaInfo.video.nFrameRate;
						encode_config.mVideo.iframe = metaInfo.video.nIFrameInterval;
						encode_config.mVideo.bitrate = metaInfo.video.nBitrate;
						_surfaceEncoder.setConfig(encode_config);
					}
					_surfaceEncoder.open();
				}
			} else if (1 == nStatus) {
				// If closing the store throws, the failure is reported here directly with a null
				// path and zero size; otherwise the result arrives through the store listener set
				// in Init.
				if (_muxer != null) {
					try {
						_muxer.Close();
					} catch (AVException e) {
						e.printStackTrace();
						if (_processorCallback != null) {
							_processorCallback.ProcessorCallback(false, null, 0, 0,
									_timeUtil.GetCurrentTime_MS());
						}
					}
				}
			}
		}
		// Returns true for every status and category.
		return true;
	}

	/**
	 * Called by the store listener. It reports only when a callback is set and ret is true. It
	 * downgrades to false a file lacking a moov or mdat atom, takes the size from the encoder
	 * rather than the preview, and calls back on a new thread, reading the time value when that
	 * thread runs.
	 */
	public void OnStoreResult_Callback(boolean ret, String outputFilePath) {

		if (_processorCallback != null) {
			boolean ret_time = ret;
			if (ret_time) {
				MP4HeadInfo head_info = new MP4HeadInfo();
				FileUtil.MP4FileAtomReady(outputFilePath, head_info);
				if (!(head_info.exist_moov && head_info.exist_mdat)) {
					ret_time = false;
				}
				if (ret_time) {
					_timeUtil.GetCurrentTime_MS();
				}
				Size size = _surfaceEncoder.GetOutputSize();
				final Size _size = size;
				final String path = outputFilePath;
				final boolean ret_final = ret_time;
				Runnable runable = new Runnable() {
					@Override
					public void run() {
						_processorCallback.ProcessorCallback(ret_final, path,
								_size.getWidth(), _size.getHeight(),
								_timeUtil.GetCurrentTime_MS());
					}
				};
				Thread thread = new Thread(runable);
				thread.start();
			}
		}
	}
}
