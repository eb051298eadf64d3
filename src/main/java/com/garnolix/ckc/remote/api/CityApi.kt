package com.garnolix.ckc.remote.api

import com.garnolix.ckc.domain.responses.city.City
import com.garnolix.ckc.domain.responses.city.TheaterResponse
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Cities with their theaters, and the billboard. A null query is left out of the URL.
 */
interface CityApi {

    /**
     * With coordinates the cities come nearest first.
     */
    @GET("vista/country/{country_code}/cities")
    fun getCities(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): Flowable<List<City>>

    /**
     * The connectapitoken header goes in the map only when the caller asks for it.
     */
    @GET("vista/country/{country_code}/movies")
    fun getMovies(
        @HeaderMap headers: Map<String, String>,
        @Path("country_code") countryCode: String,
        @Query("city") city: String?,
        @Query("timestamp") timestamp: String?
    ): Flowable<FilmByCityResponse>

    /**
     * Every theater of the country, with its cover picture and tariffs text.
     */
    @GET("vista/country/{country_code}/cinemas")
    fun getTheaters(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String
    ): Flowable<List<TheaterResponse>>

    @GET("vista/country/{country_code}/movies/premieres")
    fun getPremieres(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String
    ): Flowable<FilmByCityResponse>
}
