/*
 * Holds stream-level video parameters (duration, size, color space, frame rate, key-frame
 * interval, bitrate) as public fields.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class VideoInfo extends MediaObject{
	//视频信息
	public int nDuration_ms;//时长
	public int nWidth;//视频宽度
	public int nHeight;//视频高度
	public int nColorSpace;//颜色空间
	public int nFrameRate;//帧率
	public int nIFrameInterval;//关键帧间隔
	public int nBitrate;//码率
	public VideoInfo(){
		super(2);
	}
	/**
	 * nDuration_ms is not cleared here.
	 */
	public void ReSet(){
		nWidth=0;
		nHeight=0;
		nColorSpace=0;
		nFrameRate=0;
		nIFrameInterval=0;
		nBitrate=0;
	}
}
