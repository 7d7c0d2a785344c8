package com.media.mediasdk.codec.common;

public interface AVCommon {
	//状态
	public static final int _Capture_UnKnown		= 0;			//状态未知
	public static final int _Capture_Start		= 1;					//开始
	public static final int _Capture_Run			= 2;				//运行
	public static final int _Capture_Stop			= 3;				//停止
	public static final int _Capture_Switch		= 4;			//切换
	
	//状态
	public static final int _State_UnKnown		= 0;			//状态未知
	public static final int _State_Start		= 1;					//开始
	public static final int _State_Run			= 2;				//运行
	public static final int _State_Stop			= 3;				//停止
}
