/*
 * Records a camera feed and sound into one output store while showing a preview. The constructor
 * creates a single store that is shared by the surface encoder and the sound recorder. It also
 * creates a camera texture provider and registers both the on-screen shower and the encoder as
 * observers of one VideoSurfaceProcessor. Open starts the frame processor, StartPreview opens the
 * shower, and StartRecord opens the audio and video outputs. StopRecord closes audio, then video,
 * then the store, whose listener reports the result through OnStoreResult_Callback on a new
 * thread.
 */
package com.media.mediasdk.core.record.RDRecorder;

import com.media.mediasdk.UI.IRecorder;
import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.MP4HeadInfo;
import com.media.mediasdk.common.AVException;
import com.media.mediasdk.common.Size;
import com.media.mediasdk.common.TimeUtil;
import com.media.mediasdk.core.OpenGL.TextureFilterWrap;
import com.media.mediasdk.core.media.ITextureProvider;
import com.media.mediasdk.core.media.ITextureProvider_Camera;
import com.media.mediasdk.core.media.SoundRecorder;
import com.media.mediasdk.core.media.SurfaceEncoder;
import com.media.mediasdk.core.media.SurfaceShower;
import com.media.mediasdk.core.media.VideoSurfaceProcessor;
import com.media.mediasdk.core.media.store.IStore;

class CameraRecorderImpl extends CameraRecorder {
	private SurfaceShower mShower;

	private SoundRecorder mSoundRecord;

	private SurfaceEncoder mSurfaceStore;

	private VideoSurfaceProcessor mTextureProcessor;

	private ITextureProvider _provider;
	private IStore _muxer;
	private TimeUtil _timeUtil = new TimeUtil();
	private IRecorder.IRecordCallback _recordCallback;
	private String _tempMP4FilePath;

	public CameraRecorderImpl() {
		super(_Recorder_Ver_2);

		_muxer = IStore.CreateStoreInstance();
		_muxer.SetStoreListener(new IStore.IStoreListener() {
			@Override
			public void OnStoreStatusCallback(boolean ret, String outputFilePath) {
				OnStoreResult_Callback(ret, outputFilePath);
			}
		});

		mShower = new SurfaceShower();
		// The preview and the encoder both start at 720x1280; SetPreviewSize later changes only
		// the shower, so the encoded size stays as set here.
		mShower.setOutputSize(720, 1280);

		mSurfaceStore = new SurfaceEncoder();
		mSurfaceStore.setStore(_muxer);
		mSurfaceStore.setOutputSize(720, 1280);

		mSoundRecord = new SoundRecorder(_muxer);

		mTextureProcessor = new VideoSurfaceProcessor();
		// Provider type 0 is the camera provider. If creation returns null, the processor still
		// receives null, and SwitchCamera and the light methods do nothing.
		_provider = ITextureProvider.CreateProviderInstance(0);// camera
		if (_provider != null) {
			_provider.SetPreviewParam(720, 1280, 20, false);
		}
		mTextureProcessor.setTextureProvider(_provider);
		mTextureProcessor.AddObserver(mShower);
		mTextureProcessor.AddObserver(mSurfaceStore);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Called by the store listener. Nothing is reported when no callback is set or when ret is
	 * false. A true ret is downgraded to false when the file lacks a moov or mdat atom, and that
	 * false is still passed on.
	 */
	public void OnStoreResult_Callback(boolean ret, String outputFilePath) {

		if (_recordCallback != null) {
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
				// The reported size is the encoder's output size, not the preview size.
				Size size = mSurfaceStore.GetOutputSize();
				final Size _size = size;
				final String path = outputFilePath;
				final boolean ret_final = ret_time;
				Runnable runable = new Runnable() {
					@Override
					public void run() {
						// The time value is read when the thread runs; TimeUtil was reset in
						// StartRecord.
						_recordCallback.RecordCallback(ret_final, path, _size
								.getWidth(), _size.getHeight(),
								_timeUtil.GetCurrentTime_MS());
					}
				};
				// A new thread keeps the user callback off the thread that delivered the store
				// result.
				Thread thread = new Thread(runable);
				thread.start();
			}
		}
	}

	@Override
	public int GetRecordVer() {
		return _Recorder_Ver_2;
	}

	@Override
	public void setRecorderType(int type) {

	}

	public void setRenderer(TextureFilterWrap renderer) {
		if (mTextureProcessor != null) {
			mTextureProcessor.setRenderer(renderer);
		}
	}

	@Override
	public void SetSurface(Object surface) {
		if (mShower != null) {
			mShower.setSurface(surface);
		}
	}

	@Override
	public void SetOutputPath(String outputPath) {

		_tempMP4FilePath = outputPath;
		_muxer.SetOutputPath(outputPath);
	}

	@Override
	public void SetResultCallback(IRecorder.IRecordCallback recordCallback) {
		_recordCallback = recordCallback;
	}

	@Override
	public void SetPreviewSize(int width, int height) {
		if (mShower != null) {
			mShower.setOutputSize(width, height);
		}
	}

	@Override
	public void SetRotation(int rotation) {

	}

	@Override
	public boolean Open() {
		return mTextureProcessor.start();
	}

	@Override
	public void Close() {
		try {
			mTextureProcessor.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Close stops frame production first and then calls StopRecord, so closing also finishes
		// any recording in progress.
		StopRecord();
	}

	@Override
	public void StartPreview() {
		mShower.open();
	}

	@Override
	public void StopPreview() {
		mShower.close();
	}

	@Override
	public void SwitchCamera() {
		if (_provider != null) {
			if (_provider instanceof ITextureProvider_Camera) {
				ITextureProvider_Camera provider_camera = (ITextureProvider_Camera) _provider;
				provider_camera.Switch();// switch camera
			}
		}
	}

	@Override
	public void TurnLightOn() {
		if (_provider != null) {
			if (_provider instanceof ITextureProvider_Camera) {
				ITextureProvider_Camera provider_camera = (ITextureProvider_Camera) _provider;
				provider_camera.TurnLightOn();
			}
		}
	}

	@Override
	public void TurnLightOff() {
		if (_provider != null) {
			if (_provider instanceof ITextureProvider_Camera) {
				ITextureProvider_Camera provider_camera = (ITextureProvider_Camera) _provider;
				provider_camera.TurnLightOff();
			}
		}
	}

	@Override
	public void StartRecord() {
		// Both encoders are opened before sound capture starts, and the timer is reset last so
		// reported time counts from this point.
		mSoundRecord.openAudioEncoder();
		mSurfaceStore.open();
		mSoundRecord.start();
		_timeUtil.Reset();
	}

	@Override
	public void StopRecord() {
		// Each close sits in its own try block so one failure does not skip the rest; the store is
		// closed only after both producers.
		try {
			mSoundRecord.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mSurfaceStore.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (_muxer != null) {
				_muxer.Close();
			}
		} catch (AVException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRecording() {
		return false;
	}
}
