package com.media.mediasdk.codec.common;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

public interface SurfaceViewUI {
	
	int GetType();
	
	boolean SupportOutputSurfaceTexture();

	/**
	 * 1. 在纹理上渲染
	 */
	SurfaceTexture DrawSurface();

	/**
	 * 2. 在SurfaceView上渲染
	 * 
	 * @param yData
	 * @param yStride
	 * @param videoHeight
	 * @param format
	 * @param rotate
	 */
	void DrawSurface(byte[] yData, int yStride, int videoHeight, int format, int rotate);

	void SetSurfaceViewUI_Callback(SurfaceViewUI_Callback callback);
	
	/**
	 * 获取纹理ID
	 * 
	 * @return
	 */
	public int GetTextureID();

	/**
	 * 获取SurfaceTexture主要给外部消耗
	 */
	public SurfaceTexture GetSurfaceTexture();

	/**
	 * 获取SurfaceView
	 */
	public SurfaceView GetSurfaceView();
	
	/**
	 * 设备初始化
	 * 
	 * @param videoWidth
	 *            视频宽度
	 * @param videoHeight
	 *            视频高度
	 * @param videoRotate
	 *            视频旋转角度
	 * @param pixelFormat
	 *            帧图像像素格式
	 */
	public void Init(int videoWidth, int videoHeight, int videoRotate, int pixelFormat);
}
