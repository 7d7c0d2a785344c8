/*
 * Abstract base whose no-argument constructor delegates to the two-string one, which keeps neither
 * shader source.
 */
package com.media.mediasdk.OpenGL.processor;

/**
 * 着色器代码处理,GLSL ES脚本处理: 处理GLSL源代码
 */
public abstract class IShaderProcessor {
    public IShaderProcessor() {
        this(null,null);
    }
    public IShaderProcessor(String vertexShader, String fragmentShader) {
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }
}
