/*
 * Supplies the factory behind ITextureProcessor. Every instance it creates is a
 * TextureProcessorImpl, and destruction calls UnInit and returns null.
 */
package com.media.mediasdk.OpenGL;

public abstract class TextureProcessor extends ITextureProcessor {

    public static TextureProcessor Create_Instance() {
        return Create_Instance(null);
    }

    public static TextureProcessor Create_Instance(ITextureFilter filter) {
        TextureProcessor instance = new TextureProcessorImpl(filter);
        return instance;
    }

    public static TextureProcessor Destory_Instance(TextureProcessor instance) {
        // A null instance throws NullPointerException here; ITextureProcessor.DestoryInstance
        // checks for null first.
        instance.UnInit();
        return null;
    }

    ////////////////////////////////////////////////////////////
    public TextureProcessor() {
        this(null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    ////////////////////////////////////////////////////////////
    public TextureProcessor(ITextureFilter filter) {
        super(filter);
    }

}
