/*
 * Wraps a single mutable boolean, false by default, which ReSet restores.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class BOOLInfo extends MediaObject{
	public boolean   value;
	public BOOLInfo(){
		this(false);
	}
	public BOOLInfo(boolean v){
		super(8);
		value=v;
	}
	public void ReSet(){
		value=false;
	}
}
