package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

/**
 * Body that registers this device in the given push groups.
 */
class AutomaticPushRegistryRequest {
    var appIdentifier: String? = null
    var cloudMessagingToken: String? = null
    var installationId: String? = null
    var groups: List<Group> = emptyList()
}
