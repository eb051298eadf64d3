/*
 * Assembles one HTTP stack and hands out a Retrofit proxy per backend service, every proxy sharing
 * the base URL, the OkHttp client, the Gson converter and the io-bound Rx adapter. Callers pick a
 * service field, call a method to get a cold Flowable, and subscribe; no request is sent before
 * that.
 */
package com.garnolix.ckc.remote

import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor
import com.garnolix.ckc.remote.api.CityApi
import com.garnolix.ckc.remote.api.CommandPayUApi
import com.garnolix.ckc.remote.api.CommandPaymentezApi
import com.garnolix.ckc.remote.api.ContentApi
import com.garnolix.ckc.remote.api.OrderApi
import com.garnolix.ckc.remote.api.PaymentApi
import com.garnolix.ckc.remote.api.SettingsApi
import com.garnolix.ckc.remote.api.TheaterApi
import com.garnolix.ckc.remote.api.UserApi
import com.garnolix.ckc.setting.CmkCoreSettings

import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * One Retrofit instance on the settings' base URL holds every backend service. Calls are
 * subscribed on the io scheduler by the adapter, so a Flowable that is never given a
 * subscribeOn still does its HTTP work off the main thread.
 */
class CmkCoreApi(settings: CmkCoreSettings) {

    /**
     * Built during construction; Retrofit rejects a base URL whose path does not end in "/". The
     * 60-second limits apply separately to connecting, to each read and to each write, not to the
     * whole call.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(settings.baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(ServerRedirectInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    /**
     * The proxies must stay below retrofit, since property initializers run top to bottom.
     */
    val theaterServices: TheaterApi = retrofit.create(TheaterApi::class.java)
    val orderService: OrderApi = retrofit.create(OrderApi::class.java)
    val commandPayUApi: CommandPayUApi = retrofit.create(CommandPayUApi::class.java)
    val commandPaymentezApi: CommandPaymentezApi = retrofit.create(CommandPaymentezApi::class.java)
    val userApi: UserApi = retrofit.create(UserApi::class.java)
    val cityApi: CityApi = retrofit.create(CityApi::class.java)
    val contentApi: ContentApi = retrofit.create(ContentApi::class.java)
    val settingsApi: SettingsApi = retrofit.create(SettingsApi::class.java)
    val paymentApi: PaymentApi = retrofit.create(PaymentApi::class.java)

    private companion object {
        // Shared by all three OkHttp timeouts.
        const val TIMEOUT_SECONDS = 60L
    }
}
