package com.garnolix.ckc.setting_variables.domain

import com.google.gson.annotations.SerializedName

/**
 * One remote setting: a key with its value and type, and the files (pictures) that go with it.
 */
data class Setting(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("files")
    val files: List<SettingFile> = emptyList()
)
