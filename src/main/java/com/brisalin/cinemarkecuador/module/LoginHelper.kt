/*
 * Logs a member in through two chained Retrofit calls. The first cancels the user's open orders,
 * and the second validates the user. doLogin stores the listener and picks the user. The cancel
 * callback then starts validateLogin. On a valid member, validateLogin saves the profile to
 * preferences and lets checkConfigUser choose between success, an update request or activation.
 * Every outcome reaches the caller only through the shared mListener, so it must be set before
 * either network callback fires.
 */
package com.brisalin.cinemarkecuador.module

import com.brisalin.cinemarkecuador.domain.LoyaltyMember
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.UserSession
import com.brisalin.cinemarkecuador.domain.ValidateUser
import com.brisalin.cinemarkecuador.net.responses.BaseResponseVista
import com.brisalin.cinemarkecuador.net.responses.ValidateUserResponse
import com.brisalin.cinemarkecuador.util.AESCrypt
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class LoginHelper @Inject constructor(
        var networkModule: NetworkModule

) {

    /**
     * Each doLogin call replaces this listener, so callbacks from an earlier login that is still
     * running report to the newest listener. validateLogin or checkConfigUser called before any
     * doLogin throws UninitializedPropertyAccessException when it reports.
     */
    lateinit var mListener: DoLoginListener

    /**
     * A transport failure reports CODE_SERVICE_FAILURE; login continues only once a response
     * arrives, whatever its status.
     */
    private fun cancelOrdersOpen(user: ValidateUser?) {
        // A null user throws here before any request is sent. This happens when both the argument
        // and the stored user are null.
        networkModule.provideRetrofit()
                .cancelOrders(Util.getUrlCancelOrders(), UserSession(user!!.UserSessionId))
                .enqueue(object : Callback<BaseResponseVista> {

                    override fun onResponse(call: Call<BaseResponseVista>, response: Response<BaseResponseVista>) {
                        validateLogin(user)
                    }

                    override fun onFailure(call: Call<BaseResponseVista>, t: Throwable) {
                        mListener.onLoginFailure(CODE_SERVICE_FAILURE)
                    }
                })
    }

    interface DoLoginListener {
        fun onLoginSuccess()
        fun onLoginFailure(code: Int)
        fun onActivateUser(activeInfo: MemberActivate)
    }

    fun doLogin(listener: DoLoginListener, user: ValidateUser?) {
        // An explicit user wins, and null falls back to the user stored in preferences.
        val userToLog = user ?: SharedPreferencesHelper.getCurrentUser()
        mListener = listener
        cancelOrdersOpen(userToLog)
    }

    /**
     * This is public and can be called without doLogin, but only after mListener has been set.
     */
    fun validateLogin(userToLog: ValidateUser?) {
        // Sets the client id on the user object before it is serialized into the request body.
        userToLog?.setOptionalClientId("203.0.113.10")
        networkModule.provideRetrofit()
                .validateUser("YOUR_API_KEY", Util.getValidateUserUrl(), userToLog!!)
                .enqueue(object : Callback<ValidateUserResponse> {

                    override fun onResponse(call: Call<ValidateUserResponse>, response: Response<ValidateUserResponse>) {
                        // Retrofit gives a null body for non-2xx responses. That case is handled
                        // like a missing LoyaltyMember: CODE_USER_OPEN_LOGIN is reported and the
                        // stored preferences are cleared.
                        if (response.body() != null) {
                            val loyaltyMember = response.body()?.LoyaltyMember
                            if (loyaltyMember != null) {
                                // When nationalID is empty, the suburb value is stored as the
                                // national id instead.
                                val nationalId: String =
                                        if (loyaltyMember!!.nationalID == "") {
                                            loyaltyMember!!.suburb
                                        } else {
                                            loyaltyMember!!.nationalID
                                        }
                                // ExpiryDate is a "/Date(ms-0500)/" value. This runs outside the
                                // try, so a value of another form throws instead of reporting
                                // CODE_USER_LOGIN_WRONG.
                                val expiryDateValue = DateUtils.getDateReserve(loyaltyMember!!.ExpiryDate)
                                try {
                                    val data = loyaltyMember
                                    // The stored active flag needs both an expiry in the future
                                    // and isMembershipActivated. For example, an activated
                                    // membership that expired yesterday saves false here, while
                                    // the later integer flag still saves 1. The password is stored
                                    // only after AESCrypt encryption.
                                    SharedPreferencesHelper.saveUserPreferencesVista(
                                            data.gender,
                                            data.dateOfBirth,
                                            nationalId,
                                            data.clubID.toString(),
                                            data.memberLevelId,
                                            data.memberId,
                                            expiryDateValue.after(Date()) && loyaltyMember!!.isMembershipActivated,
                                            data.email,
                                            AESCrypt.encrypt(userToLog.getMemberPassword()),
                                            userToLog.getUserSessionId(),
                                            data.mobilePhone,
                                            data.firstName,
                                            data.lastName,
                                            data.cardNumber,
                                            data.expiryDate,
                                            if (loyaltyMember!!.isMembershipActivated) 1 else 0,
                                            response.body()!!.IsWebAccountActivated)

                                    // Runs after the profile is saved, so preferences are written
                                    // even when the user must update data or activate the account.
                                    checkConfigUser(loyaltyMember, userToLog, response.body()!!.IsWebAccountActivated)

                                } catch (e: Exception) {
                                    // Catches exceptions from saving, from encryption, and from
                                    // checkConfigUser, including any thrown by listener callbacks.
                                    mListener.onLoginFailure(CODE_USER_LOGIN_WRONG)
                                    e.printStackTrace()
                                }
                            } else {
                                mListener.onLoginFailure(CODE_USER_OPEN_LOGIN)
                                SharedPreferencesHelper.clearPreferences()
                            }
                        } else {
                            mListener.onLoginFailure(CODE_USER_OPEN_LOGIN)
                            SharedPreferencesHelper.clearPreferences()

                        }
                    }


                    // Transport failure of the validation call, reported with the same code as a
                    // failed cancel call.
                    override fun onFailure(call: Call<ValidateUserResponse>, t: Throwable) {
                        mListener.onLoginFailure(CODE_SERVICE_FAILURE)
                    }
                })

    }


    internal fun checkConfigUser(loyaltyMember: LoyaltyMember, userToLog: ValidateUser, webAccountActivated: Boolean) {
        // The order of the branches matters. The update check comes first, so a member flagged for
        // update gets CODE_USER_TO_UPDATE even when the web account is activated.
        when {

            loyaltyMember.address1 == "ACTi" -> { //ACTi indica que el usuario debe actualizar su informacion
                mListener.onLoginFailure(CODE_USER_TO_UPDATE)
            }

            webAccountActivated -> {
                mListener.onLoginSuccess()
            }

            else -> {
                // A member whose web account is not activated is handed the data needed for
                // activation, taken from the member record and the session id of the user who
                // logged in.
                mListener.onActivateUser(MemberActivate(clubID = loyaltyMember!!.clubID.toString(),
                        userSessionId =  userToLog.UserSessionId, memberId = loyaltyMember.memberId, email = loyaltyMember!!.email, name = loyaltyMember!!.fullName))
            }
        }
    }

    /**
     * Integer codes handed to DoLoginListener.onLoginFailure.
     */
    companion object {
        const val CODE_USER_NO_ACTIVATED = 1
        const val CODE_USER_LOGIN_WRONG = 3
        const val CODE_SERVICE_FAILURE = 0
        const val CODE_USER_OPEN_LOGIN = 4
        const val CODE_USER_TO_UPDATE = 5
        const val CODE_USER_ERROR_GRAL = 2
        const val CODE_USER_NOT_VERIFIED = 6
    }
}
