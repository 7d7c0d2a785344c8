package com.renvavik.common.http;

import com.renvavik.common.config.RequestConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp clients that talk to the app's own server. Each request carries the device id, the
 * login token and the user id from RequestConfig as headers "did", "to" and "uid", read when the
 * request is sent, so a login or logout takes effect at once.
 */
public class OkHttpFactory {
    private static final OkHttpFactory INSTANCE = new OkHttpFactory();

    private final OkHttpClient client;
    private final OkHttpClient uploadClient;

    private OkHttpFactory() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new RequestConfigInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Uploads send whole pictures, so they are given more time.
        uploadClient = client.newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Client of the API requests.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Client of file uploads.
     */
    public OkHttpClient getUploadClient() {
        return uploadClient;
    }

    private static class RequestConfigInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("did", value(RequestConfig.did))
                    .header("to", value(RequestConfig.to))
                    .header("uid", value(RequestConfig.uid))
                    .build();
            return chain.proceed(request);
        }

        private static String value(String s) {
            return s == null ? "" : s;
        }
    }
}
