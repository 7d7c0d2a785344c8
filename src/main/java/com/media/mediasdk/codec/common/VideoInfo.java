/*
 * Plain mutable holder for a video's width, height and frame rate.
 */
package com.media.mediasdk.codec.common;

/**
 * 视频信息
 *
 */
public class VideoInfo {
	public int nWidth;
	public int nHeight;
	public int nFrameRate;			
}
