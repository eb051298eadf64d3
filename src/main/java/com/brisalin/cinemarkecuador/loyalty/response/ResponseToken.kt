/*
 * Gson model of a token response. Its snake_case and capitalized JSON keys are mapped onto Kotlin
 * names, and only id, token and resultCode are declared nullable.
 */
package com.brisalin.cinemarkecuador.loyalty.response

import com.google.gson.annotations.SerializedName

data class ResponseToken (
    @SerializedName("created_at")
    var createdAt: String,

    @SerializedName("data")
    var `data`: Data,

    @SerializedName("expireAt")
    var expireAt: String,

    @SerializedName("_id")
    var id: String?,

    @SerializedName("token")
    var token: Long?,

    @SerializedName("updated_at")
    var updatedAt: String,

    @SerializedName("ResultCode")
    var resultCode: Int? = null
)
