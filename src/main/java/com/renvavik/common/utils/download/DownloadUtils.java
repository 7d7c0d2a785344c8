package com.renvavik.common.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads one URL into a file. The listener hears of the start on the calling thread, of the
 * progress on the download thread, and of the end or failure on the main thread.
 */
public class DownloadUtils {
    private final JsDownloadListener listener;
    private final DownloadService service;

    /**
     * baseUrl is only the base of relative URLs; a full URL given to download is used as it is.
     * The client sends none of the app's headers, so files may come from any host.
     */
    public DownloadUtils(String baseUrl, JsDownloadListener listener) {
        this.listener = listener;
        this.service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadService.class);
    }

    public void download(String url, final String filePath) {
        listener.onStartDownload();
        service.download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    writeFile(body, new File(filePath));
                    return filePath;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onFinishDownload,
                        e -> listener.onFail(String.valueOf(e.getMessage())));
    }

    private void writeFile(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        } finally {
            body.close();
        }
    }
}
