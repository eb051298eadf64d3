package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.SerializedName

/**
 * Datos del cliente para registrar MAC del cliente
 */
data class RegisterMAC(
    @SerializedName("mac")
    var mac: String,
    @SerializedName("installation_id")
    var installationId: String
)
