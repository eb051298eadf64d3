/*
 * Builds a theater group, using the given name unchanged as both identifiers.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

class TheaterSubscriptions(nameMovie: String): SubscriptionsType(nameMovie) {
    override fun getGroup(): Group {
        return Group(
            getWordId(),
            getWordId()
        )
    }

    override fun getWordId(): String {
        return name
    }
}
