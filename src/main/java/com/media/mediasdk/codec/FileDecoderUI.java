/*
 * Base for file decoders: static factories create and destroy concrete decoders by file type,
 * while each instance holds its type, input path and an event listener set under a lock.
 * Subclasses supply Start and Stop.
 */
package com.media.mediasdk.codec;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FileDecoderUI {
	
	//创建文件解码器
	public static FileDecoderUI CreateVideoDecoder(int fileType) {
		
		FileDecoderUI decoder=null;
		
		// Any file type other than MP4Decode yields null.
		if(CodecConst._FileType_MP4Decode==fileType) //解码MP4媒体文件
			decoder=JNIFileDecoder.CreateJNI_FileDecoder(fileType);
		
		return decoder;
	}
	
	//销毁文件解码器
	public static FileDecoderUI DestoryVideoDecoder(FileDecoderUI decoder) { //释放类内存

		FileDecoderUI ret=decoder;
		
		do {
			if(decoder==null) 
				break;
			
			// For other types the decoder is returned unchanged without being released.
			if(CodecConst._FileType_MP4Decode==decoder._fileType) //解码MP4媒体文件
				ret=JNIFileDecoder.DestoryJNI_FileDecoder((JNIFileDecoder)decoder);
			
		} while (false);

	    return ret;
	}	
	
	//=============================================================================
	protected int _fileType;
	protected String _filePath;
	protected FileDecoderEventListener _event=null;
	
	/**
	 * Guards _event so a listener swap does not interleave with other code that takes the same
	 * lock.
	 */
	protected Lock _lock_event=new ReentrantLock(); //创建一个锁对象
	
	public FileDecoderUI(int fileType) {
		
		_fileType=fileType;  
		_filePath=null;
		_event=null;
	}
	
	protected void finalize() throws Throwable { //手动”回收
		
		super.finalize();		
	    _event=null;
	}
	
	public int SetEventListener(FileDecoderEventListener event) {
    	
		_lock_event.lock();
    	_event=event;		
		_lock_event.unlock();

		return CodecConst._CodecErrorCode_OK;
    }
	
	public abstract int Start();
	public abstract int Stop();
	
	public void SetInFilePath(String filePath) {
		
		// Set without the lock, unlike the listener.
		_filePath=filePath;
	}

}
