package com.garnolix.ckc.domain.payment.vista

import com.google.gson.annotations.SerializedName

/**
 * What Vista needs to complete the order once it is paid.
 */
data class Vista(
    @SerializedName("body")
    val body: VistaBody
)
