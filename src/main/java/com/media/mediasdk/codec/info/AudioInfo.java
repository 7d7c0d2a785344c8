/*
 * Holds stream-level audio parameters (duration, sample rate, sample size, channels, bitrate) as
 * public mutable fields.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class AudioInfo extends MediaObject{
	//音频信息
	public int nDuration_ms;//时长
	public int nSampleRate;//采样率
	public int nBitsPerSample;//采样位数
	public int nChannels;//通道数
	public int nBitrate;//码率
	public AudioInfo(){
		super(1);
	}
	/**
	 * Zeroes the format fields but leaves nDuration_ms unchanged.
	 */
	public void ReSet(){
		nSampleRate=0;
		nBitsPerSample=0;
		nChannels=0;
		nBitrate=0;
	}
}
