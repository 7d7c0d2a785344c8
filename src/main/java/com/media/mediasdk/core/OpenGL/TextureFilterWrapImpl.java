/*
 * Wraps one optional ITextureFilter and passes drawing, sizing, coordinate and matrix calls on to
 * it, so callers can use the wrap whether or not a filter exists. Each forwarding method copies
 * _filter into a local and returns a neutral value (false, -1 or null) when no filter is present.
 * The filter is created in the constructor only when asked for. Create rebuilds it, and
 * finalization releases it.
 */
package com.media.mediasdk.core.OpenGL;

import com.media.mediasdk.OpenGL.ITextureFilter;

import java.nio.FloatBuffer;

class TextureFilterWrapImpl extends TextureFilterWrap {
    /**
     * Stays null when the wrap was built with isCreateFilter false, which makes every forwarding
     * call a no-op.
     */
    private ITextureFilter _filter = null;

    protected TextureFilterWrapImpl() {
        this(_FilterType_Unknown);
    }

    public TextureFilterWrapImpl(int nType) {
        this(nType, true);
    }

    public TextureFilterWrapImpl(int nType, boolean isCreateFilter) {
        super(nType);
        if (isCreateFilter) {
            // The filter is built from the inherited _type field, not from nType directly.
            _filter = ITextureFilter.CreateInstance(_type);
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        // Destroys the filter's resources, hands it to DestoryInstance, then clears the field.
        if (_filter != null) {
            _filter.Destroy();
            _filter = ITextureFilter.DestoryInstance(_filter);
            _filter = null;
        }
    }

    public int GetType() {
        return _type;
    }

    /**
     * Destroys any existing filter state before calling Create on the same filter again; returns
     * false when there is no filter.
     */
    public boolean Create() {
        boolean ret = false;
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.Destroy();
        }
        filter = _filter;
        if (filter != null) {
            ret = filter.Create();
        }
        return ret;
    }

    public boolean Destroy() {
        boolean ret = false;
        ITextureFilter filter = _filter;
        if (filter != null) {
            ret = filter.Destroy();
        }
        return ret;
    }

    public void SizeChanged(int width, int height) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SizeChanged(width, height);
        }
    }

    public boolean Draw(int nTextuerID) {
        boolean ret = false;
        ITextureFilter filter = _filter;
        if (filter != null) {
            ret = filter.Draw(nTextuerID);
        }
        return ret;
    }

    /**
     * Returns -1 when there is no filter; otherwise returns the texture id the filter gives back.
     */
    public int DrawToTexture(int nTextuerID) {
        int ret = -1;
        ITextureFilter filter = _filter;
        if (filter != null) {
            ret = filter.DrawToTexture(nTextuerID);
        }
        return ret;
    }

    public float[] GetVertexMatrix() {
        float[] matrix = null;
        ITextureFilter filter = _filter;
        if (filter != null) {
            matrix = filter.GetVertexMatrix();
        }
        return matrix;
    }

    public float[] GetTextureMatrix() {
        float[] matrix = null;
        ITextureFilter filter = _filter;
        if (filter != null) {
            matrix = filter.GetTextureMatrix();
        }
        return matrix;
    }

    public void SetVertexCo(float[] coo) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetVertexCo(coo);
        }
    }

    public void SetTextureCo(float[] coo) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetTextureCo(coo);
        }
    }

    public void SetVertexBuffer(FloatBuffer buff) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetVertexBuffer(buff);
        }
    }

    public void SetTextureBuffer(FloatBuffer buff) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetTextureBuffer(buff);
        }
    }

    public void SetVertexMatrix(float[] mat) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetVertexMatrix(mat);
        }
    }

    public void SetTextureMatrix(float[] mat) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.SetTextureMatrix(mat);
        }
    }

    /**
     * With no filter, the runnable is dropped and never run.
     */
    public void RunOnGLThread(Runnable runnable) {
        ITextureFilter filter = _filter;
        if (filter != null) {
            filter.RunOnGLThread(runnable);
        }
    }

    /**
     * Exposes the wrapped filter so a processor can share it; may be null.
     */
    public ITextureFilter GetTextureFilter() {
        return _filter;
    }
}
