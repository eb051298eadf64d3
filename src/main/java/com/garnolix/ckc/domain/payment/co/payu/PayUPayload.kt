/*
 * The payload of a card charge through the gateway, extending PaymentPayload so it can travel as
 * the payload of PaymentParams. It nests the card, extra parameters, order and payer made by their
 * own builders, plus the client IP address and the payment method name.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.PaymentPayload

/**
 * A PayU card charge.
 */
class PayUPayload(
    @SerializedName("creditCard") var creditCard: CreditCard?,
    @SerializedName("extraParameters") var extraParameters: ExtraParameters?,
    @SerializedName("ipAddress") var ipAddress: String?,
    @SerializedName("order") var order: Order?,
    @SerializedName("payer") var payer: Payer?,
    @SerializedName("paymentMethod") var paymentMethod: String?
) : PaymentPayload() {

    /**
     * Unlike the card builder, this one enforces nothing: any part never set stays null. The built
     * payload's properties are var, so it can still be changed before it is sent.
     */
    class Builder {
        private var creditCard: CreditCard? = null
        private var extraParameters: ExtraParameters? = null
        private var ipAddress: String? = null
        private var order: Order? = null
        private var payer: Payer? = null
        private var paymentMethod: String? = null

        fun creditCard(creditCard: CreditCard) = apply { this.creditCard = creditCard }

        fun extraParameters(extraParameters: ExtraParameters) = apply { this.extraParameters = extraParameters }

        fun ipAddress(ipAddress: String) = apply { this.ipAddress = ipAddress }

        fun order(order: Order) = apply { this.order = order }

        fun payer(payer: Payer) = apply { this.payer = payer }

        fun paymentMethod(paymentMethod: String) = apply { this.paymentMethod = paymentMethod }

        fun build() = PayUPayload(creditCard, extraParameters, ipAddress, order, payer, paymentMethod)
    }
}
