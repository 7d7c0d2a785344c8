/*
 * Groups container metadata (size, duration, codec names, presence flags) with nested AudioInfo
 * and VideoInfo objects created in the constructor.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class MetaInfo extends MediaObject{
	public float nBitrate;
	public int nWidth;
	public int nHeight;
	public int nDuration_ms;
	public String audioCodec;
	public String videoCodec;
	public boolean exist_audio;
	public boolean exist_video;
	public AudioInfo audio;
	public VideoInfo video;
	public MetaInfo(){
		super(3);
		audio=new AudioInfo();
		video=new VideoInfo();
	}
	/**
	 * Resets only the nested audio and video objects; the top-level fields keep their values.
	 */
	public void ReSet(){
		audio.ReSet();
		video.ReSet();
	}
}
