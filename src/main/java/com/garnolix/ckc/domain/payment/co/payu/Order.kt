/*
 * A gateway order bundling its amounts (additionalValues), its buyer and a description, all
 * nullable.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class Order(
    @SerializedName("additionalValues")
    val additionalValues: AdditionalValues?,
    @SerializedName("buyer")
    val buyer: Buyer?,
    @SerializedName("description")
    val description: String?
) {

    /**
     * Chained setters fill the fields in any order; build() copies whatever was set and leaves the
     * rest null.
     */
    class Builder {
        private var additionalValues: AdditionalValues? = null
        private var buyer: Buyer? = null
        private var description: String? = null

        fun additionalValues(additionalValues: AdditionalValues) = apply { this.additionalValues = additionalValues }

        fun buyer(buyer: Buyer) = apply { this.buyer = buyer }

        fun description(description: String) = apply { this.description = description }

        fun build() = Order(additionalValues, buyer, description)
    }
}
