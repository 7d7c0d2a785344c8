/*
 * Concrete processor created by ShaderProcessor.CreateInstance; its constructors discard the
 * shader sources and its filter field stays null.
 */
package com.media.mediasdk.OpenGL.processor;

import com.media.mediasdk.OpenGL.ITextureFilter;

class ShaderProcessorImpl extends ShaderProcessor {
	
	private ITextureFilter _filter = null;

    public ShaderProcessorImpl() {
        this(null,null);
    }

	public ShaderProcessorImpl(String shader_vertex, String shader_fragment) {
		super();
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}
}
