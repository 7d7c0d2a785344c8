/*
 * Describes one audio frame: the flags inherited from FrameInfo plus sample format, channel count,
 * frame type, bitrate and an end-of-frame marker. ReSet zeroes all of them, including the
 * inherited flags.
 */
package com.media.mediasdk.codec.info;

public class AudioFrameInfo extends FrameInfo{
	public int nSampleRate;
	public int nBitsPerSample;
	public int nChannels;
	public int nFrameType;
	public int nBitrate;
	//是否是帧结尾
	public boolean endFrame;
	public AudioFrameInfo(){
		super(6);
	}
	public void ReSet(){
		super.ReSet();
		nSampleRate=0;
		nBitsPerSample=0;
		nChannels=0;
		nFrameType=0;
		nBitrate=0;
		endFrame=false;
	}
	@Override
	public FrameInfo Copy(){
		AudioFrameInfo info=new AudioFrameInfo();
		info._type=this._type;
		info.flags=this.flags;
		info.nSampleRate=this.nSampleRate;
		info.nBitsPerSample=this.nBitsPerSample;
		info.nChannels=this.nChannels;
		info.nFrameType=this.nFrameType;
		info.nBitrate=this.nBitrate;
		info.endFrame=this.endFrame;
		return info;
	}
}
