package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

/**
 * A kind of Nottifica group subscription. name is the subject (theater, genre, movie title) and
 * getWordId() the group name built from it.
 */
abstract class SubscriptionsType(val name: String) {

    abstract fun getGroup(): Group

    abstract fun getWordId(): String
}
