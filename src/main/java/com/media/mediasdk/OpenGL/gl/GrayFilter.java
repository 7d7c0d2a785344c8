/*
 * Single-pass filter using the base vertex shader and the gray colour fragment shader; it relies
 * entirely on BaseFilter for drawing.
 */
package com.media.mediasdk.OpenGL.gl;

import com.media.mediasdk.OpenGL.processor.ShaderScript;

class GrayFilter extends BaseFilter {

    protected static String TAG = GrayFilter.class.getSimpleName();

    GrayFilter() {
        this(ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Vert), ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Color_Gray_Frag));
    }

    GrayFilter(String shader_vertex, String shader_fragment) {
        super(_FilterType_Gray, shader_vertex, shader_fragment);
        Label = TAG;
    }

}
