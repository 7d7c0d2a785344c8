/*
 * Wraps an Android MediaFormat reference, null unless one is supplied; ReSet drops the reference
 * rather than changing the format.
 */
package com.media.mediasdk.codec.info;

import android.media.MediaFormat;

import com.media.mediasdk.codec.common.MediaObject;

public class FormatInfo extends MediaObject{
	public MediaFormat format;
	public FormatInfo(){
		this(null);
	}
	public FormatInfo(MediaFormat v){
		super(10);
		format=v;
	}
	public void ReSet(){
		format=null;
	}
}
