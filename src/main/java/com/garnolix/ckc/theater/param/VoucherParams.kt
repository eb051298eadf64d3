/*
 * Ids plus the voucher barcode needed to look up a voucher's tickets for a session, built directly
 * or through the Builder.
 */
package com.garnolix.ckc.theater.param

data class VoucherParams(
    val cinemaId: String,
    val sessionId: String,
    val userSessionId: String,
    val voucherBarcode: String
) {

    /**
     * Fluent collector: each add sets one field and returns this same Builder; build throws
     * IllegalStateException naming the first unset value, checked in the order cinema, session,
     * user session, barcode, so later gaps surface only after earlier ones are filled.
     */
    class Builder {
        private var cinemaId: String? = null
        private var sessionId: String? = null
        private var userSessionId: String? = null
        private var voucherBarcode: String? = null

        fun addCinemaId(cinemaId: String) = apply { this.cinemaId = cinemaId }

        fun addSessionId(sessionId: String) = apply { this.sessionId = sessionId }

        fun addUserSessionId(userSessionId: String) = apply { this.userSessionId = userSessionId }

        fun addVoucherBarcode(voucherBarcode: String) = apply { this.voucherBarcode = voucherBarcode }

        fun build() = VoucherParams(
            cinemaId = checkNotNull(cinemaId) { "cinemaId is required" },
            sessionId = checkNotNull(sessionId) { "sessionId is required" },
            userSessionId = checkNotNull(userSessionId) { "userSessionId is required" },
            voucherBarcode = checkNotNull(voucherBarcode) { "voucherBarcode is required" }
        )
    }
}
