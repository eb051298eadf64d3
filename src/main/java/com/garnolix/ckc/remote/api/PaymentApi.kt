package com.garnolix.ckc.remote.api

import com.garnolix.ckc.payment.manager.PaymentRequest
import com.garnolix.ckc.payment.manager.OrderStatusResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paying an order goes through the backend, which charges the gateway and completes the order in
 * Vista. The outcome is only known by following the order status.
 */
interface PaymentApi {

    @POST("payments/country/{country_code}/gateway/{gateway}")
    fun startPayment(
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Path("gateway") gateway: String,
        @Body request: PaymentRequest
    ): Flowable<OrderStatusResponse>

    @GET("payments/country/{country_code}/orders/{internal_order_id}/status")
    fun getOrderStatus(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Path("internal_order_id") internalOrderId: String
    ): Flowable<OrderStatusResponse>
}
