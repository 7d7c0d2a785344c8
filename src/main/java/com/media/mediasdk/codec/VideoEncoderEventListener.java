/*
 * Callback contract an encoder uses to report status changes, deliver each encoded picture with
 * its frame type and timestamps, and signal errors.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.codec.common.MediaObject;

public interface VideoEncoderEventListener {
	boolean OnEncoderStatus(int softorhard,
			int videoCodecWorker,
			MediaObject info, int nVal);// status

	int EncodeCallback_Frame(int softorhard, int codecType,
			int videoCodecWorker, byte[] picture, int nPict, int nColorSpace,
			int nFrameType, long pts, long dts);

	int ErrorCallback(int codecType, int videoCodecWorker,
			int error_type, int error_code);
}
