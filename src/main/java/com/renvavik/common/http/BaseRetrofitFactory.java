package com.renvavik.common.http;

import com.google.gson.Gson;
import com.renvavik.common.config.URLCenter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the app's own server: base URL URLCenter.getHost(), JSON through Gson, calls as
 * RxJava 2 Observables, requests through OkHttpFactory's client (which adds the RequestConfig
 * headers).
 */
public class BaseRetrofitFactory {
    private static Gson gson = new Gson();
    private static Retrofit retrofit;

    /**
     * The Retrofit to create API interfaces from; built on first use and after reCreate.
     */
    public static synchronized Retrofit createClass() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLCenter.getHost())
                    .client(OkHttpFactory.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Makes responses parse with this Gson (with its own type adapters); applies to interfaces
     * created after this call.
     */
    public static synchronized void addDeserializer(Gson deserializer) {
        gson = deserializer;
        retrofit = null;
    }

    /**
     * Builds the Retrofit anew for interfaces created after this call, e.g. after a login.
     */
    public static synchronized void reCreate() {
        retrofit = null;
    }
}
