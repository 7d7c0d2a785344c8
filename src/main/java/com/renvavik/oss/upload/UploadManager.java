/*
 * Sends one file to the upload host and reports the outcome through IUploadTaskCallback. setEnv
 * stores the host and the OkHttp client in static fields that upload reads, so it has to run
 * before any upload. upload checks the file, builds a multipart form and enqueues it, then parses
 * the JSON answer on OkHttp's thread. Every callback, including the early failure for a bad path,
 * is posted through mainHandler, so a callback never runs inside the upload call itself.
 */
package com.renvavik.oss.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file to the upload host (POST multipart to host + "upload") and reports the URL the
 * server answers ({result:1, data:{url, key, size}}) as the remote path. Callbacks run on the main
 * thread.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private static String host;
    private static OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public static void setEnv(String uploadHost, OkHttpClient uploadClient) {
        host = uploadHost;
        client = uploadClient;
    }

    public void upload(String filePath, IUploadTaskCallback callback) {
        upload(filePath, null, null, callback);
    }

    /**
     * @param ext the file's extension (e.g. "jpg"), used when the path has none
     * @param dir the kind of file (e.g. "img"), sent as form field "type"
     */
    public void upload(String filePath, String ext, String dir, final IUploadTaskCallback callback) {
        // The file path is the key passed to every callback, so a caller running several uploads
        // can tell which one finished.
        final String objKey = filePath;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            post(() -> callback.onUploadTaskFailed(objKey, ErrorCode.ERROR_UPLOAD_OBJECT_INVALID));
            return;
        }
        String name = file.getName();
        // The extension is added only when the name has no dot: "IMG_01" with "jpg" is sent as
        // "IMG_01.jpg", while "a.png" stays as it is.
        if (ext != null && !ext.isEmpty() && name.indexOf('.') < 0) {
            name = name + "." + ext;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (dir != null) {
            body.addFormDataPart("type", dir);
        }
        Request request = new Request.Builder().url(host + "upload").post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onUploadTaskFailed(objKey, ErrorCode.ERROR_UPLOAD_NETWORK_INVALID));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try {
                    // Any RuntimeException while reading the body leaves url null, and the upload
                    // is reported as an invalid response. Examples are malformed JSON, a missing
                    // "result" or "url" field, or a null body.
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement data = json.get("data");
                    if (json.get("result").getAsInt() == ErrorCode.ERROR_UPLOAD_SUCCESS && data != null && data.isJsonObject()) {
                        url = data.getAsJsonObject().get("url").getAsString();
                    }
                } catch (RuntimeException e) {
                    url = null;
                } catch (IOException e) {
                    post(() -> callback.onUploadTaskFailed(objKey, ErrorCode.ERROR_UPLOAD_NETWORK_INVALID));
                    return;
                } finally {
                    // Runs on every path, including the early return, so the response is closed in
                    // each case.
                    response.close();
                }
                final String remotePath = url;
                if (remotePath == null) {
                    post(() -> callback.onUploadTaskFailed(objKey, ErrorCode.ERROR_UPLOAD_RESP_INVALID));
                } else {
                    post(() -> {
                        // This single 100 percent step is the only progress reported, just before
                        // completion; no partial progress is sent.
                        callback.onUploadTaskProgress(objKey, 100f);
                        callback.onUploadTaskCompleted(objKey, remotePath);
                    });
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
