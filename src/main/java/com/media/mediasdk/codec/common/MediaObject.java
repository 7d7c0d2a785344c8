/*
 * Abstract base for media objects that carry an integer type tag, set once by the constructor and
 * read back through GetType; each subclass must supply ReSet.
 */
package com.media.mediasdk.codec.common;

//音视频对象
public abstract class MediaObject {
	/**
	 * Type codes run from 0x0 to 0xC; GetType returns whichever code a subclass passed to the
	 * public constructor.
	 */
	public static final int _MediaObject_Type_Unknown = 0x0;
	public static final int _MediaObject_Type_AudioInfo = 0x1;
	public static final int _MediaObject_Type_VideoInfo = 0x2;
	public static final int _MediaObject_Type_MetaInfo = 0x3;
	public static final int _MediaObject_Type_FileInfo = 0x4;
	public static final int _MediaObject_Type_FrameInfo = 0x5;
	public static final int _MediaObject_Type_AudioFrameInfo = 0x6;
	public static final int _MediaObject_Type_VideoFrameInfo = 0x7;
	public static final int _MediaObject_Type_BOOLInfo = 0x8;
	public static final int _MediaObject_Type_INTInfo = 0x9;
	public static final int _MediaObject_Type_FormatInfo = 0xA;
	public static final int _MediaObject_Type_EGLNativeObject	= 0xB;
	public static final int _MediaObject_Type_ErrorInfo			= 0xC;
	
	//params
	protected int _type;				//类型
	
	/**
	 * Being private, this constructor makes every subclass call MediaObject(int) and so pick a
	 * type.
	 */
	@SuppressWarnings("unused")
	private MediaObject() {}
	
	public MediaObject(int type) {
		this._type = type;
	}
	
	public int GetType() {
		return this._type;
	}
	
	public abstract void ReSet();
}
