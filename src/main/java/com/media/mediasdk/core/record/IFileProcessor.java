/*
 * Abstract base for file processors, plus a factory that picks an implementation by processor
 * version. CreateProcessorInstance() chooses version 1 on SDK 20 and below, and version 2
 * otherwise. The versioned overload maps any unrecognized version to 1, and only version 2
 * produces an object (a FileProcessor), so callers get null on those older devices or for other
 * versions. The abstract methods declare the lifecycle that implementations follow: Init, set
 * paths and options, Open, Close, UnInit.
 */
package com.media.mediasdk.core.record;

import android.os.Build;

import com.media.mediasdk.UI.IProcessor;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.core.record.RDRecorder.FileProcessor;

public abstract class IFileProcessor extends IProcessor {
	public static final int MEDIA_AUDIO = 0x00000000;
	public static final int MEDIA_VIDEO = 0x00000001;
	public static int _Processor_Ver_1 = 0x01;
	public static int _Processor_Ver_2 = 0x02;
	public static int _Processor_Ver_Default = _Processor_Ver_2;

	protected IFileProcessor() {
		this(_Processor_Ver_Default);
	}

	/**
	 * The version argument is not used here; subclasses report their own version through
	 * GetProcessorVer.
	 */
	protected IFileProcessor(int processor_ver) {

	}

	public static IFileProcessor CreateProcessorInstance() {
		int nProcessorVer = _Processor_Ver_Default;
		if (Build.VERSION.SDK_INT <= 20)
			nProcessorVer = _Processor_Ver_1;
		else
			nProcessorVer = _Processor_Ver_2;
		return CreateProcessorInstance(nProcessorVer);
	}

	public static IFileProcessor CreateProcessorInstance(int processor_version) {
		// For example, a requested version of 7 falls back to 1, which then reaches the null
		// branch below.
		int new_processor_version = _Processor_Ver_1;
		if (_Processor_Ver_1 == processor_version) {
			new_processor_version = processor_version;
		} else if (_Processor_Ver_2 == processor_version) {
			new_processor_version = processor_version;
		}

		IFileProcessor processor = null;
		if (_Processor_Ver_1 == new_processor_version) {
			processor = null;
		} else if (_Processor_Ver_2 == new_processor_version) {
			processor = new FileProcessor();
		} else {
			processor = null;
		}
		return processor;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Receives the outcome of processing: a success flag, the output file path, the output width
	 * and height, and a millisecond time value.
	 */
	public interface IProcessorCallback {
		 void ProcessorCallback(boolean bRet,
				String media_file_path, int width, int height, long elapsedMill);
	}

	public abstract int GetProcessorVer();

	public abstract void setProcessorType(int type);

	public abstract boolean Init(boolean supportPreview);

	public abstract void UnInit();

	public abstract boolean Support(String filepath, VideoSize media_size_output,
                                    Integer media_duration_output);

	public abstract void SetInputPath(String videopath);

	public abstract void SetOutputPath(String outputPath);

	public abstract void SetSurface(Object surface);

	public abstract int GetDuration_MS();

	public abstract void SetStartTimeStamp(int time_ms);

	public abstract void SetEndTimeStamp(int time_ms);

	public abstract void SetPreviewSize(int width, int height);

	public abstract void SetResultCallback(IProcessorCallback processorCallback);

	public abstract void SetRotation(int rotation);

	public abstract boolean Open();

	public abstract void Close();

	public abstract void StartPreview();

	public abstract void StopPreview();

	public abstract boolean isRecording();

	public abstract boolean IsSupportPreview();
}
