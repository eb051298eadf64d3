package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

/**
 * resultCode 0 means the code was right.
 */
data class EmailVerifyResponseDTO(
    @SerializedName("ResultCode")
    val resultCode: Int? = null
)
