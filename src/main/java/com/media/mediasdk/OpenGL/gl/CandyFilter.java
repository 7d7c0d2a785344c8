/*
 * Group filter that adds a gray filter, a Gauss base-function filter and a Sobel base-function
 * filter in that order.
 */
package com.media.mediasdk.OpenGL.gl;

import com.media.mediasdk.OpenGL.processor.ShaderScript;

class CandyFilter extends GroupFilter {

    protected static String TAG = CandyFilter.class.getSimpleName();

    CandyFilter() {
        this(ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Vert), ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Frag));
    }

    CandyFilter(String shader_vertex, String shader_fragment) {
        super(_FilterType_Candy,shader_vertex,shader_fragment);
        // Set after super() returns, so the BaseFilter creation log still prints BaseFilter's TAG.
        Label = TAG;
    }

    @Override
    protected void initBuffer() {
        super.initBuffer();

        addFilter(new GrayFilter());

        addFilter(new BaseFuncFilter(BaseFuncFilter.FILTER_GAUSS));

        addFilter(new BaseFuncFilter(BaseFuncFilter.FILTER_SOBEL));
    }
}
