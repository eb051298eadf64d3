/*
 * The tax, tax return base and total amounts of a gateway charge, sent under TX_TAX,
 * TX_TAX_RETURN_BASE and TX_VALUE, each an integer amount with its currency and each allowed to be
 * null.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class AdditionalValues(
    @SerializedName("TX_TAX")
    val tXTAX: TXTAX?,
    @SerializedName("TX_TAX_RETURN_BASE")
    val tXTAXRETURNBASE: TXTAXRETURNBASE?,
    @SerializedName("TX_VALUE")
    val tXVALUE: TXVALUE?
) {

    /**
     * Each setter returns the builder for chaining; an amount never set stays null and build()
     * checks nothing.
     */
    class Builder {
        private var tXTAX: TXTAX? = null
        private var tXTAXRETURNBASE: TXTAXRETURNBASE? = null
        private var tXVALUE: TXVALUE? = null

        fun tXTAX(tXTAX: TXTAX) = apply { this.tXTAX = tXTAX }

        fun tXTAXRETURNBASE(tXTAXRETURNBASE: TXTAXRETURNBASE) = apply { this.tXTAXRETURNBASE = tXTAXRETURNBASE }

        fun tXVALUE(tXVALUE: TXVALUE) = apply { this.tXVALUE = tXVALUE }

        fun build() = AdditionalValues(tXTAX, tXTAXRETURNBASE, tXVALUE)
    }
}
