/*
 * Base for per-frame descriptions. It stores a flags bitmask whose constants mirror the MediaCodec
 * buffer flags, so single bits can be tested with a bitwise AND. Each subclass must provide its
 * own Copy.
 */
package com.media.mediasdk.codec.info;

import android.media.MediaCodec;

import com.media.mediasdk.codec.common.MediaObject;

public abstract class FrameInfo extends MediaObject{
	public final static int FLAG_KEY_FRAME=MediaCodec.BUFFER_FLAG_KEY_FRAME;
	public final static int FLAG_CODEC_CONFIG=MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
	public final static int FLAG_END_OF_STREAM=MediaCodec.BUFFER_FLAG_END_OF_STREAM;
	public final static int FLAG_PARTIAL_FRAME=MediaCodec.BUFFER_FLAG_PARTIAL_FRAME;
	public int flags;
	protected FrameInfo(){
		super(5);
	}
	protected FrameInfo(int type){
		super(type);
	}
	public void ReSet(){
		flags=0;
	}
	public abstract FrameInfo Copy();
}
