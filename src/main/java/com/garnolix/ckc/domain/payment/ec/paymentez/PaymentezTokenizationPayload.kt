/*
 * Collects the card, order and user parts of a tokenization request into one PaymentPayload
 * subtype, whose Gson keys are set by the annotations. Callers can use the constructor directly,
 * or chain the Builder setters and finish with build, which is where any missing part is reported.
 */
package com.garnolix.ckc.domain.payment.ec.paymentez

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.PaymentPayload

class PaymentezTokenizationPayload(
        @SerializedName("card") var card: Card,
        @SerializedName("order") var order: Order,
        @SerializedName("user") var user: User
): PaymentPayload(){

    class Builder {
        private var card: Card? = null
        private var order: Order? = null
        private var user: User? = null

        fun card(card: Card): Builder {
            this.card = card
            return this
        }
        fun order(order: Order): Builder {
            this.order = order
            return this
        }
        fun user(user: User): Builder {
            this.user = user
            return this
        }
        /**
         * Each of the three parts must have been set first. They are checked in the order card,
         * order, user, so when none is set the exception names the card.
         */
        fun build(): PaymentezTokenizationPayload {
            return PaymentezTokenizationPayload(
                    if (card != null) card!! else
                        throw IllegalStateException("Card is required"),
                    if (order != null) order!! else
                        throw IllegalStateException("Order is required"),
                    if (user != null) user!! else
                        throw IllegalStateException("User is required")
                    )
        }
    }
}
