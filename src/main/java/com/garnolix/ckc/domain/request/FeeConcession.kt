/*
 * Carries the fee-concession fields that BaseOrder sends; BuilderFeeConcession collects them one
 * chained call at a time, and build copies them into an immutable FeeConcession.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Tells the server which concession line of the order is the service fee.
 */
data class FeeConcession(
    @SerializedName("FeeConcessionId")
    val feeConcessionId: String,
    @SerializedName("FeeConcessionTab")
    val feeConcessionTab: String,
    @SerializedName("IsFeeConcessionEnabled")
    val isFeeConcessionEnabled: Boolean
) {

    /**
     * Each setter returns the builder so calls chain; build checks nothing, so a field never set
     * goes out as an empty string or as false.
     */
    class BuilderFeeConcession {
        private var feeConcessionId: String = ""
        private var feeConcessionTab: String = ""
        private var isFeeConcessionEnabled: Boolean = false

        fun addFeeConcessionId(feeConcessionId: String) = apply { this.feeConcessionId = feeConcessionId }

        fun feeConcessionTab(feeConcessionTab: String) = apply { this.feeConcessionTab = feeConcessionTab }

        fun isFeeConcessionEnabled(isFeeConcessionEnabled: Boolean) = apply {
            this.isFeeConcessionEnabled = isFeeConcessionEnabled
        }

        fun build() = FeeConcession(feeConcessionId, feeConcessionTab, isFeeConcessionEnabled)
    }
}
