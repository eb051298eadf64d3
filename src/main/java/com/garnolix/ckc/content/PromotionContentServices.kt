package com.garnolix.ckc.content

import com.garnolix.ckc.content.domian.PromotionTransfer
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Promotions published for a theater, grouped by tag. The callback runs on the main thread and
 * gets an empty list on failure.
 */
class PromotionContentServices internal constructor(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) {

    fun getPromotions(theaterId: String, promotions: (List<PromotionTransfer>) -> Unit) {
        cmkCoreApi.contentApi
            .getPromotions(settings.connectApiToken, settings.countryCode.toLowerCase(), theaterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ promotions(it) }, { promotions(emptyList()) })
    }
}
