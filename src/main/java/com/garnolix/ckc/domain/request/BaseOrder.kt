package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.setting.Platform

/**
 * The fields every cart request shares. The cart fills them in before sending; platform and movie
 * go only with the request that creates the order.
 */
open class BaseOrder {

    @SerializedName("CinemaId")
    var cinemaId: Int? = null

    @SerializedName("OptionalClientId")
    var optionalClientId: String? = null

    @SerializedName("OptionalClientClass")
    var optionalClientClass: String? = null

    @SerializedName("UserSessionId")
    var userSessionId: String? = null

    @SerializedName("InternalOrderId")
    var internalOrderId: String? = null

    @SerializedName("Platform")
    var platform: Platform? = null

    @SerializedName("Movie")
    var movie: Movie? = null

    @SerializedName("FeeConcession")
    private var feeConcession: FeeConcession? = null

    fun setFeeConcession(feeConcession: FeeConcession) {
        this.feeConcession = feeConcession
    }
}
