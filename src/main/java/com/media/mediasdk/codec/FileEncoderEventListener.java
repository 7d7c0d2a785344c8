/*
 * Declares a listener interface for file encoders that has no methods.
 */
package com.media.mediasdk.codec;

public interface FileEncoderEventListener {
}
