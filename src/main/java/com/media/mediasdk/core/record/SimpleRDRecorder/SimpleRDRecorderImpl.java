/*
 * Previews and records MP4 files through the legacy android.hardware.Camera API and MediaRecorder,
 * either as camera video with microphone audio or as audio alone. Callers set the surface, output
 * path, preview size, rotation and recorder type, then call StartPreview, which opens the camera,
 * picks a preview size and builds the CamcorderProfile that prepareRecord later tunes. StartRecord
 * stops any running recording, deletes the old output file and starts a new one. StopRecord stops
 * it, checks the file's moov and mdat atoms and reports on a new thread. Close releases both the
 * recorder and the camera.
 */
package com.media.mediasdk.core.record.SimpleRDRecorder;

import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.media.mediasdk.UI.IRecorder;
import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.MP4HeadInfo;
import com.media.mediasdk.common.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * All state lives in instance fields, so one instance holds at most one camera and one
 * MediaRecorder.
 */
class SimpleRDRecorderImpl extends SimpleRDRecorder
{
	private int _orientation = 90;

	/**
	 * Besides choosing front or back, this value is used directly as the camera id for Camera.open
	 * and getCameraInfo, and SwitchCamera compares it with CameraInfo.facing.
	 */
	private int _cameraPosition = 0;                // 0表示后置 1表示前置
	/**
	 * Held from Camera.open until StopPreview or SwitchCamera releases it; null means no camera is
	 * held and StartPreview will open one.
	 */
	private Camera _camera;
	/**
	 * Created fresh by each prepareRecord and set back to null by releaseMediaRecorder.
	 */
	private MediaRecorder _mediaRecorder = null;
	/**
	 * True only from a successful start in prepareRecord until StopRecord, Close or the restart in
	 * StartRecord clears it.
	 */
	private boolean _isRecording;
	/**
	 * Expected to be a SurfaceHolder or a SurfaceTexture; only a SurfaceHolder is handed to the
	 * camera and the recorder as a preview target.
	 */
	private Object _surface = null;
	/**
	 * After StartPreview these hold the chosen size with the shorter side first, for example 720
	 * and 1280, and StopRecord reports them to the callback.
	 */
	private int _nPreviewWidth;
	private int _nPreviewHeight;
	/**
	 * Set from the preview size in SetPreviewSize, then overwritten by StartPreview.
	 */
	private int _nVideoWidth;
	private int _nVideoHeight;
	/**
	 * Built in StartPreview from the QUALITY_HIGH preset; prepareRecord reads and changes it, so
	 * StartPreview must run before a recording is prepared.
	 */
	private CamcorderProfile _profile;
	private String _outputFilePath = null;
	private IRecorder.IRecordCallback _recordCallback;

