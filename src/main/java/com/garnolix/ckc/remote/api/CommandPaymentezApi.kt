/*
 * Declares Retrofit calls for Paymentez payments. One posts a command with the same three headers
 * as the PayU command call. The other confirms a payment for a given country and gateway.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.tokenization.domain.PaymentezRequest
import com.garnolix.ckc.tokenization.domain.PaymentezResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CommandPaymentezApi {
    @POST("payments/commands")
    fun execute(
        @Header("Content-Type") contentType: String,
        @Header ("Accept") accept: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Body requestPayU: PaymentezRequest
    ): Flowable<PaymentezResponse>

    /**
     * Unlike execute, this sends no Accept or connectapitoken header, and both path values are
     * inserted into the URL.
     */
    @POST("payments/country/{country_code}/gateway/{gateway}/confirmation")
    fun verifyPayment(
        @Header("Content-Type") contentType: String,
        @Path("country_code") countryCode: String, @Path("gateway") gateway: String,
        @Body paymentParams: PaymentezRequest
    ): Flowable<PaymentezResponse>

}
