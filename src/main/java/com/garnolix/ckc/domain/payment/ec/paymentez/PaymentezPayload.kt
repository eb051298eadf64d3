/*
 * A gateway charge made of card, order and user, all required, which Gson serializes under the
 * keys card, order and user.
 */
package com.garnolix.ckc.domain.payment.ec.paymentez

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.PaymentPayload

/**
 * A Paymentez charge without saving the card.
 */
class PaymentezPayload(
        @SerializedName("card") var card: Card,
        @SerializedName("order") var order: Order,
        @SerializedName("user") var user: User
): PaymentPayload() {

    class Builder {
        private var card: Card? = null
        private var order: Order? = null
        private var user: User? = null

        fun card(card: Card) = apply { this.card = card }

        fun order(order: Order) = apply { this.order = order }

        fun user(user: User) = apply { this.user = user }

        /**
         * Each checkNotNull throws IllegalStateException naming the missing part; the checks run
         * in card, order, user order, so only the first gap is reported.
         */
        fun build() = PaymentezPayload(
            checkNotNull(card) { "Card is required" },
            checkNotNull(order) { "Order is required" },
            checkNotNull(user) { "User is required" }
        )
    }
}
