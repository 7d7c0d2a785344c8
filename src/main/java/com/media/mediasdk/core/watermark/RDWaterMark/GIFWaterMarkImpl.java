/*
 * Watermarks a GIF frame by frame. Process frees any earlier native encoder and decoder, then
 * starts a GIFDecoder on _filePath_in. Each decoder callback drives ReEncode. The first frame
 * creates the JNI encoder for _filePath_out, every frame goes through the listener's
 * OnWaterMarkCallback before its pixels are added, and frameIndex -1 finishes encoding. Success
 * reaches OnComplete through the encoder callback with status 0, while a failed frame reports -1.
 * Cancel and finalize release both native objects the same way.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import android.graphics.Bitmap;

import com.media.mediasdk.codec.GIF.GIFDecoder;
import com.media.mediasdk.codec.GIF.GIFEncoder;
import com.media.mediasdk.codec.GIF.GIFFrame;
import com.media.mediasdk.codec.GIF.JNIGIFEncoder;
import com.media.mediasdk.common.log.AVLog;

class GIFWaterMarkImpl extends GIFWaterMark {

	public static final String TAG = "GIFWaterMark";
	
	private JNIGIFEncoder _encoder;
	private GIFDecoder _decoder;
	
	public GIFWaterMarkImpl()
	{
		_fileType = _FileType_GIF;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (_encoder != null) {
			_encoder.Cancel();
			_encoder = JNIGIFEncoder.DestoryJNI_GIFEncoder(_encoder);
			_encoder = null;
		}
		
		if (_decoder != null) {
			_decoder.free();
			_decoder = null;
		}
	}
	
	/**
	 * Calls the listener on a newly started thread. A nonzero status is always delivered with a
	 * null path.
	 */
	private void OnComplete(final int status, final String path)
	{
		Runnable runnableUi = new Runnable(){
			@Override
			public void run() {
				if (_listener != null) {
					if (status == 0) {
						_listener.OnWaterMarkComplete(status, path);
					} else {
						_listener.OnWaterMarkComplete(status, null);
					}
				}
			}
		};
		Thread runnable = new Thread(runnableUi);
		runnable.start();
	}
	
	/*
	 * 解码一帧 逐帧添加水印 重新编码
	 */
	@Override
	public boolean Process(int nWidth, int nHeight) {
		boolean ret = false;
		_nWidth_Preview = nWidth;
		_nHeight_Preview = nHeight;

		// Releases objects from an earlier run so a repeated Process call does not leave a native
		// encoder behind.
		if (_encoder != null) {
			_encoder.Cancel();
			_encoder = JNIGIFEncoder.DestoryJNI_GIFEncoder(_encoder);
			_encoder = null;
		}
		if (_decoder != null) {
			_decoder.free();
			_decoder = null;
		}
		
		if (_filePath_in != null && _filePath_out != null) {
			if (_decoder == null) {
				GIFDecoder.GIFDecoderListener listener = new GIFDecoder.GIFDecoderListener() {
					@Override
					public void OnDecodeCallback(boolean parseStatus, int frameIndex) {
						boolean ret = false;
						
						if (parseStatus) {
							// frameIndex -1 marks the end of decoding. The frame count is passed
							// only so that ReEncode's non-negative check passes, because the
							// last-frame path ignores the frame.
							if (frameIndex == -1) {
								int count = 0;
								
								if (_decoder != null) {
									count = _decoder.getFrameCount();
								}
								
								ret = ReEncode(null, count, true);
							} else {
								// The callback index is one more than the getFrame index. For
								// example, frameIndex 1 fetches frame 0, and frame 0 makes
								// ReEncode create the encoder.
								int index = frameIndex - 1;
								ret = ReEncode(_decoder.getFrame(index), index, false);
							}
						} //end if (parseStatus)
						
						// Every failing frame reports -1, including a null frame, and decoding is
						// not stopped here.
						if (ret == false) {
							OnComplete(-1, null);
						}
					}
				};
				// The listener reads the _decoder field, so that field must be assigned before
				// start() is called below.
				_decoder = new GIFDecoder(_filePath_in, listener);
			}
			
			if (_decoder != null) {
				_decoder.start();
				ret = true;
			}
		} //end if (_filePath_in != null && _filePath_out != null)
		
		return ret;
	}
	
	/**
	 * count is the frame index for an ordinary frame and the total frame count when last is true.
	 */
	private boolean ReEncode(GIFFrame frame, int count, boolean last) {
		boolean ret = false;
		boolean skip = false;
		
		if (count < 0) {
			skip = true;
		} else {
			if (!last) {
				if (frame == null) {
					skip = true;
				}
			}
		}
		
		if (skip == false) {
			AVLog.Debug(TAG, "PictureID=" + count + " last=" + (last ? 1:0));
			
			if (!last) {
				Bitmap bitmap = null;
				if (frame != null) {
					bitmap = frame.image;
				}
				int color[] = null;
				
				if (bitmap != null) {
					// The encoder is created only at frame 0. If frame 0 has no bitmap, _encoder
					// stays null and every later frame returns false.
					if (count == 0) {
						// A zero preview dimension means the first frame's own size is used for
						// the whole output.
						if (_nWidth_Preview == 0 || _nHeight_Preview == 0) {
							_nWidth_Preview = bitmap.getWidth();
							_nHeight_Preview = bitmap.getHeight();
						}
						
						_encoder = JNIGIFEncoder.CreateJNI_GIFEncoder(_nWidth_Preview, _nHeight_Preview);
						if (_encoder != null) {
							_encoder.SetOutputPath(_filePath_out);
							GIFEncoder.GIFEncoderListener listener = new GIFEncoder.GIFEncoderListener() {
								
								@Override
								public void OnEncodeCallback(String filePath) {
									OnComplete(0, filePath);
								}
							};
							_encoder.SetEventListener(listener);
							_encoder.SetParam(_nWidth_Preview, _nHeight_Preview, 10, 256, 500);
							_encoder.AllReady(false);
							_encoder.Process();
						}
					}
					
					if (_listener != null) {
						 try {
							// If the callback throws, the assignment is skipped and the frame is
							// encoded without a watermark.
							bitmap = _listener.OnWaterMarkCallback(bitmap);
						} catch (Exception e) {
						}
					}
					
					if (bitmap != null && _encoder != null) {
						// Frames whose size differs from the preview size are scaled to it.
						if (_nWidth_Preview != bitmap.getWidth() || _nHeight_Preview != bitmap.getHeight()) {
							bitmap = Bitmap.createScaledBitmap(bitmap, _nWidth_Preview, _nHeight_Preview, true);
						}
						
						if (bitmap != null) {
							// One int per pixel with a row stride equal to the width. For example,
							// 320x240 gives 76800 entries.
							color = new int[_nWidth_Preview * _nHeight_Preview];
							bitmap.getPixels(color, 0, _nWidth_Preview, 0, 0, _nWidth_Preview, _nHeight_Preview);
							// The pixels are already copied into color, so the encoder receives
							// only the array.
							bitmap.recycle();
							
							// AddPicture returns 0 on success.
							ret = _encoder.AddPicture(color, color.length, 3,_nWidth_Preview, _nHeight_Preview, 50, count) == 0 ? true : false;
						}
					}
					
				}
			} else {
				
				if (_encoder != null) {
					// Completion is reported by the encoder's OnEncodeCallback, not by this return
					// value.
					ret = _encoder.AllReady(true) == 0 ? true : false;
				}
			}
		}

		return ret;
	}

	@Override
	public void Cancel() {
		
		if (_encoder != null) {
			_encoder.Cancel();
			_encoder = JNIGIFEncoder.DestoryJNI_GIFEncoder(_encoder);
			_encoder = null;
		}
	
		if (_decoder != null) {
			_decoder.free();
			_decoder = null;
		}
	}

}
