/*
 * Supplies screen sizes and dp/px conversions from one shared instance that keeps the Context
 * passed on its first request. The size getters read the current orientation on every call, so
 * they report portrait-oriented dimensions whichever way the device is turned.
 */
package com.media.mediasdk.UI;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class PixelsUtils {

	private static PixelsUtils _instance=null;
	private  Context _context=null;
	
	/**
	 * Double-checked creation: later calls ignore their context argument and return the first
	 * instance.
	 */
	public static PixelsUtils getInstance(final Context context) {
		if (_instance == null) {
			synchronized(PixelsUtils.class){
				if(_instance==null)
					_instance=new PixelsUtils(context);
			}
		}
		
		return _instance;
	}
	
	private PixelsUtils(Context context){
		_context=context;
	}

	public int getWidthPixels(){
		DisplayMetrics displayMetrics =_context.getResources().getDisplayMetrics();
		Configuration cf = _context.getResources().getConfiguration(); //获取设置的配置信息
		
		int ori = cf.orientation;          //获取屏幕方向
		// In landscape the metrics' height is the short side, so it is returned as the width; e.g.
		// 1920x1080 landscape metrics give 1080.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) //横屏
			return displayMetrics.heightPixels;
		else if (ori == Configuration.ORIENTATION_PORTRAIT) //竖屏
			return displayMetrics.widthPixels;
		
		// Orientations other than landscape or portrait yield 0.
		return 0;
	}
	
	public int getHeightPixels(){
		DisplayMetrics displayMetrics =_context.getResources().getDisplayMetrics();
		Configuration cf = _context.getResources().getConfiguration(); //获取设置的配置信息
		
		int ori = cf.orientation;          //获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) //横屏
			return displayMetrics.widthPixels;
		else if (ori == Configuration.ORIENTATION_PORTRAIT) //竖屏
			return displayMetrics.heightPixels;
		
		return 0;		
	}

	public int dp2px(float dpValue) {
		final float scale = _context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest; e.g. 10.3dp at
		// density 2.0 gives 20.6+0.5, truncated to 21.
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	public int px2dp(float pxValue) {
		final float scale = _context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
