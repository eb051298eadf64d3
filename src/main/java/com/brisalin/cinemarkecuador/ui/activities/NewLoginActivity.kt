/*
 * Runs the login screen: it wires the buttons and a clickable "create" span, checks the email and
 * password form, and posts a ValidateUser request through the Retrofit service. The asynchronous
 * reply lands in res. There, a matched loyalty member is saved to shared preferences, and the
 * screen then goes to the update-data screen, to CheckerMail, or to continueAfterLogin; errors
 * show snackbars or dialogs instead. continueAfterLogin either hands a result back to the purchase
 * flow or opens the main activity, then logs an analytics event tagged with how the screen was
 * entered. The activity also serves as listener for the server-error, alert and password-recovery
 * dialogs.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.DialogFragment
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.ValidateUser
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.responses.ValidateUserResponse
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog
import com.brisalin.cinemarkecuador.ui.dialog.ServerErrorDialog
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.views.TextViewLight
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.brisalin.cinemarkecuador.util.AESCrypt
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the three dialog listener interfaces so those dialogs can call back into this login
 * flow.
 */
class NewLoginActivity : BaseActivityKt(), ServerErrorDialog.onServerError, CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener, RecoverPasswordDialog.OnRecoverPasswordListener {
    /**
     * A retry replays the whole login click, so the form is validated again and the analytics
     * event is logged again.
     */
    override fun onRetryServerConnection() {
        onLoginClick()
    }

    /**
     * Closes only this activity.
     */
    override fun onFinishApp() {
        finish()
    }

    /**
     * Called by RecoverPasswordDialog after a successful request; the email is formatted into the
     * message resource.
     */
    override fun onRecoverPasswordSuccessful(email: String) {
        val message = getString(R.string.msg_successful_recover_password, email)
        val dialogFragment = InfoDialogFragment.newInstance(message)
        dialogFragment.show(supportFragmentManager, "warning_fragment")
    }

    private fun createAnalyticsForgotPass() {
        val bundle = Bundle()
        bundle.putString("Tipo", "press_clicked")
        // The non-null assertion throws if the analytics instance was never set on the base
        // activity.
        mFirebaseAnalytics!!.logEvent("Recuperar_Contraseña", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_login)
        // The cast makes the compiler pick the inject overload that takes BaseActivityKt.
        CinemarkApplication.getComponent().inject(this as BaseActivityKt)
        initViews()
    }

    override fun onPositiveClick(which: Int) {}
    override fun onNegativeClick(which: Int) {}
    /**
     * Dismisses whatever fragment holds the "dialog_fragment_cinemark" tag; the cast throws if
     * that tag belongs to a fragment that is not a DialogFragment.
     */
    override fun onNeutralClick(which: Int) {
        val f = supportFragmentManager.findFragmentByTag("dialog_fragment_cinemark")
        if (f != null) {
            val dialog = f as DialogFragment
            dialog.dismiss()
        }
    }

    /**
     * res passes canRetry as false once its retry counter is used up, so the dialog then offers no
     * retry.
     */
    fun showServerErrorDialog(message: String, canRetry: Boolean) {
        val dialog = ServerErrorDialog.newInstance(this, message, canRetry)
        dialog.show(supportFragmentManager, "dialog_no_internet")
    }

