/*
 * Declares the Retrofit calls that change one Vista order: tickets, concessions, vouchers, seats,
 * voucher removal and cancellation. Each sends the cart token, a caller-given Content-Type, the
 * connect API token and the country code as a path segment, with the change as a Gson-encoded
 * body.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.domain.request.OrderCancel
import com.garnolix.ckc.domain.request.OrderConcession
import com.garnolix.ckc.domain.request.OrderSeats
import com.garnolix.ckc.domain.request.OrderTicket
import com.garnolix.ckc.domain.request.OrderTicketsVoucher
import com.garnolix.ckc.domain.request.OrderVoucherDelete
import com.garnolix.ckc.domain.responses.OrderResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The shopping cart of one order. Every call carries the cart token handed out with the cart,
 * and answers with the whole order as it stands after the change.
 */
interface OrderApi {

    /**
     * An explicit Content-Type header replaces the media type GsonConverterFactory puts on the
     * body; Retrofit throws while building the request if the value is not a valid media type.
     */
    @POST("vista/country/{country_code}/order/tickets")
    fun addTickets(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderTicket
    ): Flowable<OrderResponse>

    @POST("vista/country/{country_code}/order/concessions")
    fun addConcessions(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderConcession
    ): Flowable<OrderResponse>

    @POST("vista/country/{country_code}/order/vouchers")
    fun addVouchers(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderTicketsVoucher
    ): Flowable<OrderResponse>

    @HTTP(method = "DELETE", path = "vista/country/{country_code}/order/vouchers", hasBody = true)
    fun deleteAllVouchers(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderVoucherDelete
    ): Flowable<OrderResponse>

    @POST("vista/country/{country_code}/order/seats")
    fun addSeats(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderSeats
    ): Flowable<OrderResponse>

    /**
     * Cancelling is a POST to its own path and, like the other calls, answers with an
     * OrderResponse.
     */
    @POST("vista/country/{country_code}/order/cancel")
    fun cancelOrder(
        @Header("token") token: String,
        @Header("Content-Type") contentType: String,
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body order: OrderCancel
    ): Flowable<OrderResponse>
}
