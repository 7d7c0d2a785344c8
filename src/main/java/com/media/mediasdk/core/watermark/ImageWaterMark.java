/*
 * Queues text and image watermarks for a target image, turning corner and centre placements into
 * absolute top-left offsets. SetImage stores the width and height that the corner and centre
 * helpers measure against, so call it before them. Each helper ends in AddWaterMark_Image or
 * AddWaterMark_Text, which append one unit to a list in call order. Reset empties that list.
 */
package com.media.mediasdk.core.watermark;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

public class ImageWaterMark {
	/**
	 * One queued watermark. For a text unit, context holds the text and bitmap is null. For an
	 * image unit, bitmap holds the image and context is null. paddingLeft and paddingTop are
	 * absolute offsets from the top-left corner.
	 */
	class WaterMarkUnit {
		public int type;
		public String context;
		public Bitmap bitmap;
		
		public int paddingLeft;
		public int paddingTop;
	}
	private static final String TAG = "ImageWaterMark";
	
	public static final int _WaterMark_Text = 0;
	public static final int _WaterMark_Image = 1;
	
	private Bitmap _bitmap_src;
	private Bitmap _bitmap_dst;
	/**
	 * Holds units in the order they were added. Reset clears it, but SetImage does not.
	 */
	private List<WaterMarkUnit> _waterMarks = new LinkedList<WaterMarkUnit>();
	private int _nWidth;
	private int _nHeight;
	
	/**
	 * The corner and centre helpers read the size stored here, so they give offsets from zero if
	 * this has not been called.
	 */
	public void SetImage(Bitmap bitmap, int nWidth, int nHeight)
	{
		_bitmap_src = bitmap;
		_nWidth = nWidth;
		_nHeight = nHeight;
	}
	
	public void AddWaterMark_Image(Bitmap bitmap, int left, int top)
	{
		WaterMarkUnit wma = new WaterMarkUnit();
		wma.type = _WaterMark_Image;
		wma.context = null;
		wma.bitmap = bitmap;
		wma.paddingLeft = left;
		wma.paddingTop = top;
		_waterMarks.add(wma);
	}
	public void AddWaterMark_Image_LeftTop(Bitmap bitmap, int paddingLeft, int paddingTop)
	{
		AddWaterMark_Image(bitmap, paddingLeft, paddingTop);
	}
	public void AddWaterMark_Image_LeftBottom(Bitmap bitmap, int paddingLeft, int paddingBottom)
	{
		// Example: canvas height 720, bitmap height 100, paddingBottom 20 gives top 600. The
		// result is negative when the bitmap plus padding is taller than the canvas.
		int top = _nHeight - bitmap.getHeight() - paddingBottom;
		AddWaterMark_Image(bitmap, paddingLeft, top);
	}
	public void AddWaterMark_Image_RightTop(Bitmap bitmap, int paddingRight, int paddingTop)
	{
		// Example: canvas width 1280, bitmap width 200, paddingRight 30 gives left 1050.
		int left = _nWidth - bitmap.getWidth() - paddingRight;
		AddWaterMark_Image(bitmap, left, paddingTop);
	}
	public void AddWaterMark_Image_RightBottom(Bitmap bitmap, int paddingRight, int paddingBottom)
	{
		int left = _nWidth - bitmap.getWidth() - paddingRight;
		int top = _nHeight - bitmap.getHeight() - paddingBottom;
		AddWaterMark_Image(bitmap, left, top);
	}
	public void AddWaterMark_Image_Center(Bitmap bitmap)
	{
		// Integer division rounds toward zero. For example, (1280 - 101) / 2 gives 589.
		int left = (_nWidth - bitmap.getWidth()) / 2;
		int top = (_nHeight - bitmap.getHeight()) / 2;
		AddWaterMark_Image(bitmap, left, top);
	}
	public void AddWaterMark_Text(String context, int paddingLeft, int paddingTop)
	{
		WaterMarkUnit wma = new WaterMarkUnit();
		wma.type = _WaterMark_Text;
		wma.context = context;
		wma.bitmap = null;
		wma.paddingLeft = paddingLeft;
		wma.paddingTop = paddingTop;
		_waterMarks.add(wma);
	}
	public void AddWaterMark_Text_LeftTop(String context, int left, int top)
	{
		AddWaterMark_Text(context, left, top);
	}
	
	public void Reset()
	{
		// Only the queued marks are dropped. The source bitmap and the stored size remain.
		_waterMarks.clear();
	}
	
	public boolean Do(String input)
	{
		return false;
	}
	
	private boolean Do_Mode_In(String input) {
		return false;
	}
	
	private boolean Do_Mode_Out(String input) {
		return false;
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