    /**
     * Gives the "create" part of the signup label a white link that starts the same signup flow as
     * tapping the label itself.
     */
    private fun createSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSignupClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.WHITE
            }
        }
    }

    fun initViews() {
        // extras!! throws if the activity was started without an extras bundle, and the other
        // methods here make the same assumption. Guest access is hidden when the screen is opened
        // from the account screen.
        if (intent.extras!!.containsKey(FROM_ACCOUNT)) {
            val continueGuest = findViewById<TextViewLight>(R.id.lab_continue_guest)
            continueGuest.visibility = View.GONE
        }
        val mAboutSurcharge: TextView = findViewById(R.id.lab_message_conditions)
        // Takes the text stored under key "msgAboutSurchargeInfo" and renders it as HTML.
        mAboutSurcharge.text = Util.fromHtml(Util.getKeyFromDatabase(this, "msgAboutSurchargeInfo"))
        val btnLogin = findViewById<TextViewLight>(R.id.btn_login)
        btnLogin.setOnClickListener { v: View? -> onLoginClick() }
        val recoverPassword = findViewById<TextViewLight>(R.id.lab_forgot_password)
        recoverPassword.setOnClickListener { v: View? -> onForgotPasswordClick() }
        val createUser = findViewById<TextViewLight>(R.id.lab_signup_user)
        createUser.setOnClickListener { v: View? -> onSignupClick() }
        val continueGuest = findViewById<TextViewLight>(R.id.lab_continue_guest)
        // Guest entry skips validation and calls continueAfterLogin with true.
        continueGuest.setOnClickListener { v: View? -> continueAfterLogin(true) }
        val spannable = SpannableString(getString(R.string.msg_new_account) + " " + getString(R.string.btn_create))
        // The span starts just after the new-account text and its single space, so only the create
        // label is clickable. For example, a 12-character first string puts the span from index 13
        // to the end.
        spannable.setSpan(createSpan(), getString(R.string.msg_new_account).length + 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        createUser.text = spannable
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        createUser.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onLoginClick() {
        val bundle = Bundle()
        // The event is sent before validation, so rejected attempts are logged too.
        sendAnalytics(bundle, "Iniciar_Sesión", "press_clicked")
        if (isValidForm()) {
            validateUser()
        } else {
            val message = getString(R.string.msg_invalid_data_login_form)
            showSnackbar(message)
        }
    }

    private fun onForgotPasswordClick() {
        createAnalyticsForgotPass()
        val dialog = RecoverPasswordDialog.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "dialog_fragment_recover_password")
        transaction.commit()
    }

    fun showSnackbar(content: String) {
        val container = findViewById<CustomFontEditText>(R.id.txt_username)
        val snackbar = Snackbar.make(container, content, Snackbar.LENGTH_SHORT)
        val sbView = snackbar.view
        sbView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        snackbar.show()
    }

    private fun isValidForm(): Boolean {
        // Both fields must be non-empty and the username must pass Util.isValidEmail; the password
        // is only checked for being non-empty.
        return findViewById<CustomFontEditText>(R.id.txt_username).text.toString().length > 0 && findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString().length > 0 && Util.isValidEmail(findViewById<CustomFontEditText>(R.id.txt_username).text.toString())
    }

    private fun validateUser() {
        val message = getString(R.string.logging_in_loading_message)
        showLoading(message)
        val sessionId = Util.GUID()
        // The dashes are removed from the generated id, and this same id is later stored as the
        // session id in preferences.
        val userSessionId = sessionId.replace("-", "")
        val password = findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString()
        val email = findViewById<CustomFontEditText>(R.id.txt_username).text.toString()
        val user = ValidateUser(userSessionId, password, email, true)
        user.setOptionalClientId("203.0.113.10")
        val service: CinemarkApi = retrofit
        val url = Util.getValidateUserUrl()
        val call = service.validateUser("YOUR_API_TOKEN", url, user)
        // On Android, Retrofit delivers these callbacks on the main thread, so res and failure can
        // update views directly.
        call.enqueue(object : Callback<ValidateUserResponse?> {
            override fun onResponse(call: Call<ValidateUserResponse?>, response: Response<ValidateUserResponse?>) {
                res(response, user)
            }

            // Transport failures only show a snackbar and do not touch the retry counter used for
            // HTTP errors.
            override fun onFailure(call: Call<ValidateUserResponse?>, t: Throwable) {
                failure()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from the update-data screen (1001), from the signup screen (390) or from
        // request 333 all continue as a logged-in user.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            continueAfterLogin(false)
        }
        if (requestCode == 333 && resultCode == RESULT_OK) {
            continueAfterLogin(false)
        }
        if (requestCode == 390 && resultCode == RESULT_OK) {
            continueAfterLogin(false)
        }
    }

    /**
     * Handles the validation reply. A successful response that contains a LoyaltyMember counts as
     * a login; otherwise the server's result code or error text is shown. A non-2xx response goes
     * to the retry dialog.
     */
    fun res(response: Response<ValidateUserResponse?>, user: ValidateUser) {
        dismissLoading()
        if (response.isSuccessful) {
            val validateUser = response.body()
            // body()!! throws if a successful response has no body.
            if (validateUser!!.LoyaltyMember != null) {
                // ExpiryDate is a "/Date(ms-0500)/" value, the form the account screen shows.
                val date = DateUtils.getDateReserve(validateUser.LoyaltyMember.ExpiryDate)
                try {
                    var validateId = validateUser.LoyaltyMember.nationalID
                    // The suburb value replaces the national id only when the id is an empty
                    // string; a null id is kept.
                    if ("" == validateId) {
                        validateId = validateUser.LoyaltyMember.suburb
                    }
                    val loyaltyGender = validateUser.LoyaltyMember.gender
                    val fechaNacimiento = validateUser.LoyaltyMember.dateOfBirth
                    val clubId = validateUser.LoyaltyMember.clubID.toString()
                    val memberLevelId = validateUser.LoyaltyMember.memberLevelId
                    val memberId = validateUser.LoyaltyMember.memberId
                    // For example, an expiry date of yesterday gives false even when the
                    // membership is activated.
                    val isActive = date.after(Date()) && validateUser.LoyaltyMember.isMembershipActivated
                    val emailUser = validateUser.LoyaltyMember.email
                    // The password is read again from the field rather than from the request
                    // object, and is encrypted before it is stored.
                    val password = AESCrypt.encrypt(findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString())
                    val userSessionId = user.userSessionId
                    val mobilePhone = validateUser.LoyaltyMember.mobilePhone
                    val firstName = validateUser.LoyaltyMember.firstName
                    val lastName = validateUser.LoyaltyMember.lastName
                    val cardNumber = validateUser.LoyaltyMember.cardNumber
                    val expiryDate = validateUser.LoyaltyMember.expiryDate
                    // The activation flag is also stored as 1 or 0, apart from the combined
                    // isActive value.
                    val isActivated = if (validateUser.LoyaltyMember.isMembershipActivated) 1 else 0
                    val hasWebAccountActivated = response.body()!!.IsWebAccountActivated
                    SharedPreferencesHelper.saveUserPreferencesVista(loyaltyGender,
                            fechaNacimiento, validateId, clubId, memberLevelId,
                            memberId, isActive, emailUser, password,
                            userSessionId, mobilePhone, firstName,
                            lastName, cardNumber, expiryDate,
                            isActivated, hasWebAccountActivated)
                    val activation = response.body()!!.IsWebAccountActivated
                    // An activated web account with address1 equal to "ACTi" must first go through
                    // the update-data screen under request 1001. Its RESULT_OK comes back through
                    // onActivityResult into continueAfterLogin.
                    if (activation) {
                        if (validateUser.LoyaltyMember.address1 == "ACTi") {
                            IntentHelper.goToUpdateData(this, 1001)
                        } else {
                            continueAfterLogin(false)
                        }
                    } else {
                        // If the web account is not activated, CheckerMail receives the member's
                        // club, id, session, email and name, and this screen stays open.
                        val mail = MemberActivate(validateUser.LoyaltyMember.clubID.toString(),
                                false, validateUser.LoyaltyMember.memberId, user.UserSessionId,
                                validateUser.LoyaltyMember.email, validateUser.LoyaltyMember.fullName,
                                )
                        CheckerMail.execute(this, mail)
                    }
                } catch (e: Exception) {
                    // Any exception while reading the member or saving preferences ends in a
                    // generic warning dialog.
                    e.printStackTrace()
                    showDialogGral(getString(R.string.error_msg_general_error), 0)
                }
            } else {
                // Result codes 17 and 18 are shown as wrong credentials.
                if (response.body()!!.Result == 17 || response.body()!!.Result == 18) {
                    val message = getString(R.string.msg_crediantials_wrong)
                    showDialogGral(message, 0)
                } else {
                    // Falls back to the generic error text when the server sends no
                    // ErrorDescription.
                    var errorDescription = if (response.body() != null) response.body()!!.ErrorDescription else null
                    if (errorDescription == null) {
                        errorDescription = getString(R.string.error_msg_general_error)
                    }
                    showDialogGral(errorDescription!!, 0)
                }
            }
        } else {
            val serverError = getString(R.string.msg_no_work)
            var messageTrying: String
            val isTrying: Boolean
            // The first three HTTP failures (count 0, 1 and 2) offer a retry and increment count.
            // For example, count 2 gives a retry and becomes 3, and the next failure shows the
            // dialog without retry.
            if (count < 3) {
                messageTrying = getString(R.string.msg_try_again)
                count++
                isTrying = true
            } else {
                messageTrying = getString(R.string.msg_no_work)
                isTrying = false
            }
            showServerErrorDialog(messageTrying, isTrying)
        }
    }

    fun failure() {
        dismissLoading()
        val serverErrorText = getString(R.string.error_msg_general_error)
        showSnackbar(serverErrorText)
    }

    /**
     * The signup method extra is forwarded unchanged, and the schedules flag is added only in the
     * purchase flow. Signup's RESULT_OK returns through request 390.
     */
    fun onSignupClick() {
        val bundle = Bundle()
        sendAnalytics(bundle, "Ir_A_Inscribirse", "press_clicked")
        val bundleRegister = Bundle()
        if (intent.extras!!.containsKey("signup_from_purchase_flow")) {
            bundleRegister.putBoolean("com.cinemark.signup.schedules", true)
        }
        bundleRegister.putString("com.cinemark.signup.method", intent.extras!!.getString("com.cinemark.signup.method"))
        IntentHelper.goToSignUp(this, bundleRegister, 390)
    }

    /**
     * r is passed through to WarningDialogFragment; every caller in this activity passes 0.
     */
    fun showDialogGral(message: String, r: Int) {
        val dialogWarning = WarningDialogFragment.newInstance(message, r)
        showDialogOnTop(dialogWarning)
    }

    fun continueAfterLogin(continueGuest: Boolean) {
        val bundle = Bundle()
        var param = "Continuar_Sin_Iniciar_Sesion"
        // In the purchase flow the caller receives RESULT_OK with CONTINUE_AS_GUEST and this
        // screen finishes. Otherwise the main activity opens and this activity is not finished
        // here.
        if (intent.extras!!.containsKey("signup_from_purchase_flow")) {
            val data = Intent()
            val extras = Bundle()
            extras.putBoolean(CONTINUE_AS_GUEST, continueGuest)
            param = if (continueGuest) "Continuar_Sin_Iniciar_Sesion" else ""
            data.putExtras(extras)
            setResult(RESULT_OK, data)
            finish()
        } else {
            param = if (continueGuest) "Continuar_Sin_Iniciar_Sesion" else ""
            IntentHelper.goToMainActivity(this)
        }
        when {
            // The first matching extra decides the flow label, so FROM_ACCOUNT wins over
            // FROM_SPLASH; with neither, the label is the schedule-selection flow.
            intent.extras!!.containsKey(FROM_ACCOUNT) -> {
                bundle.putString("Flujo_Navegación", "Perfil_Usuario")
            }
            intent.extras!!.containsKey(FROM_SPLASH) -> {
                bundle.putString("Flujo_Navegación", "Primera_Vez")
            }
            else -> {
                bundle.putString("Flujo_Navegación", "Selección_Horario")
            }
        }
        sendAnalytics(bundle, param, "press_clicked")
    }

    /**
     * Extra keys read from the launching intent and written into the result.
     */
    companion object {
        const val FROM_SPLASH = "com.cinemark.signup.from_splash"
        const val FROM_ACCOUNT = "com.cinemark.login_from_account"
        const val CONTINUE_AS_GUEST = "com.cinemark.signup.as_guest"
    }
}
