/*
 * Holds one MetaInfo created in the constructor; ReSet clears it in place, so references to it
 * stay valid.
 */
package com.media.mediasdk.codec.info;

import com.media.mediasdk.codec.common.MediaObject;

public class FileInfo extends MediaObject{
	public MetaInfo meta;
	public FileInfo(){
		super(4);
		meta=new MetaInfo();
	}
	public void ReSet(){
		meta.ReSet();
	}
}
