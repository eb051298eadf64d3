/*
 * Builds a notification group for a genre, using the genre name unchanged as both identifiers.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

class GenreSubscriptions(genreName: String): SubscriptionsType(genreName) {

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
