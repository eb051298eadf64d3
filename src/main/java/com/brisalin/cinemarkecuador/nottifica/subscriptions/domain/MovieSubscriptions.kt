/*
 * Builds a notification group for a film. The group carries the film's corporate id and a
 * scheduled premiere notice that names the formatted title.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.Util

/**
 * The base name is the formatted title, so getWordId yields "Suscripciones a " plus that title.
 */
class MovieSubscriptions(val filmByCity: FilmByCity): SubscriptionsType(Util.getTitle(filmByCity.getTitle())) {

    override fun getGroup(): Group {
        return Group(
            getWordId(),
            getWordId(),
            filmByCity.getCorporateFilmId(),
            ScheduledNotification(
                "Estreno película",
                "Hoy se estrena ${Util.getTitle(filmByCity.getTitle())}",
                DateUtils.getTimeOpeningMovie(filmByCity.getOpeningDate())
            )
        )
    }

    override fun getWordId(): String {
        return "Suscripciones a $name"
    }
}
