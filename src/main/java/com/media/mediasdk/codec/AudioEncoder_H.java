/*
 * Declares an audio encoder class that has no members.
 */
package com.media.mediasdk.codec;

public class AudioEncoder_H {
}
