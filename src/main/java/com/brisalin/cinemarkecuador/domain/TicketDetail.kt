/*
 * Carries the display details of a ticket: chairs, movie, room, date and theater, each a nullable
 * string that Gson fills from the matching JSON key and that the accessors read or replace.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketDetail {
    /**
     * chairs is kept as a single string, and this class does not split it into separate seats.
     */
    @SerializedName("chairs")
    @Expose
    private var chairs: String? = null
    @SerializedName("movie")
    @Expose
    private var movie: String? = null
    @SerializedName("room")
    @Expose
    private var room: String? = null
    @SerializedName("date")
    @Expose
    private var date: String? = null
    @SerializedName("theater")
    @Expose
    private var theater: String? = null

    fun getTheater(): String? {
        return theater
    }

    /**
     * Setters take non-null strings, so a field set through them cannot go back to null; null
     * remains only when the JSON key was missing or no setter was called.
     */
    fun setTheater(theater: String) {
        this.theater = theater
    }

    fun getMovie(): String? {
        return movie
    }

    fun setMovie(movie: String) {
        this.movie = movie
    }

    fun getDate(): String? {
        return date
    }

    fun setDate(date: String) {
        this.date = date
    }

    fun getRoom(): String? {
        return room
    }

    fun setRoom(room: String) {
        this.room = room
    }

    fun getChairs(): String? {
        return chairs
    }

    fun setChairs(chairs: String) {
        this.chairs = chairs
    }
}
