/*
 * Abstract camera recorder tied to recorder version 2; CreateInstance always returns
 * CameraRecorderImpl, which stays package-private behind this type.
 */
package com.media.mediasdk.core.record.RDRecorder;

import com.media.mediasdk.UI.IRecorder;

public abstract class CameraRecorder extends IRecorder {
	public CameraRecorder() {
		super(_Recorder_Ver_2);
	}

	protected CameraRecorder(int recorder_version) {
		super(recorder_version);
	}

	public static CameraRecorder CreateInstance() {
		return new CameraRecorderImpl();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
