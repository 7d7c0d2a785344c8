/*
 * Group filter that, at construction, adds a gray filter and then a Sobel base-function filter, in
 * that order.
 */
package com.media.mediasdk.OpenGL.gl;

import com.media.mediasdk.OpenGL.processor.ShaderScript;

class BlackMagicFilter extends GroupFilter {

    protected static String TAG = BlackMagicFilter.class.getSimpleName();
    
    BlackMagicFilter(){
        this(ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Vert),ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Frag));
    }

    BlackMagicFilter(String shader_vertex, String shader_fragment) {
        super(_FilterType_BlackMagic,shader_vertex,shader_fragment);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void initBuffer() {
        super.initBuffer();

        // Set in initBuffer, which runs inside the BaseFilter constructor before its creation log,
        // so that log shows this label.
        Label = TAG;

        addFilter(new GrayFilter());

        addFilter(new BaseFuncFilter(BaseFuncFilter.FILTER_SOBEL));
    }
}
