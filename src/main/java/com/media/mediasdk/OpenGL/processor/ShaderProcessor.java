/*
 * Abstract processor type whose CreateInstance factory returns the package-private
 * ShaderProcessorImpl; both constructors store nothing from the shader arguments.
 */
package com.media.mediasdk.OpenGL.processor;

/**
 * 着色器代码处理,GLSL ES脚本处理: 处理GLSL源代码
 */
public abstract class ShaderProcessor extends IShaderProcessor {
	
	public static ShaderProcessor CreateInstance() {
		return new ShaderProcessorImpl();
	}

	public ShaderProcessor() {
		this(null,null);
	}
	public ShaderProcessor(String shader_vertex, String shader_fragment) {
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
