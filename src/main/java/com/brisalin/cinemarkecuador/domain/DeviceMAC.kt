/*
 * Device record that Gson serializes with the JSON keys "mac" and "platform".
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.SerializedName

data class DeviceMAC(@SerializedName("mac") var mac: String, @SerializedName("platform") var platform: String)
