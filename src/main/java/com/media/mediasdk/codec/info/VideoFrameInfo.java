/*
 * Describes one video frame: the inherited flags plus dimensions, frame type, frame rate,
 * key-frame interval, bitrate and an end-of-frame marker.
 */
package com.media.mediasdk.codec.info;

public class VideoFrameInfo extends FrameInfo{
	public int nWidth;
	public int nHeight;
	public int nFrameType;
	public int nFrameRate;
	public int nIFrameInterval;
	public int nBitrate;
	//是否是帧结尾
	public boolean endFrame;
	public VideoFrameInfo(){
		super(7);
	}
	/**
	 * Calls super.ReSet first, so the inherited flags are cleared along with the video fields.
	 */
	public void ReSet(){
		super.ReSet();
		nWidth=0;
		nHeight=0;
		nFrameType=0;
		nFrameRate=0;
		nIFrameInterval=0;
		nBitrate=0;
		endFrame=false;
	}
	@Override
	public FrameInfo Copy(){
		VideoFrameInfo info=new VideoFrameInfo();
		info._type=this._type;
		info.flags=this.flags;
		info.nWidth=this.nWidth;
		info.nHeight=this.nHeight;
		info.nFrameType=this.nFrameType;
		info.nFrameRate=this.nFrameRate;
		info.nIFrameInterval=this.nIFrameInterval;
		info.nBitrate=this.nBitrate;
		info.endFrame=this.endFrame;
		return info;
	}
}
