/*
 * Builds a purchase group whose two identifiers are both "Compras de " followed by the name.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

class PurchasesSubscriptions(nameMovie: String): SubscriptionsType(nameMovie) {

    override fun getGroup(): Group {
        return Group(
            getWordId(),
            getWordId()
        )
    }

    override fun getWordId(): String {
        return "Compras de $name"
    }
}
