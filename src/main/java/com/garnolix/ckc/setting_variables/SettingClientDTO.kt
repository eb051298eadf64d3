/*
 * Gson wrapper of the settings answer; settings stays null when the field is missing.
 */
package com.garnolix.ckc.setting_variables

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.setting_variables.domain.Setting

data class SettingClientDTO(
    @SerializedName("settings")
    val settings: List<Setting>? = null
)
