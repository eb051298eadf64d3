/*
 * Gson model of one file attached to a remote Setting: title, description and URL, each possibly
 * null.
 */
package com.garnolix.ckc.setting_variables.domain

import com.google.gson.annotations.SerializedName

data class SettingFile(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String? = null
)
