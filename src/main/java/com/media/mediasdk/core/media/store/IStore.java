package com.media.mediasdk.core.media.store;

import com.media.mediasdk.common.AVException;

/**
 * The file that a recording or a processing run is written to, muxed by MediaMuxerWrapper. Its
 * listener is told how the file ended.
 */
public class IStore {

	public interface IStoreListener {
		void OnStoreStatusCallback(boolean bSuccess, String path);
	}

	private final MediaMuxerWrapper _muxer = new MediaMuxerWrapper();
	private IStoreListener _listener;
	private boolean _open = false;

	protected IStore() {
		_muxer.SetMuxerListener(new MediaMuxerWrapper.MediaMuxerListener() {
			@Override
			public void MuxerCallback(int rst, String outpath) {
				IStoreListener listener = _listener;
				if (listener != null)
					listener.OnStoreStatusCallback(rst == 0, outpath);
			}
		});
	}

	public static IStore CreateStoreInstance() {
		return new IStore();
	}

	public void SetStoreListener(IStoreListener listener) {
		_listener = listener;
	}

	/**
	 * The file format follows the path's extension (mp4, webm, 3gpp).
	 */
	public void SetOutputPath(String path) {
		_open = _muxer.Init(path) == 0;
	}

	/**
	 * Marks that all data has been added; the muxer finishes the file and the listener is told.
	 * @throws AVException when no usable output path was set
	 */
	public void Close() throws AVException {
		if (!_open)
			throw new AVException("no output path");
		_muxer.AddAllData();
	}
}
