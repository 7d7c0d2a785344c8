/*
 * Resolves external-storage paths for camera output and for the home directory, and passes
 * home-directory setup on to EnvUtil.
 */
package com.media.mediasdk.common;

import android.os.Build;
import android.os.Environment;

import com.media.mediasdk.jniEnv.EnvUtil;

public class OSUtil {
	public static String GetCameraPath(){
		String path=Environment.getExternalStorageDirectory().getPath()+"/DCIM";
		// This is an exact, case-sensitive match on Build.BRAND; only that brand gets the deeper
		// /DCIM/Camera path.
		if(Build.BRAND.equals("Xiaomi")){
			path=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera";
		}
	     return path;
    }
	public static String GetHomeDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	public static void SetHomeDir(){
		EnvUtil.SetHomeDir();
	}
}
