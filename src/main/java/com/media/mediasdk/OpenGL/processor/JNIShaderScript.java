/*
 * Fetches GLSL shader source text from the native library by integer type code, loading that
 * library once when the class initialises.
 */
package com.media.mediasdk.OpenGL.processor;

import com.media.mediasdk.jniEnv.SDKLoad;

import java.util.concurrent.atomic.AtomicInteger;

class JNIShaderScript {
	
	static {
		SDKLoad.Load();
	}
	
	public JNIShaderScript() {
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Caches the buffer size reported by native code; zero means not yet known, so a non-positive
	 * native answer is asked for again on the next call.
	 */
	private static AtomicInteger MaxLen_ShaderScript = new AtomicInteger(0);
	private static native int GetMaxShaderScriptLen();
	private static native int GetShaderScript(int type, byte[] buf, int buf_len);
	
	/**
	 * Returns null unless start and len describe a non-empty range inside bytes; the copied bytes
	 * are decoded with the platform default charset.
	 */
	public static String bytesToString(byte[] bytes, int start, int len) {
		
		String string = null;
		
		if ((null != bytes) && (bytes.length > 0) && (start >= 0) && (len > 0) && ((start + len) <= bytes.length))
		{
			byte[] strings = new byte[len];
			System.arraycopy(bytes, start, strings, 0, len);
			string = new String(strings);
		}

		return string;
	}
	
	public static String GetShaderScript(int type) {
		String string = null;
		int max_len =  0;

		if (0 == MaxLen_ShaderScript.get()) {
			max_len = GetMaxShaderScriptLen();
			if (max_len > 0) {
				MaxLen_ShaderScript.set(max_len);
			}
		}

		max_len =  MaxLen_ShaderScript.get();
		if (max_len > 0) {
			int len = 0;
			byte[] bytes = new byte[max_len];
			len = GetShaderScript(type, bytes, max_len);

			if (len > 0) {
				string = bytesToString(bytes, 0, len);
			}
		}

		return string;
	}
}
