package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

/**
 * A notification Nottifica sends to a group on the given date.
 */
class ScheduledNotification(
    var title: String,
    var body: String,
    var date: String
)
