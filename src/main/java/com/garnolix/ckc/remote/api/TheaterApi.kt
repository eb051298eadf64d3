/*
 * Declares the Retrofit calls for theater data under the vista/country paths: concessions, loyalty
 * item restrictions, seat plans, tickets and voucher tickets. Each method returns an RxJava
 * Flowable. The country code always fills the path, and where present the cinema and session
 * identifiers fill it too. Callers pass headers as a map, except for the seat-plan call, which
 * takes none.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.domain.request.LoyaltyRestrictionRequest
import com.garnolix.ckc.domain.responses.ConcessionResponse
import com.garnolix.ckc.domain.responses.ConcessionTabsResponses
import com.garnolix.ckc.domain.responses.LoyaltyRestrictionResponse
import com.garnolix.ckc.domain.responses.MapSeatResponse
import com.garnolix.ckc.domain.responses.TicketResponse
import com.garnolix.ckc.domain.responses.VouchersResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TheaterApi {

    /**
     * Cinema, client and company are sent in the query string, which Retrofit URL-encodes.
     */
    @GET("vista/country/{country_code}/concessions")
    fun getConcessions(
        @HeaderMap headers: Map<String, String>,
        @Path("country_code") countryCode: String, @Query("cinemaId") cinemaId: String,
        @Query("clientId") clientId: String,
        @Query("companyId") companyId: String
    ): Flowable<ConcessionResponse>

    /**
     * Takes the same parameters as getConcessions but calls a different endpoint and returns a
     * response grouped by tabs.
     */
    @GET("vista/country/{country_code}/concession-items-grouped-by-tabs")
    fun getConcessionsGroupedByTabs(
        @HeaderMap headers: Map<String, String>,
        @Path("country_code") countryCode: String, @Query("cinemaId") cinemaId: String,
        @Query("clientId") clientId: String,
        @Query("companyId") companyId: String
    ): Flowable<ConcessionTabsResponses>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment the base URL carries. Paths without it are appended to the base URL instead.
     */
    @POST("/vista/country/{country_code}/loyalty/items")
    fun getLoyaltyRestrictions(
        @HeaderMap headers: Map<String, String>,
        @Body body: LoyaltyRestrictionRequest,
        @Path("country_code") countryCode: String
    ): Flowable<LoyaltyRestrictionResponse>

    /**
     * Takes no header map, so no per-call headers are sent.
     */
    @GET("/vista/country/{country_code}/cinemas/{cinema_id}/sessions/{session_id}/seat-plan")
    fun getMapOfSeats(
        @Path("country_code") countryCode: String, @Path("cinema_id") cinemaId: String,
        @Path("session_id") sessionId: String
    ): Flowable<MapSeatResponse>

    /**
     * Every query value is a non-null String, so all three query parameters are always present in
     * the request URL.
     */
    @GET("vista/country/{country_code}/cinemas/{cinema_id}/sessions/{session_id}/tickets")
    fun getTickets(
        @HeaderMap headers: Map<String, String>,
        @Path("country_code") countryCode: String, @Path("cinema_id") cinemaId: String,
        @Path("session_id") sessionId: String,
        @Query("salesChannelFilter") salesChannelFilter: String,
        @Query("userSessionId") userSessionId: String
        , @Query("_format") format: String
    ): Flowable<TicketResponse>


    /**
     * Sends the same query as getTickets plus voucherBarcode. Like getLoyaltyRestrictions, it is
     * resolved from the host root because of its leading slash.
     */
    @GET("/vista/country/{country_code}/cinemas/{cinema_id}/sessions/{session_id}/tickets-for-barcode")
    fun getVouchers(
            @HeaderMap headers: Map<String, String>,
            @Path("country_code") countryCode: String, @Path("cinema_id") cinemaId: String,
            @Path("session_id") sessionId: String,
            @Query("salesChannelFilter") salesChannelFilter: String,
            @Query("userSessionId") userSessionId: String
            , @Query("voucherBarcode") voucherBarcode: String
            , @Query("_format") format: String
    ): Flowable<VouchersResponse>

}
