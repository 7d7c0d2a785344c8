package com.media.mediasdk.jniEnv;

import com.media.mediasdk.common.OSUtil;

/**
 * Hands the app's home folder to the native library.
 */
public class EnvUtil {
	static {
		SDKLoad.Load();
	}

	/**
	 * Does nothing while the native library is not loaded.
	 */
	public static void SetHomeDir() {
		if (SDKLoad.IsLoad()) {
			JNISetHomeDir(OSUtil.GetHomeDir());
		}
	}

	private static native int JNISetHomeDir(String homeDir);
}
