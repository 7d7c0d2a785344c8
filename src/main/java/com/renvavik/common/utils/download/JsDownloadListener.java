/*
 * Callbacks for download start, progress, completion with a file path, and failure.
 */
package com.renvavik.common.utils.download;

public interface JsDownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(String filepath);

    void onFail(String errorInfo);
}
