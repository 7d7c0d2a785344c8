package com.media.mediasdk.jniEnv;

import com.media.mediasdk.common.log.AVLog;

/**
 * Loads the SDK's native library once, with System.loadLibrary. The classes with native methods
 * call Load from their static initialisers.
 */
public class SDKLoad {
	private static final String TAG = "SDKLoad";
	private static final String LIBRARY = "mediasdk";

	public static int _DLL_Type_Normal = 0;
	public static int _DLL_Type_JNI = 1;

	private static int _dllType = _DLL_Type_Normal;
	private static boolean _load = false;

	public static synchronized void SetType(int dllType) {
		_dllType = dllType;
	}

	public static synchronized int GetType() {
		return _dllType;
	}

	public static synchronized boolean IsLoad() {
		return _load;
	}

	/**
	 * @return true once the library is loaded; false when it can't be found, and a later call tries again
	 */
	public static synchronized boolean Load() {
		if (!_load) {
			try {
				System.loadLibrary(LIBRARY);
				_load = true;
			} catch (UnsatisfiedLinkError e) {
				AVLog.Error(TAG, "lib" + LIBRARY + " not loaded: " + e.getMessage());
			}
		}
		return _load;
	}
}
