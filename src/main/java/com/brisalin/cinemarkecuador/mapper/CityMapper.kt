/*
 * Converts theater and film listing responses into the app's domain objects, building new objects
 * on each call and keeping no state. Theaters arrive in two shapes: a flat record, and a
 * TheaterResponse that wraps a Vista record with cover image and tariff text. Each shape has a
 * single-item mapper and a list mapper built on it. Film listings take an asynchronous path that
 * converts films, sessions, attributes and cast off the main thread and returns the result through
 * a callback.
 */
package com.brisalin.cinemarkecuador.mapper

import com.brisalin.cinemarkecuador.domain.Cast
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.Theater
import com.garnolix.ckc.domain.responses.city.TheaterResponse
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse
import com.garnolix.ckc.domain.responses.movie.Session
import com.garnolix.ckc.domain.responses.movie.Value
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CityMapper {

    /**
     * Copies name, city, cinema id, loyalty code and coordinates. Fields the flat record lacks,
     * such as phone, picture and prices, keep whatever a new Theater starts with.
     */
    @JvmStatic
    fun mapperTheater(theaterCmk : com.garnolix.ckc.domain.responses.city.Theater): Theater {
        val theater = Theater()
        theater.name = theaterCmk.name
        // The record's address2 becomes the displayed address, whereas mapperTheaterCity keeps
        // address1 and address2 separately.
        theater.address = theaterCmk.address2
        theater.cityname = theaterCmk.city
        theater.id = theaterCmk.cinemaId
        theater.loyaltyCode = theaterCmk.loyaltyCode
        theater.latitude = theaterCmk.latitude
        theater.longitude = theaterCmk.longitude
        return theater
    }

    /**
     * Returns one Theater per record in input order; an empty input gives an empty list.
     */
    @JvmStatic
    fun mapperTheaters(theatersCmk : List<com.garnolix.ckc.domain.responses.city.Theater> ) : List<Theater> {
        val theaters = ArrayList<Theater>()
        for (theater in theatersCmk!!) {
            theaters.add(mapperTheater(theater))
        }
        return theaters
    }

    /**
     * Identity, address, contact and coordinates come from the nested Vista record. Picture and
     * prices come from the wrapper's own CoverImageMobileUrl and TariffsText.
     */
    @JvmStatic
    fun mapperTheaterCity(theaterCmk : TheaterResponse): Theater {
        val theater = Theater()
        theater.name = theaterCmk.Vista.name
        theater.address = theaterCmk.Vista.address1
        theater.Address2 = theaterCmk.Vista.address2
        theater.cityname = theaterCmk.Vista.city
        theater.id = theaterCmk.Vista.cinemaId
        // The same phone number fills both telephone and tel.
        theater.telephone = theaterCmk.Vista.phoneNumber
        theater.loyaltyCode = theaterCmk.Vista.loyaltyCode
        theater.tel = theaterCmk.Vista.phoneNumber
        theater.picture = theaterCmk.CoverImageMobileUrl
        theater.prices = theaterCmk.TariffsText
        theater.longitude = theaterCmk.Vista.longitude
        theater.latitude = theaterCmk.Vista.latitude
        return theater
    }

    /**
     * Same one-to-one, order-keeping conversion as mapperTheaters, but for the wrapped shape.
     */
    @JvmStatic
    fun mapperTheatersCity(theatersCmk : List<TheaterResponse> ) : List<Theater> {
        val theaters = ArrayList<Theater>()
        for (theater in theatersCmk!!) {
            theaters.add(mapperTheaterCity(theater))
        }
        return theaters
    }

    // Mapping errors are reported to the callback as an empty list.
    @JvmStatic
    fun mapperTheaterAndSessions(theaterAndSessions : FilmByCityResponse, callback : (theaters : ArrayList<FilmByCity>) -> (Unit)) {
                theaterAndSessions.value
            // The mapping runs on the IO scheduler, and the callback is invoked on the Android
            // main thread, so it can touch views directly.
            observableMapperObjectsMovies(theaterAndSessions.value!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ films ->
                        callback(films)
                    }, {
                        // The error itself is dropped, so the callback cannot tell a failed
                        // mapping from a listing with no films.
                        callback(ArrayList<FilmByCity>())
                    })
    }

    /**
     * Observable.create defers the loop until subscription, so it runs on the subscribeOn thread.
     * The whole list is emitted as one item.
     */
    private fun observableMapperObjectsMovies(films : List<Value>) : Observable<ArrayList<FilmByCity>> {
        return Observable.create { sub ->
            val filmsVista = ArrayList<FilmByCity>()
            try {
                for (session in films!!) {
                    val filmByCity = mapperFilmByCity(session)
                    // A missing sessions or cast list stays null rather than becoming empty, so
                    // readers must null-check both.
                    filmByCity.sessions = if (session.sessions != null) mapperSession(session.sessions!!) else null
                    filmByCity.cast = if (session.cast != null) mapperCast(session.cast!!) else null
                    filmsVista.add(filmByCity)
                }
            } catch (e: Throwable) {
                sub.onError(e)
            } finally {
                sub.onNext(filmsVista)
            }
        }
    }
    
    /**
     * Copies only the film's own fields; sessions and cast are attached afterwards by the loop in
     * observableMapperObjectsMovies.
     */
    private fun mapperFilmByCity(session : Value): FilmByCity {
        val filmByCity = FilmByCity()
        filmByCity.id = session.id
        filmByCity.scheduledFilmId = session.scheduledFilmId
        filmByCity.cinemaId = session.cinemaId
        filmByCity.title = session.title
        filmByCity.titleAlt = session.titleAlt
        filmByCity.rating = session.rating
        filmByCity.synopsis = session.synopsis
        filmByCity.openingDate = session.openingDate
        filmByCity.filmHOPK = session.filmHOPK
        filmByCity.filmHOCode = session.filmHOCode
        filmByCity.runTime = session.runTime
        filmByCity.trailerUrl = session.trailerUrl
        filmByCity.graphicUrl = session.graphicUrl
        filmByCity.corporateFilmId = session.corporateFilmId
        filmByCity.graphicUrl = session.coverImageUrl
        filmByCity.saleConditionEnable = session.isSaleConditionEnable
        // A null sale message is stored as an empty string, so this field is non-null after
        // mapping.
        filmByCity.saleConditionMessage = if (session.saleConditionMessage != null) session.saleConditionMessage else ""
        return filmByCity
    }
    
    /**
     * Produces one domain Session per response session, in order, each with its attributes
     * converted.
     */
    private fun mapperSession(sessionsCmk : List<Session> ) : ArrayList<com.brisalin.cinemarkecuador.domain.Session> {
        val sessions = ArrayList<com.brisalin.cinemarkecuador.domain.Session>()
        for (session in sessionsCmk!!) {
            val mappedSession = com.brisalin.cinemarkecuador.domain.Session()
            mappedSession.scheduleFilmId = session.scheduledFilmId
            mappedSession.sessionId = session.sessionId
            mappedSession.showtime = session.showtime
            mappedSession.screenNumber = session.screenNumber
            mappedSession.seatsAvailable = session.seatsAvailable
            mappedSession.attributes = mapperAttributes(session.attributes)
            sessions.add(mappedSession)
        }
        return sessions
    }

    private fun mapperAttributes(attributesCmk : List<com.garnolix.ckc.domain.responses.movie.Attribute>) : ArrayList<com.brisalin.cinemarkecuador.domain.Attribute> {
        val attributes = ArrayList<com.brisalin.cinemarkecuador.domain.Attribute>()
        for (attribute in attributesCmk!!) {
            attributes.add(com.brisalin.cinemarkecuador.domain.Attribute(attribute.description, attribute.shortName))
        }
        return attributes
    }

    /**
     * Copies id, first and last name, and person type for each cast entry, keeping input order.
     */
    private fun mapperCast(casts : List<com.garnolix.ckc.domain.responses.movie.Cast>): ArrayList<Cast> {
        val castAux = ArrayList<Cast>()
        for (cast in casts) {
            val currentCast = Cast()
            currentCast.id = cast.id
            currentCast.firstName = cast.firstName
            currentCast.lastName = cast.lastName
            currentCast.personType = cast.personType
            castAux.add(currentCast)
        }
        return  castAux;
    }
}
