/*
 * Wraps a single mutable int value, 0 by default, which ReSet restores.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class INTInfo extends MediaObject{
	public int   value;
	public INTInfo(){
		this(0);
	}
	public INTInfo(int v){
		super(9);
		value=v;
	}
	public void ReSet(){
		value=0;
	}
}
