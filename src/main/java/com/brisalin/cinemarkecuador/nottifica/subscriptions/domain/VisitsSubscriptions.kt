/*
 * Builds a visits group whose two identifiers are both "Visitas a " followed by the name.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

class VisitsSubscriptions(nameMovie: String): SubscriptionsType(nameMovie) {
    override fun getGroup(): Group {
        return Group(
            getWordId(),
            getWordId()
        )
    }

    override fun getWordId(): String {
        return "Visitas a $name"
    }
}
