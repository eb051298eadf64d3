/*
 * Declares a Retrofit POST to payments/commands. It sends a RequestPayU body with content-type,
 * accept and connectapitoken headers and emits the parsed ResponseCreditCardToken through an
 * RxJava Flowable.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.pay_u.domain.ResponseCreditCardToken
import com.garnolix.ckc.pay_u.domain.request.RequestPayU

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CommandPayUApi {
    @POST("payments/commands")
    fun execute(
        @Header("Content-Type") contentType: String,
        @Header ("Accept") accept: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Body requestPayU: RequestPayU
    ): Flowable<ResponseCreditCardToken>

}
