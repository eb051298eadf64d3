package com.garnolix.ckc.setting_variables

import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's remote settings (flags, texts, pictures). The callback runs on the main thread and
 * gets null on failure.
 */
class SettingsVariableServices internal constructor(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) {

    fun getSettings(result: (SettingClientDTO?) -> Unit) {
        cmkCoreApi.settingsApi
            .getSettings(
                settings.connectApiToken,
                settings.countryCode.toLowerCase(),
                settings.optionalClientId,
                settings.platform.companyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result(it) }, { result(null) })
    }
}
