package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Vista result of the loyalty sign-up and update calls; 0 means success.
 */
open class ResponseBase(
    @SerializedName("Result")
    val result: Int = 0,
    @SerializedName("ErrorDescription")
    val errorDescription: String? = null
)
