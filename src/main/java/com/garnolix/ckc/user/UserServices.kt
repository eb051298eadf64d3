/*
 * Turns the caller's e-mail parameters and the shared settings into request bodies for the user
 * API. Every call sends the JSON content type and the settings' connect token. Every body carries
 * the settings' country code in upper case and the optional client id.
 */
package com.garnolix.ckc.user

import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toUpperCase
import com.garnolix.ckc.user.domain.EmailRequestTokenDTO
import com.garnolix.ckc.user.domain.EmailResponseToken
import com.garnolix.ckc.user.domain.EmailVerifyParam
import com.garnolix.ckc.user.domain.EmailVerifyRequestDTO
import com.garnolix.ckc.user.domain.EmailVerifyResponseDTO

import io.reactivex.Flowable

/**
 * The loyalty e-mail code: one call sends a code to the address, the other checks it. Both
 * return the request unsubscribed; the caller chooses its schedulers.
 */
class UserServices internal constructor(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) {

    /**
     * Only the address is taken from param; its token and memberId are not sent.
     */
    fun postCreateToken(param: EmailVerifyParam): Flowable<EmailResponseToken> =
        cmkCoreApi.userApi.createToken(
            CONTENT_TYPE,
            settings.connectApiToken,
            EmailRequestTokenDTO(settings.countryCode.toUpperCase(), param.email, settings.optionalClientId)
        )

    /**
     * Passes param's token and memberId as they are, so a null token or member id goes into the
     * body as null.
     */
    fun postVerifyToken(param: EmailVerifyParam): Flowable<EmailVerifyResponseDTO> =
        cmkCoreApi.userApi.verifyToken(
            CONTENT_TYPE,
            settings.connectApiToken,
            EmailVerifyRequestDTO(settings.countryCode.toUpperCase(), param.email, param.token, param.memberId, settings.optionalClientId)
        )

    private companion object {
        const val CONTENT_TYPE = "application/json"
    }
}
