/*
 * Callback contract through which a video decoder returns decoded frames, status changes carrying
 * a MediaObject, and errors to its client.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.codec.common.MediaObject;

public interface VideoDecoderEventListener {

	int DecodeCallback_Frame(int nCodecType, int nCodecWorker, byte[] data, int len, int nPicID, long pts, int nFrameID);
	boolean 	OnDecoderStatus(int nCodecType, int nCodecWorker, MediaObject obj, int err);
	int 		ErrorCallback(int nCodecType, int nCodecWorker, int nFrameType, int nFrameID, int err);
}
