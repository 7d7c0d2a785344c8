/*
 * Abstract base for a camera preview target. Concrete subclasses supply the Surface, the View and
 * the output class, and report readiness. The base stores preview and picture dimensions and
 * forwards surface-change notices to a single registered callback. A picture size of zero falls
 * back to the preview size.
 */
package com.media.mediasdk.core.RDCamera.base;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public abstract class PreviewImpl {
    public interface Callback {
        void onSurfaceChanged();
    }

    public PreviewImpl() {
    }

    public abstract Surface getSurface();

    public abstract View getView();

    public abstract Class getOutputClass();

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract boolean isReady();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Throws NullPointerException if setCallback was never called, because mCallback is still
     * null.
     */
    public void dispatchSurfaceChanged() {
        mCallback.onSurfaceChanged();
    }

    /**
     * Returns null by default, so callers must check the result; subclasses that have a holder
     * override this.
     */
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    public Object getSurfaceTexture() {
        return null;
    }

    public void setBufferSize(int width, int height) {
    }

    public void setPreviewSize(int width, int height) {
        _nPreviewWidth = width;
        _nPreviewHeight = height;
    }

    public int getPreviewWidth() {
        return _nPreviewWidth;
    }

    public int getPreviewHeight() {
        return _nPreviewHeight;
    }

    public void setPictureSize(int width, int height) {
        _nPictureWidth = width;
        _nPictureHeight = height;
    }

    /**
     * Each dimension falls back separately. For example, with a 1280x720 preview and no picture
     * size set, this returns 1280.
     */
    public int getPictureWidth() {
        if (0 == _nPictureWidth)
            return _nPreviewWidth;

        return _nPictureWidth;
    }

    public int getPictureHeight() {
        if (0 == _nPictureHeight)
            return _nPreviewHeight;

        return _nPictureHeight;
    }

    private Callback mCallback;

    private int _nPreviewWidth;
    private int _nPreviewHeight;

    private int _nPictureWidth;
    private int _nPictureHeight;

}
