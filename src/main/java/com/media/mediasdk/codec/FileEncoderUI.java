/*
 * Base for file encoders: static factories create and destroy concrete encoders by file type, and
 * subclasses accept a save path, audio and video parameters, and audio and video data to encode.
 * The short parameter setters forward to the full ones with AAC or H.264 at normal complexity.
 */
package com.media.mediasdk.codec;

public abstract class FileEncoderUI {
	
	//创建文件编码器
	public static FileEncoderUI CreateVideoEncoder(int fileType) {
		
		FileEncoderUI encoder=null;
		
		// Only MP4Encode produces an encoder; any other type gives null.
		if(CodecConst._FileType_MP4Encode==fileType) //创建MP4媒体文件
			encoder=JNIFileEncoder.CreateJNI_FileEncoder(fileType);
		
		return encoder;
	}
	
	//销毁文件编码器
	public static FileEncoderUI DestoryVideoEncoder(FileEncoderUI encoder) { //释放类内存

		FileEncoderUI ret=encoder;
		
		do {
			if(encoder==null) 
				break;
			
			// Encoders of other types come back unchanged and are not released.
			if(CodecConst._FileType_MP4Encode==encoder._fileType) //创建MP4媒体文件
				ret=JNIFileEncoder.DestoryJNI_FileEncoder((JNIFileEncoder)encoder);
			
		} while (false);

	    return ret;
	}	
	
	//=============================================================================
	protected int _fileType;
	
	public FileEncoderUI(int fileType) {
		
		this._fileType=fileType;  
	}
	
	public abstract int SetEventListener(FileEncoderEventListener listener);
	
	public abstract int Start();
	public abstract int Stop();
	
	public abstract void SetSaveFilePath(String name); //设置保存文件路径
	public abstract void SetParam_Audio(int nSampleRate, int nChannelCount,int nBitsPerSample, int codecType,int codecLev);  //设置音频参数
	public abstract void SetParam_Video(int nWidth, int nHeight,int fFramerate, int codecType,int codecLev);  //设置视频参数

	public void SetParam_Audio(int nSampleRate, int nChannelCount,int nBitsPerSample) {  //设置音频参数
		
		// Defaults to AAC at normal complexity; e.g. (44100, 2, 16) becomes (44100, 2, 16,
		// _CodecType_AAC, _AudioCodecComplexity_Normal).
		SetParam_Audio(nSampleRate, nChannelCount, nBitsPerSample,CodecConst._CodecType_AAC,CodecConst._AudioCodecComplexity_Normal);
	}
	
	public void SetParam_Video(int nWidth, int nHeight,int fFramerate) {  //设置视频参数
		
		// Defaults to H.264 at normal complexity, passed to the subclass's five-argument setter.
		SetParam_Video(nWidth, nHeight,fFramerate, CodecConst._CodecType_H264,CodecConst._VideoCodecComplexity_Normal);
	}
	
	
	public abstract int EncodeAudio(byte[] data, int nLen,long pts,int minBufferSize,int nBufferType);//音频数据
	public abstract int EncodeVideo(byte[] data, int nLen,long pts, long dts, int nFrameInterval, int nBufferType);//视频数据

}
