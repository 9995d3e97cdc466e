/*
 * Builds Retrofit service proxies on an OkHttp client with a 10-second connect timeout and a
 * 30-second read timeout.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitSettings {
    public static String BASEURL = "http://service.example/bpservice.svc/";

    /**
     * Builds a fresh OkHttpClient on every call, so each service made by createRetrofitService
     * gets its own client.
     */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Retrofit's baseUrl rejects a base URL whose path does not end in a slash.
     */
    public static <T> T createRetrofitService(final Class<T> clazz, String baseURLink) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURLink)
                .client(client())
                .build();

        T service = retrofit.create(clazz);

        return service;
    }
}
