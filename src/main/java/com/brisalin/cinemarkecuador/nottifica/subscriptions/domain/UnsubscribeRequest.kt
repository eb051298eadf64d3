package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

/**
 * Body that removes this device from the named push groups.
 */
class UnsubscribeRequest {
    var cloudMessagingToken: String? = null
    var installationId: String? = null
    var groups: List<String> = emptyList()
}
