/*
 * Ids needed to ask for the ticket types of a session, built directly or through the Builder.
 */
package com.garnolix.ckc.theater.param

data class TicketsParams(
    val cinemaId: String,
    val sessionId: String,
    val userSessionId: String
) {

    /**
     * Fluent collector: each add returns this same Builder, and build throws IllegalStateException
     * for the first unset id, checked cinema, session, then user session.
     */
    class Builder {
        private var cinemaId: String? = null
        private var sessionId: String? = null
        private var userSessionId: String? = null

        fun addCinemaId(cinemaId: String) = apply { this.cinemaId = cinemaId }

        fun addSessionId(sessionId: String) = apply { this.sessionId = sessionId }

        fun addUserSessionId(userSessionId: String) = apply { this.userSessionId = userSessionId }

        fun build() = TicketsParams(
            cinemaId = checkNotNull(cinemaId) { "cinemaId is required" },
            sessionId = checkNotNull(sessionId) { "sessionId is required" },
            userSessionId = checkNotNull(userSessionId) { "userSessionId is required" }
        )
    }
}
