/*
 * Manages one offscreen framebuffer whose colour attachment is an RGBA texture, with an optional
 * 16-bit depth renderbuffer. It is created lazily on the first bind and rebuilt whenever the
 * requested size changes. BindFrameBuffer saves the framebuffer bound before it and
 * UnBindFrameBuffer restores it; the rendered texture is read with GetCacheTextureId. All four GL
 * ids share one int array. Every call needs a GL context that is current on the calling thread.
 */
package com.media.mediasdk.OpenGL.Common;

import android.opengl.GLES20;

public class FrameBuffer {

    public FrameBuffer() {

    }

    public int BindFrameBuffer(int nWidth, int nHeight) {
        return BindFrameBuffer(nWidth, nHeight, false);
    }
    /**
     * A size change deletes the old objects first. For example, binding at 1280x720 and then at
     * 640x360 recreates both. The first call creates the objects and leaves them bound; later
     * calls only rebind. hasRenderBuffer matters only when creating, so changing it without
     * changing the size has no effect. Returns the glGetError value (0 when there is no error), or
     * -1.
     */
    public int BindFrameBuffer(int nWidth, int nHeight, boolean hasRenderBuffer) {

        if (_nLastWidth != nWidth || _nLastHeight != nHeight) {
            DestroyFrameBuffer();
            _nLastWidth = nWidth;
            _nLastHeight = nHeight;
        }

        int value = -1;
        if (null == _mFrameTemp) {
            value = CreateFrameBuffer(hasRenderBuffer, nWidth, nHeight,
                    GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA,
                    GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        }
        else {
            value = BindFrameBuffer();
        }
        return value;
    }

    ////////////////////////////////////////////////////
    public int CreateFrameBuffer(boolean hasRenderBuffer, int nWidth, int nHeight, int nTarget, int nFormat, int nMinFilter, int nMagFilter, int nWrapS, int nWrapT) {
        // The array holds framebuffer, texture, renderbuffer and previous binding at the four
        // index constants. It starts zero-filled, so the renderbuffer slot stays 0 when none is
        // made. The texture is left bound to nTarget and the framebuffer left bound on return.
        _mFrameTemp = new int[4];
        GLES20.glGenFramebuffers(1, _mFrameTemp, FRAME_INDEX);
        GLES20.glGenTextures(1, _mFrameTemp, TEXTURE_INDEX);
        GLES20.glBindTexture(nTarget, _mFrameTemp[TEXTURE_INDEX]);
        // Null pixel data allocates storage of the given size without uploading anything.
        GLES20.glTexImage2D(nTarget, 0, nFormat, nWidth, nHeight, 0, nFormat, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameteri(nTarget, GLES20.GL_TEXTURE_MIN_FILTER, nMinFilter);
        GLES20.glTexParameteri(nTarget, GLES20.GL_TEXTURE_MAG_FILTER, nMagFilter);
        GLES20.glTexParameteri(nTarget, GLES20.GL_TEXTURE_WRAP_S, nWrapS);
        GLES20.glTexParameteri(nTarget, GLES20.GL_TEXTURE_WRAP_T, nWrapT);

        // The current binding is recorded before ours is bound, so UnBindFrameBuffer can restore
        // it.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, _mFrameTemp, LAST_BIND_INDEX);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _mFrameTemp[FRAME_INDEX]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, nTarget, _mFrameTemp[TEXTURE_INDEX], 0);

        if (hasRenderBuffer) {
            GLES20.glGenRenderbuffers(1, _mFrameTemp, RENDER_INDEX);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _mFrameTemp[RENDER_INDEX]);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, nWidth, nHeight);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, _mFrameTemp[RENDER_INDEX]);
        }

        // glGetError reports any error pending since the last check, not only errors from these
        // calls.
        return GLES20.glGetError();
    }

    public int BindFrameBuffer() {

        // Returns -1 when nothing has been created yet.
        if (null == _mFrameTemp) {
            return -1;
        }

        // Re-recording on every bind means the restore target is whatever was bound just before
        // this call.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, _mFrameTemp, LAST_BIND_INDEX);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _mFrameTemp[FRAME_INDEX]);
        return GLES20.glGetError();
    }

    public void UnBindFrameBuffer() {
        if (null != _mFrameTemp) {
            assert _mFrameTemp[FRAME_INDEX] == _mFrameTemp[LAST_BIND_INDEX];
            // Restores the framebuffer recorded by the last bind or create.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _mFrameTemp[LAST_BIND_INDEX]);
        }
    }

    public int GetCacheTextureId() {
        // Returns -1 before creation or after DestroyFrameBuffer.
        return (null != _mFrameTemp ? _mFrameTemp[TEXTURE_INDEX] : -1);
    }

    public void DestroyFrameBuffer() {
        if (null != _mFrameTemp) {
            GLES20.glDeleteFramebuffers(1, _mFrameTemp, FRAME_INDEX);
            GLES20.glDeleteTextures(1, _mFrameTemp, TEXTURE_INDEX);
            // A value of 0 means no renderbuffer was generated.
            if (_mFrameTemp[RENDER_INDEX] > 0) {
                GLES20.glDeleteRenderbuffers(1, _mFrameTemp, RENDER_INDEX);
            }
            // Clearing the array makes the next sized bind recreate every object.
            _mFrameTemp = null;
        }
    }

    private int[] _mFrameTemp;
    private int _nLastWidth = 0;
    private int _nLastHeight = 0;

    private final static int FRAME_INDEX = 0;
    private final static int TEXTURE_INDEX = 1;
    private final static int RENDER_INDEX = 2;
    private final static int LAST_BIND_INDEX = 3;
}
