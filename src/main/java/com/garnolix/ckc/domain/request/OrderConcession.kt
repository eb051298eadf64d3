/*
 * Models a concession order payload that extends BaseOrder, assembled through a nested Builder.
 * The builder holds the required concession list, an optional promotional campaign list and five
 * Boolean flags with preset values. Its setters return the builder for chaining, and build copies
 * that state into the data class.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

data class OrderConcession(

    @field:SerializedName("Concessions")
    var concessions: List<ConcessionRequest>,

    @field:SerializedName("ProcessOrderValue")
    var processOrderValue: Boolean,

    @field:SerializedName("ReturnDiscountInfo")
    var returnDiscountInfo: Boolean,

    @field:SerializedName("ReturnSeatData")
    var returnSeatData: Boolean,

    @field:SerializedName("SkipAutoAllocation")
    var skipAutoAllocation: Boolean,

    @field:SerializedName("UserSelectedSeatingSupported")
    var userSelectedSeatingSupported: Boolean,

    @field:SerializedName("PromotionalCampaigns")
    var promotionalCampaigns: List<PromotionalCampaign>?,

    ): BaseOrder() {

    class Builder {
        private var concessions: List<ConcessionRequest>? = null
        private var promotionalCampaigns: List<PromotionalCampaign>? = null

        /**
         * Preset values: seat data and user-selected seating off; order value processing, discount
         * info and skipping auto allocation on.
         */
        private var returnSeatData: Boolean = false
        private var processOrderValue: Boolean = true
        private var returnDiscountInfo: Boolean = true
        private var userSelectedSeatingSupported: Boolean = false
        /**
         * No setter exists for this flag, so every built order carries true.
         */
        private var skipAutoAllocation: Boolean = true

        fun concessions(concessions: List<ConcessionRequest>) = apply {
            this.concessions = concessions
        }

        fun processOrderValue(processOrderValue: Boolean) = apply {
            this.processOrderValue = processOrderValue
        }

        fun returnDiscountInfo(returnDiscountInfo: Boolean) = apply {
            this.returnDiscountInfo = returnDiscountInfo
        }

        fun returnSeatData(returnSeatData: Boolean) = apply {
            this.returnSeatData = returnSeatData
        }

        fun userSelectedSeatingSupported(userSelectedSeatingSupported: Boolean) = apply {
            this.userSelectedSeatingSupported = userSelectedSeatingSupported
        }

        /**
         * Left null if never called, and build passes that null through unchanged.
         */
        fun promotionalCampaigns(promotionalCampaigns: List<PromotionalCampaign>) = apply {
            this.promotionalCampaigns = promotionalCampaigns
        }

        /**
         * Throws IllegalStateException when concessions was never set, though an empty list
         * passes. Each call makes a new instance from the builder's current state, so one builder
         * can produce several orders.
         */
        fun build() = OrderConcession(
            concessions = concessions ?: throw IllegalStateException("concessions is required"),
            processOrderValue = processOrderValue,
            returnDiscountInfo = returnDiscountInfo,
            returnSeatData = returnSeatData,
            skipAutoAllocation = skipAutoAllocation,
            userSelectedSeatingSupported = userSelectedSeatingSupported,
            promotionalCampaigns = promotionalCampaigns,
        )
    }

}
