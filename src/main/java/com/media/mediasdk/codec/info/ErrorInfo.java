/*
 * Wraps a single mutable integer error code, 0 by default, which ReSet restores.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class ErrorInfo extends MediaObject{
	public int   code;
	public ErrorInfo(){
		this(0);
	}
	public ErrorInfo(int c){
		super(12);
		code=c;
	}
	public void ReSet(){
		code=0;
	}
}
