/*
 * Factory base for texture processors. Create_Instance returns a TextureProcessorWrapImpl,
 * optionally bound to a filter wrap. Destory_Instance uninitializes one and returns null for the
 * caller to assign back.
 */
package com.media.mediasdk.core.OpenGL;

import com.media.mediasdk.UI.ITextureFilterWrap;
import com.media.mediasdk.UI.ITextureProcessorWrap;

public abstract class TextureProcessorWrap extends ITextureProcessorWrap {
    public static TextureProcessorWrap Create_Instance() {
        return new TextureProcessorWrapImpl(null);
    }

    public static TextureProcessorWrap Create_Instance(ITextureFilterWrap wrap) {
        return new TextureProcessorWrapImpl(wrap);
    }

    /**
     * wrap must not be null, because UnInit is called on it directly.
     */
    public static TextureProcessorWrap Destory_Instance(TextureProcessorWrap wrap) {
        wrap.UnInit();
        return null;
    }

    public TextureProcessorWrap(){
        this(null);
    }

    public TextureProcessorWrap(ITextureFilterWrap filter) {
        super(filter);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
