/*
 * Extra gateway parameters sent under INSTALLMENTS_NUMBER, EXTRA1 and EXTRA2; the installment
 * count travels as a string, not a number.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class ExtraParameters(
    @SerializedName("INSTALLMENTS_NUMBER")
    val iNSTALLMENTSNUMBER: String?,
    @SerializedName("EXTRA1")
    val eXTRA1: String?,
    @SerializedName("EXTRA2")
    val eXTRA2: String?
) {

    /**
     * Chained setters; values never set stay null and build() checks nothing.
     */
    class Builder {
        private var iNSTALLMENTSNUMBER: String? = null
        private var eXTRA1: String? = null
        private var eXTRA2: String? = null

        fun iNSTALLMENTSNUMBER(iNSTALLMENTSNUMBER: String) = apply { this.iNSTALLMENTSNUMBER = iNSTALLMENTSNUMBER }

        fun eXTRA1(eXTRA1: String) = apply { this.eXTRA1 = eXTRA1 }

        fun eXTRA2(eXTRA2: String) = apply { this.eXTRA2 = eXTRA2 }

        fun build() = ExtraParameters(iNSTALLMENTSNUMBER, eXTRA1, eXTRA2)
    }
}
