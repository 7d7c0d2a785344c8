/*
 * Fetches a MediaCodec input or output buffer by index, using the per-index getters on API 21 and
 * later and indexing the buffer arrays on older releases.
 */
package com.media.mediasdk.core.media;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

public class CodecUtil {
	public static ByteBuffer getInputBuffer(MediaCodec codec, int index) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return codec.getInputBuffer(index);
		} else {
			return codec.getInputBuffers()[index];
		}
	}

	public static ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return codec.getOutputBuffer(index);
		} else {
			return codec.getOutputBuffers()[index];
		}
	}
}
