/*
 * Turns an activity result into a login listener call: success only when request code 333 returns
 * with RESULT_OK, otherwise a failure with code 6.
 */
package com.brisalin.cinemarkecuador.loyalty

import android.app.Activity
import com.brisalin.cinemarkecuador.module.LoginHelper
import kotlin.jvm.JvmStatic

class UserLoyaltyVerifier {

    companion object {
        @JvmStatic
        fun checkResult(
            requestCode: Int,
            resultCode: Int,
            listener: LoginHelper.DoLoginListener) {

            if ((requestCode == 333) and (resultCode == Activity.RESULT_OK)) {
                listener.onLoginSuccess()
            } else {
                listener.onLoginFailure(6)
            }
        }
    }
}
