/*
 * Holds the movie and theater fields sent with the order-creating request; BuilderWithTickets
 * gathers them through chained calls, and build turns them into a Movie.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * The movie and theater an order is for, sent with the request that creates the order.
 */
data class Movie(
    @SerializedName("CinemaAddress")
    val cinemaAddress: String?,
    @SerializedName("CinemaId")
    val cinemaId: Int?,
    @SerializedName("CinemaName")
    val cinemaName: String?,
    @SerializedName("CorporateFilmId")
    val corporateFilmId: String?,
    @SerializedName("Rating")
    val rating: String?,
    @SerializedName("RatingDescription")
    val ratingDescription: String?
) {

    /**
     * Every field starts null and build checks none of them, so any field left unset becomes a
     * null property of the Movie.
     */
    class BuilderWithTickets {
        private var cinemaAddress: String? = null
        private var cinemaId: Int? = null
        private var cinemaName: String? = null
        private var corporateFilmId: String? = null
        private var rating: String? = null
        private var ratingDescription: String? = null

        fun cinemaAddress(cinemaAddress: String?) = apply { this.cinemaAddress = cinemaAddress }

        /**
         * Takes a non-null Int although the field is nullable, so once a cinema id is set this
         * builder can't clear it back to null.
         */
        fun cinemaId(cinemaId: Int) = apply { this.cinemaId = cinemaId }

        fun cinemaName(cinemaName: String?) = apply { this.cinemaName = cinemaName }

        fun corporateFilmId(corporateFilmId: String?) = apply { this.corporateFilmId = corporateFilmId }

        fun rating(rating: String?) = apply { this.rating = rating }

        fun ratingDescription(ratingDescription: String?) = apply { this.ratingDescription = ratingDescription }

        fun build() = Movie(cinemaAddress, cinemaId, cinemaName, corporateFilmId, rating, ratingDescription)
    }
}
