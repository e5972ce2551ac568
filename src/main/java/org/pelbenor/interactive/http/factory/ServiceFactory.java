/*
 * Builds a Retrofit client for the given API interface. The base URL comes from the
 * interactive.api system property, with a fixed fallback. Gson converts JSON bodies, and the
 * RxJava adapter lets interfaces return reactive types; a new client is built on every call.
 */
package org.pelbenor.interactive.http.factory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static final String BASE_URL = "http://tv-api.example/";

    public static <T> T createServiceByApiService(Class<T> apiService) {
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("interactive.api", BASE_URL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return adapter.create(apiService);
    }
}
