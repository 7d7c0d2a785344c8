/*
 * Callbacks for a file decoder's status changes, decoded frames with their timestamps, and errors;
 * each carries the decode type so one listener can serve several decoders.
 */
package com.media.mediasdk.codec;

import com.media.mediasdk.codec.common.MediaObject;

public interface FileDecoderEventListener {

	public boolean OnDecoderStatus(int decodeType, int nStatus, MediaObject object, int extra); //解码状态，比如 start and stop
	public int DecodeCallback_Frame(int decodeType, int funType,int mediaType, byte[] data, int nLen, int frameType, long pts, long dts, int nPlayerTime);
	public int ErrorCallback(int decodeType, int funType, int nWorkStatus,int mediaType, int nLastTS); //出错的工作状态值、编码类型
}