	/**
	 * Calls updateTexImage on each frame so that a SurfaceTexture latches the newest camera image.
	 */
	private OnFrameAvailableListener frameListener = new OnFrameAvailableListener()
	{
		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture)
		{
			surfaceTexture.updateTexImage();
		}
	};
	
	/**
	 * 1 records camera video plus microphone and 0 records the microphone only. With any other
	 * value prepareRecord sets no source and returns false.
	 */
	private int _recorderType;
	/**
	 * Quarter turns from 0 to 3, mapped to 0, 90, 180 and 270 degrees; any other value counts as
	 * 0.
	 */
	private int _rotation = 0;
	/**
	 * Used both as the camera preview frame rate and as the profile's video frame rate.
	 */
	private int _nVideoFrameRate = 15;
	/**
	 * Reset just after a recording starts; StopRecord passes its reading to the callback.
	 */
	private TimeUtil _timeUtil = new TimeUtil();
	private static final String TAG = "SimpleRDRecorder";

	/**
	 * Passes _Recorder_Ver_1 to the base, the same value GetRecordVer returns.
	 */
	public SimpleRDRecorderImpl()
	{
		super(_Recorder_Ver_1);
	}

	@Override
	protected void finalize() throws Throwable
	{

		super.finalize();
	}
	
	@Override
	public int GetRecordVer()
	{
		return _Recorder_Ver_1;
	}
	
	@Override
	public void setRecorderType(int recorder_type)
	{
		_recorderType = recorder_type;
	}

	@Override
	public void SetSurface(Object surface)
	{
		_surface = surface;
	}

	@Override
	public void SetOutputPath(String path)
	{
		_outputFilePath = path;
	}

	@Override
	public void SetResultCallback(IRecordCallback recordCallback)
	{
		_recordCallback = recordCallback;
	}

	@Override
	public void SetPreviewSize(int width, int height)
	{
		_nPreviewWidth = width;
		_nPreviewHeight = height;
		
		// The video size follows the preview size only while it is still unset (zero);
		// StartPreview later overwrites both from a size the camera supports.
		if (_nVideoWidth == 0 || _nVideoHeight == 0)
		{
			_nVideoWidth = width;
			_nVideoHeight = height;
		}
	}

	@Override
	public void SetRotation(int rotation)
	{
		_rotation = rotation;
	}
	
	/**
	 * Does no work; the camera is opened lazily by StartPreview.
	 */
	@Override
	public boolean Open()
	{
		return true;
	}

	@Override
	public void Close()
	{
		// The recorder is released first, while the camera it was given is still open; the flag is
		// then cleared and the camera released.
		releaseMediaRecorder();
		_isRecording = false;
		StopPreview();
	}

	@Override
	public void StartPreview()
	{
		// A camera is opened only when none is held, so after SwitchCamera the camera it opened is
		// kept.
		if (_camera == null)
		{
            // Any position other than 0 or 1 falls back to 0 before being used as a camera id.
            if (_cameraPosition != 1) {
                if (_cameraPosition != 0) {
                    _cameraPosition = 0;
                }
            }
			try
			{
				_camera = Camera.open(_cameraPosition);
			} catch (Exception e)
			{
				// If opening fails, _camera stays null and the rest of the method is skipped.
				_camera = null;
			}
		}

		if (_camera != null)
		{
			// Converts the quarter-turn index to degrees; for example 1 becomes 90.
			int rotation = 0;
			
			if (0 == _rotation)
			{
				rotation = 0;
			}
			else if (1 == _rotation)
			{
				rotation = 90;
			}
			else if (2 == _rotation)
			{
				rotation = 180;
			}
			else if (3 == _rotation)
			{
				rotation = 270;
			}
			
			// 计算预览需要如何旋转
	        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
	        android.hardware.Camera.getCameraInfo(_cameraPosition, info);
	        // Example: a back camera mounted at 90 with rotation 90 gives (90 - 90 + 360) % 360 =
	        // 0. A front camera mounted at 270 with rotation 0 gives 270, which is mirrored to 90.
	        int view_rotation_for_preview = 0;
	        if (_cameraPosition == 1)
	        {
	        	// 如果是前置摄像机，需要做一个反向映射
	        	view_rotation_for_preview = (info.orientation + rotation) % 360;
	        	view_rotation_for_preview = (360 - view_rotation_for_preview) % 360;
	        }
	        else
	        {
	        	view_rotation_for_preview = (info.orientation - rotation + 360) % 360;
	        }
	        _camera.setDisplayOrientation(view_rotation_for_preview);
	        
	        try
			{
	        	int nWidth = _nPreviewWidth;
	    		int nHeight = _nPreviewHeight;
	    		// Puts the longer side first, so a request of 720 by 1280 becomes 1280 by 720
	    		// before the ratio and height targets are formed.
	    		if (nWidth < nHeight)
	    		{
	    			int temp = nWidth;
	    			nWidth = nHeight;
	    			nHeight = temp;
	    		}
				if (_surface instanceof SurfaceHolder)
				{
					SurfaceHolder surfaceHolder = (SurfaceHolder) _surface;
					_camera.setPreviewDisplay(surfaceHolder);
				} 
				
				// A SurfaceTexture is recognised here but not attached to the camera.
				if (_surface instanceof SurfaceTexture)
				{
					SurfaceTexture surfaceTexture = (SurfaceTexture) _surface;
				}
				
				Parameters parameters = _camera.getParameters();
				
				List<Size> sizes = parameters.getSupportedPreviewSizes();
				List<Size> videoSizes = parameters.getSupportedVideoSizes();
				Size optimizedSize = null;
				Size optimizedPictureSize = null;

				// Aspect ratios within 0.1 of the target count as matching; for 1280 by 720 the
				// target is about 1.78, so a 1.6 size is skipped and a 1.78 size is kept.
				final double ASPECT_TOLERANCE = 0.1;
		        final double ASPECT_TOLERANCE_videoSizes = 0.1;
		        double targetRatio_preview = (double)nWidth / nHeight;
		        double targetRatio_picture = (double)nWidth / nHeight;
		        int targetHeight_preview = nHeight;
		        int targetHeight_picture = nHeight;
		        
		        // Try to find an size match aspect ratio and size
		        for (Size size : sizes)
		        {
		        	double ratio = (double) size.width / size.height;
		        	if (Math.abs(ratio - targetRatio_preview) > ASPECT_TOLERANCE)
		        	{
		        		continue;
		        	}
		        	// An absolute difference can't be negative, so this passes only when the
		        	// height equals the target exactly; the first such size in list order wins.
		        	if (Math.abs(size.height - targetHeight_preview) <= 0.0)
		        	{
		        		optimizedSize = size;
		        		break;
		        	}
		        }
		        
		        // Cannot find the one match the aspect ratio, ignore the
				// requirement
		        if (optimizedSize == null)
		        {
		            // minDiff starts at Double.MAX_VALUE, so the first listed size always passes.
		            // Whenever the list is non-empty, this picks the size with the closest height.
		            double minDiff = Double.MAX_VALUE;
		            for (Size size : sizes)
		            {
		                if (Math.abs(size.height - targetHeight_preview) < minDiff)
		                {
		                	optimizedSize = size;
		                    minDiff = Math.abs(size.height - targetHeight_preview);
		                }
		            }
		        }
		        
		        // Cannot find one that has the height smaller than specified
				// height
		        if (optimizedSize == null)
		        {
		            for (Size size : sizes)
		            {
		                if (size.height < targetHeight_preview)
		                {
		                    if (optimizedSize == null)
		                    {
		                    	optimizedSize = size;
		                    }
		                    else if (optimizedSize.height < size.height)
		                    {
		                    	optimizedSize = size;
		                    }
		                }
		            }
		        }
		        
		        // The chosen preview size sets the ratio and height that the video size search
		        // aims for; with no chosen size, the requested values stay.
		        if (optimizedSize != null)
		        {
		        	targetRatio_picture = (double)optimizedSize.width/optimizedSize.height;
		        	targetHeight_picture = optimizedSize.height;
		        }
		        
		        // Only the first video size within ratio tolerance is examined, because the loop
		        // breaks there; that size is kept only if its height exactly equals the target.
		        for (Size size : videoSizes)
		        {
		        	double ratio = (double) size.width / size.height;
		        	if (Math.abs(ratio - targetRatio_picture) > ASPECT_TOLERANCE_videoSizes)
		        	{
		        		continue;
		        	}
		        	if (Math.abs(size.height - targetHeight_picture) <= 0.0)
		        	{
		        		optimizedPictureSize = size;
		        	}
		        	break;
		        }
		        
		        // Cannot find the one match the aspect ratio, ignore the
				// requirement
		        if (optimizedPictureSize == null)
		        {
		            double minDiff = Double.MAX_VALUE;
		            for (Size size : videoSizes)
		            {
		                // Every difference is below Double.MAX_VALUE, so this takes the first
		                // listed video size.
		                if (Math.abs(size.height - targetHeight_picture) < minDiff)
		                {
		                	optimizedPictureSize = size;
		                    break;
		                }
		            }
		        }
		        
		        // Cannot find one that has the height smaller than specified
				// height
		        if (optimizedPictureSize == null)
		        {
		            for (Size size : videoSizes)
		            {
		                if (size.height < targetHeight_picture)
		                {
		                    if (optimizedPictureSize == null)
		                    {
		                    	optimizedPictureSize = size;
		                    }
		                    else if (optimizedPictureSize.height < size.height)
		                    {
		                    	optimizedPictureSize = size;
		                    }
		                }
		            }
		        }
		        
		        int nPreviewVideoWidth = 0;
		        int nPreviewVideoHeight = 0;

		        // 设置preview属性
				if (optimizedSize != null)
				{
					nPreviewVideoWidth = optimizedSize.width;
					nPreviewVideoHeight = optimizedSize.height;
				}

				// setPreviewSize gets the longer side first; a 720 by 1280 size would be passed as
				// 1280 by 720.
				if (optimizedSize.width >= optimizedSize.height)
				{
					nPreviewVideoWidth = optimizedSize.width;
					nPreviewVideoHeight = optimizedSize.height;
				}
				else
				{
					nPreviewVideoWidth = optimizedSize.height;
					nPreviewVideoHeight = optimizedSize.width;
				}

				parameters.setPreviewSize(nPreviewVideoWidth, nPreviewVideoHeight);
				// The stored preview fields use the opposite order, shorter side first: 1280 by
				// 720 is stored as width 720, height 1280.
				if (nPreviewVideoWidth > nPreviewVideoHeight)
				{
					_nPreviewWidth = nPreviewVideoHeight;
					_nPreviewHeight = nPreviewVideoWidth;
				}
				else
				{
					_nPreviewWidth = nPreviewVideoWidth;
					_nPreviewHeight = nPreviewVideoHeight;
				}

				// 设置video属性
				_nVideoWidth = _nPreviewWidth;
				_nVideoHeight = _nPreviewHeight;
				// The profile starts from the device's high-quality preset and takes the landscape
				// preview size as its frame size.
				_profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

				_profile.videoFrameWidth = nPreviewVideoWidth;
				_profile.videoFrameHeight = nPreviewVideoHeight;
				// The bit rate is 1.8 times the pixel count: 1280 by 720 gives 1,658,880.
				// prepareRecord later replaces it for video recordings.
				_profile.videoBitRate = (int) (_profile.videoFrameHeight * 1.8f * _profile.videoFrameWidth);

		        List<String> modes = parameters.getSupportedFocusModes();
		        if (modes != null)
		        {
		        	for (String item : modes)
		        	{
		        	}
		        }

		        // 帧率
				parameters.setPreviewFrameRate(_nVideoFrameRate);

				// 设置zoom
				if (parameters.isZoomSupported())
				{
					// Zoom index 1 is one step above no zoom, and it is set whenever zoom is
					// supported.
					parameters.setZoom(1);
				}
				
				List<String> focus_modes = parameters.getSupportedFocusModes();
				if (null != focus_modes)
				{
					// Auto focus is set first and then replaced by continuous video focus when
					// that mode is also listed, so continuous video wins when both exist.
					if (focus_modes.contains(Parameters.FOCUS_MODE_AUTO))
					{
						parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
					}
					if (focus_modes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
					{
						parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					}
				}

				List<String> whiteBalance_modes = parameters.getSupportedWhiteBalance();
				if (null != whiteBalance_modes)
				{
					if (whiteBalance_modes.contains(Parameters.WHITE_BALANCE_AUTO))
					{
		            	parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
					}
				}
				// All parameter changes take effect in this single setParameters call, made before
				// the preview starts.
				_camera.setParameters(parameters);
				_camera.startPreview();

			} catch (IOException e1)
			{
				// Only setPreviewDisplay in this block declares IOException. Runtime exceptions
				// from the parameter calls are not caught here and reach the caller.
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void StopPreview()
	{
		// Releasing the camera also ends its preview; nulling the field lets StartPreview open a
		// camera again.
		if (_camera != null)
		{
			_camera.release();
			_camera = null;
			Log.d("Recorder", "release Camera");
		}
	}

	@Override
	public void SwitchCamera()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Toggles 1 to 0 and anything else to 1, then looks for a camera whose facing equals the
		// new value (CAMERA_FACING_BACK is 0, CAMERA_FACING_FRONT is 1).
		int cameraCount = Camera.getNumberOfCameras();
		// 切换前后摄像头
        if (_cameraPosition == 1) {
            _cameraPosition = 0;
        } else if (_cameraPosition == 0) {
            _cameraPosition = 1;
        } else {
            _cameraPosition = 1;
        }
		for (int i = 0; i < cameraCount; i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == _cameraPosition)
			{// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
				try
				{
					// The held camera is stopped and released before another one is opened.
					if (_camera != null)
					{
						_camera.stopPreview();
						_camera.release();
					}
					_camera = null;
					_camera = Camera.open(i);
					// _camera is already set here, so StartPreview keeps this camera and only
					// reapplies orientation and parameters, using _cameraPosition as the id for
					// getCameraInfo.
					StartPreview();
					// Stops at the first camera with the wanted facing that opens. A failure is
					// logged and the next one is tried. If none opens, the position stays
					// toggled.
					return;
				} catch (Exception ex)
				{
					Log.e(TAG, "SwitchCamera failed", ex);
				}
			}
		}
	}

	@Override
	public void TurnLightOn()
	{
		if (_camera != null)
		{
			Camera.Parameters parameters = _camera.getParameters();
			if (parameters != null)
			{
				List<String> flashModes = parameters.getSupportedFlashModes();

				if (flashModes != null)
				{
					// Check if camera flash exists
					if (flashModes != null)
					{
						// Check if camera flash exists
						String flashMode = parameters.getFlashMode();
						// The mode changes only when the flash is not already in torch mode and
						// torch is listed as supported; otherwise nothing is written back.
						if (!Parameters.FLASH_MODE_TORCH.equals(flashMode))
						{
							// Turn on the flash
							if (flashModes.contains(Parameters.FLASH_MODE_TORCH))
							{
								parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
								_camera.setParameters(parameters);
							} else
							{
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void TurnLightOff()
	{
		if (_camera != null)
		{
			final Camera.Parameters parameters = _camera.getParameters();
			if (parameters != null)
			{
				final List<String> flashModes = parameters.getSupportedFlashModes();

				if (flashModes != null)
				{
					// Check if camera flash exists
					if (flashModes != null)
					{
						// Check if camera flash exists
						String flashMode = parameters.getFlashMode();
						// As in TurnLightOn, parameters are written only when the mode is not
						// already off and off is a listed mode.
						if (!Parameters.FLASH_MODE_OFF.equals(flashMode))
						{
							// Turn off the flash
							if (flashModes.contains(Parameters.FLASH_MODE_OFF))
							{
								parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
								_camera.setParameters(parameters);
							} else
							{
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * Clamps the value to the camera's maximum zoom index; for example 40 becomes 30 when
	 * getMaxZoom returns 30. A maximum of 0 means there are no zoom steps, so nothing is set.
	 */
	private void setZoom(int value)
	{
		if (_camera != null)
		{
			Parameters parameters = _camera.getParameters();
			if (parameters.isZoomSupported())
			{
				int maxZoom = parameters.getMaxZoom();
				if (maxZoom == 0)
				{
					return;
				}
				if (value > maxZoom)
				{
					value = maxZoom;
				}
				parameters.setZoom(value);
				_camera.setParameters(parameters);
			}
		}
	}

	/**
	 * Builds, prepares and starts a MediaRecorder for _recorderType and returns whether recording
	 * started; every path that returns false first releases the recorder.
	 */
	private boolean prepareRecord()
	{
		boolean _bAudioSourceIsReady = false;
		boolean _bVideoSourceIsReady = false;
		File outputFile;

		try
		{
			_mediaRecorder = new MediaRecorder();

			if (_recorderType == 1)// VIDEO_RECORDER
			{
				// The camera must be unlocked before MediaRecorder can use it; StartRecord locks
				// it again after stopping.
				_camera.unlock();

				_mediaRecorder.setCamera(_camera);

				MediaRecorder.getAudioSourceMax();
				// Each source is tried on its own, and a failure only clears that source's ready
				// flag, so recording can go ahead with video alone or audio alone.
				try
				{
					_mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					_bAudioSourceIsReady = true;
				} catch (IllegalStateException e)
				{
					_bAudioSourceIsReady = false;
				} catch (Exception e)
				{
					_bAudioSourceIsReady = false;
				}

				try
				{
					// 必须在setOutputFormat（）之前setVideoSource()	
					_mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					_bVideoSourceIsReady = true;
				} catch (IllegalStateException e)
				{
					_bVideoSourceIsReady = false;
				} catch (Exception e)
				{
					_bVideoSourceIsReady = false;
				}
				
				// With a microphone the audio is 44.1 kHz stereo AAC at 64000 bit/s, since the
				// later bit rate assignment wins; without one, every audio field is zeroed.
				if (_bAudioSourceIsReady)
				{
					_profile.audioSampleRate = 44100;
					_profile.audioChannels = 2;
					_profile.audioBitRate = 16;
					_profile.audioCodec = MediaRecorder.AudioEncoder.AAC;

					_profile.audioBitRate = 64000;
				} else
				{
					_profile.audioSampleRate = 0;
					_profile.audioChannels = 0;
					_profile.audioBitRate = 0;
					_profile.audioCodec = 0;

					_profile.audioBitRate = 0;
				}

				_profile.videoCodec = MediaRecorder.VideoEncoder.H264;
				// Replaces StartPreview's rate with 2 times width times height, for example
				// 1,843,200 for 1280 by 720.
				_profile.videoBitRate = 2 * _profile.videoFrameWidth * _profile.videoFrameHeight;
				_profile.videoFrameRate = _nVideoFrameRate;

				// 必须在setAudioEncoder()/setVideoEncoder()之前setOutputFormat()
				_profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
				try
				{
					// Exceptions from setProfile are logged, and setup carries on.
					_mediaRecorder.setProfile(_profile);	// 这句要放在setVideoEncoder()/setAudioEncoder()之前
				} catch (Exception e)
				{
					Log.e(TAG, "setProfile failed", e);
				}
				
				// The SurfaceHolder's surface is also given to the recorder as its preview
				// display.
				if (_surface instanceof SurfaceHolder)
				{
					SurfaceHolder surfaceHolder = (SurfaceHolder) _surface;
					_mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
				}
				if (_surface instanceof SurfaceTexture)
				{
					SurfaceTexture surfaceTexture = (SurfaceTexture) _surface;
				}

				// Same quarter-turn to degrees conversion as in StartPreview.
				int rotation = 0;
				if (0 == _rotation)
				{
					rotation = 0;
				}
				else if (1 == _rotation)
				{
					rotation = 90;
				}
				else if (2 == _rotation)
				{
					rotation = 180;
				}
				else if (3 == _rotation)
				{
					rotation = 270;
				}

				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(_cameraPosition, info);
				int view_rotation_for_recoder = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					if (_cameraPosition == 1)
					{
						view_rotation_for_recoder = (info.orientation + rotation) % 360;
						view_rotation_for_recoder = (360 - view_rotation_for_recoder) % 360;
					}
					else
					{
						view_rotation_for_recoder = (info.orientation - rotation + 360) % 360;
					}
					view_rotation_for_recoder = info.orientation;
				}
				else
				{
					if (_cameraPosition == 1)
					{
						view_rotation_for_recoder = (info.orientation + rotation) % 360;
						view_rotation_for_recoder = (360 - view_rotation_for_recoder) % 360;
					}
					else
					{
						view_rotation_for_recoder = (info.orientation - rotation + 360) % 360;
					}
					view_rotation_for_recoder = info.orientation;
				}
				// On both SDK branches the hint ends up as info.orientation, the camera's mounting
				// angle, because each branch finishes by assigning it.
				_mediaRecorder.setOrientationHint(view_rotation_for_recoder);
			} else if (_recorderType == 0)// AUDIO_RECORDER
			{
				// Audio-only mode sets each parameter separately instead of calling setProfile, in
				// the order source, format, encoder, then rates. _profile still comes from
				// StartPreview; if it is null, the access throws and the outer catch returns
				// false.
				_mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				_bAudioSourceIsReady = true;

				_profile.audioSampleRate = 44100;
				_profile.audioChannels = 2;
				_profile.audioBitRate = 16;
				_profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				_profile.audioBitRate = 64000;

				_profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

				_mediaRecorder.setOutputFormat(_profile.fileFormat);
				_mediaRecorder.setAudioEncoder(_profile.audioCodec);
				_mediaRecorder.setAudioSamplingRate(_profile.audioSampleRate);
				_mediaRecorder.setAudioChannels(_profile.audioChannels);
				_mediaRecorder.setAudioEncodingBitRate(_profile.audioBitRate);
			}

			// A null _outputFilePath makes the File constructor throw, which the catch below turns
			// into a false return.
			outputFile = new File(_outputFilePath);
		} catch (Exception e)
		{
			e.printStackTrace();

			Log.d("MediaRecorder", "Exception prepareRecord: ");
			releaseMediaRecorder();
			return false;
		}

		try
		{
			// Failures here are swallowed, and setup carries on to prepare.
			_mediaRecorder.setOutputFile(outputFile.getPath());
		} catch (IllegalStateException e)
		{
		} catch (Exception e)
		{
		}

		try
		{
			// Prepare and start run only when at least one source was set; the audio-only branch
			// always marks its source ready once setAudioSource returns.
			if (_bAudioSourceIsReady || _bVideoSourceIsReady)
			{
				_mediaRecorder.prepare();
				_mediaRecorder.start();
			}
			else
			{
				Log.d("MediaRecorder", "No audio or video source for MediaRecorder");
				releaseMediaRecorder();
				return false;
			}
			// The timer is reset right after start(), and StopRecord later reads it for the
			// callback.
			_timeUtil.Reset();
			_isRecording = true;
			Log.d("Recorder", "Start Record");

			return true;
		} catch (IllegalStateException e)
		{
			Log.d("MediaRecorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			return false;
		} catch (IOException e)
		{
			Log.d("MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			return false;
		} catch (RuntimeException r)
		{
			// Any other runtime failure from prepare or start also releases the recorder and
			// returns false.
			Log.d("Recorder", r.toString());
			releaseMediaRecorder();
			Log.d("Recorder", "RuntimeException: start() is called immediately after stop()");
			return false;
		}
	}

	private void releaseMediaRecorder()
	{
		// reset comes before release; once the field is null, later calls do nothing.
		if (_mediaRecorder != null)
		{
			_mediaRecorder.reset();
			_mediaRecorder.release();
			_mediaRecorder = null;
			Log.d("Recorder", "release Recorder");
		}
	}

	@Override
	public void StartRecord()
	{
		// An active recording is stopped and released first, and the camera is locked back before
		// the next prepareRecord unlocks it again.
		if (_isRecording)
		{
			try
			{
				_mediaRecorder.setPreviewDisplay(null);
				_mediaRecorder.stop();
			} catch (RuntimeException e)
			{
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
				// for example right after start; the recorder is released anyway.
				Log.d(TAG ,"RuntimeException: stop() is called immediately after start()");
			}
			releaseMediaRecorder();
			_camera.lock();
			_isRecording = false;
		}

		if (null != _outputFilePath)
		{
			// 如果已经存在了这个文件，则删除掉
			File file = new File(_outputFilePath);
			// Deleting a leftover file means any file found at this path later can only come from
			// the new recording.
			if (file.exists())
			{
				file.delete();
			}
		}

		if (!_isRecording)
		{
			// The result of prepareRecord is not checked here; isRecording tells callers whether
			// the start succeeded.
			prepareRecord();
		}
	}

	@Override
	public void StopRecord()
	{
		Log.d("Recorder", "stopRecordUnSave");

		if (_isRecording)
		{
			// The flag is cleared before stopping, and the finally block releases the recorder
			// even when stop throws.
			_isRecording = false;
			try
			{
				_mediaRecorder.setPreviewDisplay(null);
				_mediaRecorder.stop();
			} catch (RuntimeException e)
			{
				Log.d("Recorder", "RuntimeException: stop() is called immediately after start()");
			}finally
			{
				releaseMediaRecorder();
			}

			if (null != _recordCallback)
			{
				boolean ret = false;
				MP4HeadInfo info = new MP4HeadInfo();
				// MP4FileAtomReady fills info, and the result counts as valid only when both the
				// moov and mdat flags are set.
				FileUtil.MP4FileAtomReady(_outputFilePath, info);
				if (true == info.exist_moov && true == info.exist_mdat)
				{
					ret = true;
				}
			
				if (true == ret)
				{
					_timeUtil.GetCurrentTime_MS();
				}
				
				final boolean ret_time_final = ret;
				
				// The callback runs on a newly started thread, so its code can't assume it runs on
				// the caller's thread.
				Runnable runable = new Runnable()
				{
					@Override
					public void run()
					{
						// Width and height are the shorter-side-first preview fields, and the
						// timer is read on the new thread, after the file check.
						_recordCallback.RecordCallback(ret_time_final, _outputFilePath, _nPreviewWidth, _nPreviewHeight, _timeUtil.GetCurrentTime_MS());
					}
				};
				new Thread(runable).start();
			}
		}
	}

	@Override
	public boolean isRecording()
	{
		return _isRecording;
	}
}
