package com.garnolix.ckc.city

import com.garnolix.ckc.domain.responses.city.City
import com.garnolix.ckc.domain.responses.city.LocationCity
import com.garnolix.ckc.domain.responses.city.TheaterResponse
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Cities with their theaters, and the billboard of a city. Callbacks run on the main thread; a
 * failure arrives as an empty list or null.
 */
class CityServices internal constructor(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) {

    /**
     * The city of the last getMovies call, reloaded by getMoviesReload.
     */
    private var lastCity: String? = null

    fun getCitiesList(cities: (List<City>) -> Unit) {
        getCitiesList(null, cities)
    }

    /**
     * With a location the nearest city comes first.
     */
    fun getCitiesList(location: LocationCity?, cities: (List<City>) -> Unit) {
        cmkCoreApi.cityApi
            .getCities(settings.connectApiToken, settings.countryCode.toLowerCase(), location?.latitude, location?.longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cities(it) }, { cities(emptyList()) })
    }

    /**
     * Every theater of the country with its full Vista data, cover picture and tariffs.
     */
    fun getTheaters(theaters: (List<TheaterResponse>) -> Unit) {
        cmkCoreApi.cityApi
            .getTheaters(settings.connectApiToken, settings.countryCode.toLowerCase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ theaters(it) }, { theaters(emptyList()) })
    }

    /**
     * city is the city name. timestamp is the last update the caller holds ("" for none). The
     * connectapitoken header is sent only when sendConnectApiToken is true.
     */
    fun getMovies(timestamp: String?, city: String?, sendConnectApiToken: Boolean, response: (FilmByCityResponse?) -> Unit) {
        lastCity = city
        val headers: MutableMap<String, String> = HashMap()
        if (sendConnectApiToken) {
            headers["connectapitoken"] = settings.connectApiToken
        }
        cmkCoreApi.cityApi
            .getMovies(headers, settings.countryCode.toLowerCase(), city, timestamp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response(it) }, { response(null) })
    }

    fun getMoviesReload(timestamp: String?, sendConnectApiToken: Boolean, response: (FilmByCityResponse?) -> Unit) {
        getMovies(timestamp, lastCity, sendConnectApiToken, response)
    }

    /**
     * The films coming soon, in no particular city.
     */
    fun getPremiereMovies(response: (FilmByCityResponse?) -> Unit) {
        cmkCoreApi.cityApi
            .getPremieres(settings.connectApiToken, settings.countryCode.toLowerCase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response(it) }, { response(null) })
    }
}
