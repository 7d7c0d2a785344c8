/*
 * Integer codes shared by the codec classes: function and media kinds, codec workers and types,
 * complexity levels, colour space and frame types, error codes and file container types. They are
 * plain ints, so a caller must pass a code from the matching group; nothing ties a parameter to
 * its group.
 */
package com.media.mediasdk.codec;

public interface CodecConst {

	public static final int _FunType_AudioEnc=0;
	public static final int _FunType_AudioDec=1;
	public static final int _FunType_VideoEnc=2;
	public static final int _FunType_VideoDec=3;

	public static final int _MediaType_Unknown=0;
	public static final int _MediaType_Audio=1;
	public static final int _MediaType_Video=2;

	/**
	 * Values overlap across groups, so e.g. 3 means AAC_H among audio workers but H264_H among
	 * video workers.
	 */
	public static final int _AudioCodecWorker_Unknown=0;
	public static final int _AudioCodecWorker_PCM=1;
	public static final int _AudioCodecWorker_FDKAAC=2;
	public static final int _AudioCodecWorker_AAC_H=3;
	
	public static final int _VideoCodecWorker_Unknown=0;
	public static final int _VideoCodecWorker_RGB=1;
	public static final int _VideoCodecWorker_YUV=2;
	public static final int _VideoCodecWorker_H264_H=3;
	public static final int _VideoCodecWorker_H264_S=4;

	public static final int _CodecType_Unknown=0;
	public static final int _CodecType_PCM=1;
	public static final int _CodecType_RGB=2;
	public static final int _CodecType_YUV=3;
	public static final int _CodecType_AAC=4;
	public static final int _CodecType_H264=5;

	public static final int _AudioCodecComplexity_Normal=0;
	public static final int _AudioCodecComplexity_Main=1;
	public static final int _AudioCodecComplexity_High=2;
	public static final int _AudioCodecComplexity_Max=3;

	public static final int _AudioFrameType_Unknown=0;
	public static final int _AudioFrameType_AAC_Specific=1; //AudioSpecificConfig()
	public static final int _AudioFrameType_AAC_Raw=2; //raw_data_block()
	public static final int _AudioFrameType_AAC_ADTS=3; //protection_absent=0
	public static final int _AudioFrameType_Auto=4;

	public static final int _VideoCodecComplexity_Normal=0;
	public static final int _VideoCodecComplexity_Main=1;
	public static final int _VideoCodecComplexity_High=2;
	public static final int _VideoCodecComplexity_Max=3;

	public static final int _VideoCspType_Unknown=0;
	public static final int _VideoCspType_Raw264=1;
	public static final int _VideoCspType_BGR=2;
	public static final int _VideoCspType_BGRA=3;
	public static final int _VideoCspType_RGB=4;
	public static final int _VideoCspType_I420=5;
	public static final int _VideoCspType_YV12=6;
	public static final int _VideoCspType_NV12=7;
	public static final int _VideoCspType_NV21=8;

	/**
	 * SPS and PPS are H.264 parameter sets, listed beside the picture frame kinds IDR, I, P and B.
	 */
	public static final int _VideoFrameType_Unknown=0;
	public static final int _VideoFrameType_IDR=1;
	public static final int _VideoFrameType_SPS=2;
	public static final int _VideoFrameType_PPS=3;
	public static final int _VideoFrameType_I=4;
	public static final int _VideoFrameType_P=5;
	public static final int _VideoFrameType_B=6;
	public static final int _VideoFrameType_Auto=7;
	

	/**
	 * Zero is success; Fail and Buffer_CrossedThreshold are negative while TRY_AGAIN_LATER and
	 * FileNoPermission are positive, so checking for failure needs more than testing for a
	 * negative result.
	 */
	public static final int _CodecErrorCode_OK=0;   
	public static final int _CodecErrorCode_TRY_AGAIN_LATER=1;
	public static final int _CodecErrorCode_FileNoPermission=2;
	public static final int _CodecErrorCode_Fail=-1; 
	public static final int _CodecErrorCode_Buffer_CrossedThreshold=-200; //缓冲区溢出异常

	/**
	 * The factories in FileEncoderUI and FileDecoderUI act only on MP4Encode and MP4Decode
	 * respectively; other types give null.
	 */
	public static final int _FileType_Unknown=0; //未知媒体文件
	public static final int _FileType_MP4Encode=1; //创建MP4媒体文件
	public static final int _FileType_MP4Decode=4; //解码MP4媒体文件
	public static final int _FileType_FLVDecode=5; //解码FLV媒体文件
	public static final int _FileType_TSDecode=6; //解码TS媒体文件
	public static final int _FileType_M3U8Decode=7; //解码M3U8媒体文件

}
