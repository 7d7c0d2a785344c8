/*
 * Watermarks one JPEG or PNG image on the calling thread. Process decodes _filePath_in, passes the
 * bitmap to the listener's OnWaterMarkCallback, and scales the result down when it is larger than
 * the preview size. SaveBitmap then writes it to _filePath_out. The outcome is returned and also
 * sent to OnComplete, which calls the listener on a new thread.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.media.mediasdk.common.SimpleFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageWaterMarkImpl extends ImageWaterMark {

	public static final String TAG = "ImageWaterMark";
	
	
	public ImageWaterMarkImpl()
	{
		_fileType = _FileType_JPEG_PNG;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

	}
	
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
	
	/**
	 * Deletes any existing file first. The extension chooses PNG or JPEG, and JPEG is used at
	 * quality 90 when the extension matches neither. Returns false for a null path, a failed
	 * compress, or an I/O error.
	 */
	public static boolean SaveBitmap(Bitmap bitmap, String path)
	{
		boolean ret = false;
		
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(f);
				
				String typeName = SimpleFile.getExtensionName(path);
				Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
				
				if (typeName != null) {
					// Example: "photo.PNG" lowercases to "png" and selects PNG, while "webp" keeps
					// the JPEG default.
					if (typeName.toLowerCase().endsWith("png")) {
						compressFormat = Bitmap.CompressFormat.PNG;
					} else if (typeName.toLowerCase().endsWith("jpeg")
							|| typeName.toLowerCase().endsWith("jpg")) {
						compressFormat = Bitmap.CompressFormat.JPEG;
					}
				}
				
				if (bitmap.compress(compressFormat, 90, out)) {
					out.flush();
					out.close();
					
					ret = true;
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		return ret;
	}

	@Override
	public boolean Process(int nWidth, int nHeight) {
		boolean ret = false;
		_nWidth_Preview = nWidth;
		_nHeight_Preview = nHeight;
		Bitmap bitmap = null;
		
		if (_filePath_in != null && _filePath_out != null) {
			try {
				bitmap = BitmapFactory.decodeFile(_filePath_in);
			} catch (Exception e) {
			}

			if (bitmap != null) {
				// A zero dimension means the decoded size is used, so the scaling step below never
				// applies.
				if (_nWidth_Preview == 0 || _nHeight_Preview == 0)
				{
					_nWidth_Preview = bitmap.getWidth();
					_nHeight_Preview = bitmap.getHeight();
				}
				
				if (_listener != null) {
					try {
						// If the callback throws, the decoded bitmap is kept without a watermark.
						bitmap = _listener.OnWaterMarkCallback(bitmap);
					} catch (Exception e) {	}
				}
				
				if (bitmap != null) {
					// Scales only when either side is larger than the preview. For example,
					// preview 800x600 and bitmap 1000x500 gives 800x600, which also stretches the
					// height.
					if (_nWidth_Preview < bitmap.getWidth() || _nHeight_Preview < bitmap.getHeight()) {
						bitmap = Bitmap.createScaledBitmap(bitmap, _nWidth_Preview, _nHeight_Preview, true);
					}
					
					if (_filePath_out != null) {
						ret = SaveBitmap(bitmap, _filePath_out);
					}
				}
				
			} //end if (bitmap != null)
			
		}
		
		// OnComplete fires on every call, including when a path is null or decoding fails.
		if (ret == true) {
			OnComplete(0, _filePath_out);
		} else {
			OnComplete(-1, null);
		}

		return ret;
	}

	@Override
	public void Cancel() {
		
	}

}
