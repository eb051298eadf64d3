/*
 * Retrofit declaration for the promotions of one cinema in a country, returned as a cold Flowable
 * of PromotionTransfer items.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.content.domian.PromotionTransfer

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {

    @GET("content/country/{country_code}/promotions")
    fun getPromotions(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Query("cinemaId") cinemaId: String
    ): Flowable<List<PromotionTransfer>>
}
