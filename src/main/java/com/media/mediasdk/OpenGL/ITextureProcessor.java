/*
 * Abstract processing pipeline that owns one optional user filter. Its static factory builds a
 * TextureProcessorImpl through TextureProcessor. The expected order is Init, ChangeSize, then
 * Process per frame, and UnInit at the end.
 */
package com.media.mediasdk.OpenGL;

public abstract class ITextureProcessor {

    public static ITextureProcessor CreateInstance() {
        return CreateInstance(null);
    }

    public static ITextureProcessor CreateInstance(ITextureFilter filter) {
        return TextureProcessor.Create_Instance(filter);
    }

    /**
     * Both branches end in UnInit, and the result is always null, which callers should assign
     * back.
     */
    public static ITextureProcessor DestoryInstance(ITextureProcessor instance) {
        if (null != instance) {
            if (instance instanceof TextureProcessor) {
                TextureProcessor.Destory_Instance((TextureProcessor) instance);
            }
            else {
                instance.UnInit();
            }
            instance = null;
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////
    public ITextureProcessor() {
        // A processor built this way starts with no user filter.
        this(null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    ////////////////////////////////////////////////////////////
    public ITextureProcessor(ITextureFilter filter) {
        _filter = filter;
    }

    /**
     * The previous filter is destroyed even when the same object is passed again, so passing the
     * current filter stores a destroyed filter. The new filter is not created here; Init does that
     * in TextureProcessorImpl.
     */
    public void SetFilter(ITextureFilter filter) {
        if (null != _filter) {
            _filter.Destroy();
            _filter = null;
        }
        _filter = filter;
    }

    public abstract boolean Init();

    public abstract boolean UnInit();

    public abstract boolean ChangeSize(int nWidth, int nHeight);

    public abstract boolean Process(int nTextureID);

    public abstract boolean SetOESMatrixTransformationFlag(int flag);

    public abstract float[] GetTextureMatrix();

    ////////////////////////////////////////////////////////////
    protected ITextureFilter _filter;

}
