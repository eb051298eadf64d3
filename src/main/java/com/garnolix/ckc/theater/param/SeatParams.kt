/*
 * Cinema and session ids that identify the seat map to fetch.
 */
package com.garnolix.ckc.theater.param

data class SeatParams(
    val cinemaId: String,
    val sessionId: String
)
