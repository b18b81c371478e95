/*
 * builder returns a new manager on every call, and getRetrofit builds a new Retrofit for each base
 * URL. All of them decode bodies with Gson and return RxJava2 types.
 */
package com.qualeria.culturalChangNing.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the models. All of them share one OkHttp client, so
 * connectionStop can cancel every call in flight.
 */
public class NetWorkManager {

    /**
     * Created once when the class loads, with OkHttp's default settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static NetWorkManager builder() {
        return new NetWorkManager();
    }

    public Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void connectionStop() {
        // Cancels the queued and running calls of every Retrofit built here, whichever screen
        // started them.
        client.dispatcher().cancelAll();
    }
}
