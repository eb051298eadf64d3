package com.brisalin.cinemarkecuador.nottifica.subscriptions.domain

/**
 * A push group the device joins. Movie groups also carry the corporate film id and a
 * notification scheduled for the opening date. Properties are var because the app's Gson skips
 * final fields.
 */
class Group(
    var name: String,
    var description: String,
    var corporateFilmId: String? = null,
    var scheduledNotification: ScheduledNotification? = null
)
