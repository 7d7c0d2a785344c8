/*
 * Checked exception for the SDK that puts "AVException:" in front of every supplied message; the
 * no-argument form carries no message.
 */
package com.media.mediasdk.common;

public class AVException extends Exception{
	public AVException(){
		
	}
	public AVException(String msg){
		super("AVException:"+msg);
	}
	public AVException(String msg,Throwable cause){
		super("AVException:"+msg,cause);
	}
}
