/*
 * Builds GIF files from a set of images through a JNIGIFEncoder that each instance creates on
 * construction and releases in finalize. Every encode overload takes images from a different
 * source (a Bitmap array, files, resource ids, content URIs or a TypedArray). Each one makes the
 * same calls on the native encoder in the same order: AllReady(false), SetOutputPath, SetParam,
 * Process, one AddPicture per image, then AllReady(true). Each image is scaled to nWidth x nHeight
 * if needed, and its ARGB pixels are copied into one int array that is reused for every image. All
 * overloads except the TypedArray one return true exactly when SetParam returned 0, and a listener
 * set with SetEventListener receives the path reported by the native side.
 */
package com.media.mediasdk.codec.GIF;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class GIFEncoder
{
	private static final String TAG = "GIFEncoder";
	/**
	 * Defaults used when a constructor gets no value, and used by JNIGIFEncoder to replace
	 * out-of-range values.
	 */
	static public final int _Default_Delay_MS = 500;
	static public final int _Default_Quality = 10;
	static public final int _Default_Width = 320;
	static public final int _Default_Height = 320;
	static public final int _Default_Color = 256;
	
	public static GIFEncoder CreateGIFEncoder(int nWidth, int nHeight)
	{
		return CreateGIFEncoder(nWidth, nHeight, _Default_Quality, _Default_Color, _Default_Delay_MS);
	}
	
	public static GIFEncoder CreateGIFEncoder(int nWidth, int nHeight, int nQuality, int nColor, int nDelay_ms)
	{
		return new GIFEncoder(nWidth, nHeight, nQuality, nColor, nDelay_ms);
	}
	
	/**
	 * Returns null and leaves the given encoder untouched; native resources are released only by
	 * finalize, so callers can assign the result to drop their reference.
	 */
	public static GIFEncoder DestoryGIFEncoder(GIFEncoder encoder)
	{
		return null;
	}
	
	/**
	 * Native-backed encoder; it is null only after finalize has released it, and every method
	 * checks it before use.
	 */
	private JNIGIFEncoder _encoder;

	public GIFEncoder()
	{
		this(_Default_Width, _Default_Height);
	}

	public GIFEncoder(int nWidth, int nHeight)
	{
		this(nWidth, nHeight, _Default_Quality, _Default_Color, _Default_Delay_MS);
	}

	public GIFEncoder(int nWidth, int nHeight, int nQuality, int nColor, int nDelay_ms)
	{
		_encoder = JNIGIFEncoder.CreateJNI_GIFEncoder(nWidth, nHeight, nQuality, nColor, nDelay_ms);		
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		if(_encoder != null)
		{
			// Runs UnInit and returns this instance's id to the shared pool so that a later
			// encoder can reuse it.
			_encoder = JNIGIFEncoder.DestoryJNI_GIFEncoder(_encoder);
			_encoder = null;
		}
	}

	/**
	 * Returns -1 when there is no encoder, otherwise the result of the native registration.
	 */
	public int SetEventListener(GIFEncoderListener event)
	{
		int ret = -1;
		if(_encoder != null)
		{
			ret = _encoder.SetEventListener(event);
		}

		return ret;
	}
	// add picture to list
	public boolean encode(String outputPath, int nWidth, int nHeight, Bitmap[] dataList)
	{
		int ret = -1;
		if(dataList != null && dataList.length > 0 && _encoder != null)
		{
			// Frames are added between this AllReady(false) and the AllReady(true) after the loop;
			// the setup calls come in between, and Process runs before the first AddPicture.
			_encoder.AllReady(false);
			_encoder.SetOutputPath(outputPath);

			// Encoding uses the default quality and colour count and a fixed 50 ms delay, not the
			// values given to the constructor; a nonzero result skips every frame and makes encode
			// return false.
			ret = _encoder.SetParam(nWidth, nHeight, _Default_Quality, _Default_Color, 50);
			if(ret == 0)
			{
				_encoder.Process();

				int nCount = 0;
				// One buffer serves all frames and is sized for a full frame, e.g. 320x320 gives
				// 102400 ints; getPixels overwrites it for each image before AddPicture reads it.
				int[] data = new int[nWidth*nHeight];				
				for(Bitmap bitmap : dataList)
				{
					try
					{
						Bitmap source = bitmap;
						// Images of another size are scaled, to exactly nWidth x nHeight without
						// keeping the aspect ratio.
						if(nWidth != bitmap.getWidth() || nHeight != bitmap.getHeight())
						{
							bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
						}
						bitmap.getPixels(data, 0, nWidth, 0, 0, nWidth, nHeight);
						// Only a scaled copy is recycled; the caller's own Bitmap from dataList
						// is left intact.
						if(bitmap != source)
						{
							bitmap.recycle();
						}

						// Data type 3 and quality 50 are passed as fixed values; nCount rises only
						// after a frame is added, so with three bitmaps where the second throws,
						// the frames get indices 0 and 1.
						_encoder.AddPicture(data, data.length, 3, nWidth, nHeight, 50, nCount);
						++nCount;						
					}
					catch (Exception e)
					{
						
					}
				}

				// Runs even when every image failed, so once SetParam has succeeded the native
				// side is always told that the set is finished.
				_encoder.AllReady(true);
			}
		}
		return (ret == 0);		
	}	
	// add picture to list
	public boolean encode(int nWidth, int nHeight, String outputPath, List<File> fileList)
	{
		int ret = -1;
		if(fileList != null && fileList.size() > 0 && _encoder != null)
		{
			_encoder.AllReady(false);
			_encoder.SetOutputPath(outputPath);			

			ret = _encoder.SetParam(nWidth, nHeight, _Default_Quality, _Default_Color, 50);
			if(ret == 0)
			{
				_encoder.Process();

				int nCount = 0;
				Bitmap bitmap = null;
				int[] data = new int[nWidth*nHeight];
				for(File item : fileList)
				{
					// A file that cannot be read or used is skipped here, without advancing nCount.
					try 
					{
						FileInputStream input = new FileInputStream(item);
						try
						{
							// decodeStream returns null for an unreadable image; the getWidth call
							// below then throws, and the catch skips the file.
							bitmap = BitmapFactory.decodeStream(input);
						}
						finally
						{
							input.close();
						}
						if(nWidth != bitmap.getWidth() || nHeight != bitmap.getHeight())
						{//need resize
							bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
						}						

						bitmap.getPixels(data, 0, nWidth, 0, 0, nWidth, nHeight);
						// The bitmap last assigned belongs to this method, not the caller, so it
						// is recycled as soon as its pixels are copied.
						bitmap.recycle();

						_encoder.AddPicture(data, data.length, 3, nWidth, nHeight, 50, nCount);
						++nCount;
					} 
					catch (Exception e) 
					{
						
					}
				}

				_encoder.AllReady(true);
			}
		}		
		return (ret == 0);
	}
	// add picture to list
	public boolean encode(Context context, String outputPath, int nWidth, int nHeight, int[] idList)
	{
		int ret = -1;
		if((idList != null && idList.length > 0) && _encoder != null)
		{
			_encoder.AllReady(false);			
			_encoder.SetOutputPath(outputPath);

			ret = _encoder.SetParam(nWidth, nHeight, _Default_Quality, _Default_Color, 50);
			if(ret == 0)
			{
				_encoder.Process();

				int nCount = 0;
				int[] data = new int[nWidth*nHeight];
				for(int item : idList)
				{
					try
					{
						// Each id is decoded with the context's Resources; an id that throws is
						// skipped without advancing nCount.
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), item);
						if(nWidth != bitmap.getWidth() || nHeight != bitmap.getHeight())
						{
							bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
						}

						bitmap.getPixels(data, 0, nWidth, 0, 0, nWidth, nHeight);
						bitmap.recycle();
						_encoder.AddPicture(data, data.length, 3, nWidth, nHeight, 50, nCount);
						++nCount;
					}
					catch (Exception e)
					{
						
					}				
				}

				_encoder.AllReady(true);
			}
		}
		return (ret == 0);
	}
	
	/**
	 * Looks up the file-system path stored in the DATA column for a content URI, reading only the
	 * first row; it returns an empty string when the query gives no cursor, and the cursor is
	 * closed on every path.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Files.FileColumns.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			if (cursor == null) {
				return "";
			}

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	// add picture to list
	public boolean encode(Context context, String outputPath, int nWidth, int nHeight, List<Uri> idList)
	{
		int ret = -1;
		if((idList != null && idList.size() > 0) && _encoder != null)
		{
			_encoder.AllReady(false);
			_encoder.SetOutputPath(outputPath);

			ret = _encoder.SetParam(nWidth, nHeight, _Default_Quality, _Default_Color, 50);
			if(ret == 0)
			{
				_encoder.Process();

				int nCount = 0;
				int[] data = new int[nWidth*nHeight];
				for(Uri item : idList)
				{
					try
					{
						String picPath = getRealPathFromURI(context, item);
						// A URI that yields no path is skipped without an AddPicture call and
						// without advancing nCount.
						if(!TextUtils.isEmpty(picPath))
						{
							Bitmap bitmap = BitmapFactory.decodeFile(picPath);
							if(nWidth != bitmap.getWidth() || nHeight != bitmap.getHeight())
							{
								bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
							}

							bitmap.getPixels(data, 0, nWidth, 0, 0, nWidth, nHeight);
							bitmap.recycle();
							_encoder.AddPicture(data, data.length, 3, nWidth, nHeight, 50, nCount);
							++nCount;
						}
					}
					catch (Exception e)
					{
						
					}				
				}

				_encoder.AllReady(true);
			}
		}
		return (ret == 0);
	}
	
	/**
	 * Splits each int into four bytes, most significant first; e.g. 0x11223344 becomes 0x11, 0x22,
	 * 0x33, 0x44 at pixData[i*4] through pixData[i*4+3].
	 */
	static public void ints2Bytes(int [] sub_pixData, int sub_count, byte [] pixData,int pixCount){
		// each int takes four bytes in the destination
		if(sub_count > pixCount/4){
			// Clamps the count so that writes stay inside pixData: with pixCount 10, at most 2
			// ints (8 bytes) are written, and bytes 8 and 9 keep their old values.
			sub_count = pixCount/4;
		}
		for(int i=0; i<sub_count; i++){
			pixData[i*4] = (byte)(sub_pixData[i]>>24&0xff);
			pixData[i*4+1] = (byte)(sub_pixData[i]>>16&0xff);
			pixData[i*4+2] = (byte)(sub_pixData[i]>>8&0xff);
			pixData[i*4+3] = (byte)(sub_pixData[i]&0xff);
		}//end for
	}
	
	// add picture to list
	public boolean encode(Context context, String outputPath, int nWidth, int nHeight, TypedArray idarrays)
	{
		int ret = -1; 
		// Stays false, so the result depends only on ret.
		boolean issucc = false;
		if((idarrays != null && idarrays.length() > 0) && _encoder != null)
		{
			_encoder.AllReady(false);
			_encoder.SetOutputPath(outputPath);

			ret = _encoder.SetParam(nWidth, nHeight, _Default_Quality, _Default_Color, 50);
			if(ret == 0)
			{
				_encoder.Process();

				int[] data = new int[nWidth*nHeight];
				byte[] dataByte = new byte[nWidth*nHeight*4];
				for(int i=0; i < idarrays.length(); i++)
				{
					try
					{						
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), idarrays.getResourceId(i, -1));
						if(nWidth != bitmap.getWidth() || nHeight != bitmap.getHeight())
						{
							bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
						}

						bitmap.getPixels(data, 0, nWidth, 0, 0, nWidth, nHeight);
						bitmap.recycle();
						// Unlike the other overloads, the index is the array position, so a failed
						// entry leaves a gap; ret takes each AddPicture result, so the return
						// value reflects the last AddPicture that ran, or SetParam when none ran.
						ret = _encoder.AddPicture(data, data.length, 3, nWidth, nHeight, 50, i);
					}
					catch (Exception e)
					{
						// The error is printed to standard output and the loop goes on with the
						// next entry.
						System.out.println(e.toString());
					}				
				}

				_encoder.AllReady(true);
			}
		}
		
		return (ret == 0)?true:issucc;
	}

	public interface GIFEncoderListener
	{
		/**
		 * Receives a non-empty path on the main thread when JNIGIFEncoder.OnJNICallback forwards a
		 * native notification.
		 */
		void OnEncodeCallback(String filePath);
	}
}
