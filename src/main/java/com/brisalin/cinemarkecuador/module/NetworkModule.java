/*
 * Dagger module that builds the Retrofit client for CinemarkApi. It shares one OkHttpClient, with
 * a disk cache and long timeouts, across all NetworkModule instances. It builds a new Gson and a
 * new Retrofit on each call to provideRetrofit. Gson is set to skip fields marked final, transient
 * or static. It does not call excludeFieldsWithoutExposeAnnotation, so @Expose markers do not
 * narrow which fields are mapped.
 */
package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {
    /**
     * Static, so every NetworkModule shares one client, its connection pool and its cache
     * directory.
     */
    private static OkHttpClient sOkHttpClient;

    @Inject
    public NetworkModule() {

    }

    @Provides
    @Singleton
    public CinemarkApi provideRetrofit() {
        // The class lock makes the null check and the creation atomic, so concurrent first calls
        // cannot build two clients that each open the same cache directory.
        synchronized (NetworkModule.class) {
            if (sOkHttpClient == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // 30 * 1024 * 1024 = 31,457,280 bytes of HTTP cache, kept in the app's cache
                // directory.
                Cache cache = new Cache(CinemarkApplication.getInstance().getCacheDir(),30 * 1024 * 1024);
                // Connect, read and write each time out after 5 minutes. Application interceptors
                // run in the order added, so logging runs before ServerRedirectInterceptor.
                sOkHttpClient = new OkHttpClient().newBuilder()
                        .cache(cache)
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .addInterceptor(interceptor)
                        .addInterceptor(new ServerRedirectInterceptor())
                        .build();
            }
        }
        OkHttpClient okHttpClient = sOkHttpClient;

        // This list replaces Gson's default exclusions, so static constants such as the
        // TransactionResponse states are left out, and final fields are left out as well.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .create();

        // The RxJava2 adapter lets CinemarkApi methods return Rx types, and Gson converts the
        // request and response bodies.
        return new Retrofit
                .Builder()
                .baseUrl("https://www.movies-api.example/mobilecomjson/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CinemarkApi.class);
    }
}
