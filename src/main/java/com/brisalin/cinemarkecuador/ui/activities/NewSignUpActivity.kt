/*
 * Runs a sign-up screen. It collects name, surname, optional ID and phone, email, password, and an
 * optional gender and birthday, validates them, and sends a create-user request through retrofit
 * with this activity as the callback. A result code of 0 starts a login with the same email and
 * password through mLoginHelper. A successful login shows an info dialog whose continue button
 * either returns RESULT_OK to the caller or opens the main activity, depending on the launch
 * extras. Gender and birthday are kept in mGender and mBirthday by the selector and date-picker
 * callbacks, and are read only when the request is built.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.CreateUser
import com.brisalin.cinemarkecuador.domain.LoyaltyMember
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.domain.ValidateUser
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier
import com.brisalin.cinemarkecuador.module.LoginHelper
import com.brisalin.cinemarkecuador.net.responses.CreateUserResponse
import com.brisalin.cinemarkecuador.net.responses.VistaCinemasResponse
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.ServerErrorDialog
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.brisalin.cinemarkecuador.util.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_new_register.*

import org.jetbrains.anko.selector

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewSignUpActivity : BaseActivityKt(), LoginHelper.DoLoginListener, DatePickerDialog.OnDateSetListener,
    ServerErrorDialog.onServerError, InfoDialogFragment.onContinue, Callback<CreateUserResponse>,
    CompoundButton.OnCheckedChangeListener, CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener {

    /**
     * Filled by theatersByCity, keyed by each theater's cityname.
     */
    internal lateinit var mHmTheaterByCity: HashMap<String, ArrayList<Theater>>
    internal lateinit var mTheaterList: ArrayList<Theater>
    /**
     * Stays empty until a date is picked; while empty, no date of birth is sent.
     */
    var mBirthday: String = ""
    /**
     * Holds "Male" or "Female" while the field shows the Spanish label; while empty, no gender is
     * sent.
     */
    var mGender: String = ""
    /**
     * Created in initViews in the same call that sets the click listener which shows it.
     */
    lateinit var datePickerDialog: DatePickerDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_register)

        CinemarkApplication.getComponent().inject(this)
        initViews()
    }

    /**
     * Item index 0 maps to "Male" and any other index to "Female", so the stored value does not
     * depend on the displayed text.
     */
    fun showGenderDialog() {

        val items = listOf("Masculino", "Femenino")

        selector(getString(R.string.lab_choose_gender), items) { dialogInterface, i ->
            txt_genre.setText(items[i])
            mGender = if (i == 0) "Male" else "Female"

        }
    }

    /**
     * The loading indicator is dismissed here only for invalid input; for valid input it stays up
     * until onResponse or onFailure dismisses it.
     */
    fun validateFields() {
        showLoading(getString(R.string.registering_user_loading_message))
        // Errors from an earlier attempt are cleared so that only the field failing now is marked.
        clearError()
        if (validData()) {
            signUpUser()
        } else {
            this.dismissLoading()
        }
    }

    private fun clearError() {
        text_input_name.error = null
        text_input_lastname.error = null
        text_input_id.error = null
        text_input_mail.error = null
        text_input_phone.error = null
        text_input_password.error = null
    }

    /**
     * Checks run in order and stop at the first failure, so at most one field shows an error. For
     * example, a name of "Al" (2 characters) fails and the later fields are not checked. ID and
     * phone are optional, but when filled in, the ID must be exactly 10 characters and the phone
     * at least 7. The password needs at least 4 characters. Lengths include spaces, so "  a"
     * passes the name check.
     */
    fun validData(): Boolean {
        if (txt_name.text.isNullOrBlank() || txt_name.text!!.length < 3) {
            text_input_name.error = getString(R.string.msg_invalid_name)
            return false
        }
        if (txt_lastname.text.isNullOrBlank() || txt_lastname.text!!.length < 3) {
            text_input_lastname.error = getString(R.string.msg_invalid_lastname)
            return false
        }
        // An empty ID passes; "12345" (5 characters) fails.
        if (txt_id.text!!.isNotEmpty() && txt_id.text!!.length != 10) {
            text_input_id.error = getString(R.string.msg_required_id)
            return false
        }
        if (txt_mail.text.isNullOrBlank() || !Util.isValidEmail(txt_mail.text.toString())) {
            text_input_mail.error = getString(R.string.msg_required_email)
            return false
        }
        if (txt_phone.text!!.isNotEmpty() && txt_phone.text!!.length < 7) {
            text_input_phone.error = getString(R.string.msg_required_phone)
            return false
        }
        if (txt_password.text.isNullOrBlank() || txt_password.text!!.length < 4) {
            text_input_password.error = getString(R.string.msg_required_password)
            return false
        }

        return true
    }

    private fun goToPolicyDataManagement() {
        val intent = Intent(this, ActivityPolicyDataManagement::class.java)
        startActivity(intent)
    }

    /**
     * Wires the click listeners and builds the birthday picker. The picker is both opened on and
     * capped at today's day and month nine years back.
     */
    fun initViews() {
        txt_genre.setOnClickListener { showGenderDialog() }
        txt_birthday.setOnClickListener { datePickerDialog.show() }
        radio_password.setOnCheckedChangeListener(this)
        lab_terms.setOnClickListener { goToPolicyDataManagement() }
        lab_signup.setOnClickListener { validateFields() }

        val currentDate = Calendar.getInstance()
        var year = currentDate.get(Calendar.YEAR)
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DAY_OF_MONTH)

        // Users must be at least 9 years old
        year -= 9

        datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogTheme,
            this,
            year,
            month,
            day
        )

        // With year already reduced by 9, any birthday later than this is blocked, so the earliest
        // allowed birthday holds back nothing and the latest is exactly nine years ago today.
        var maxDate = Calendar.getInstance()
        maxDate.set(year, month, day)
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis
    }


    /**
     * Builds the create-user request from the current field values and enqueues it. The email
     * serves as email and user name, and onResponse logs in with the same email.
     */
    fun signUpUser() {

        val signUpUser = CreateUser()
        val email = txt_mail.text.toString()

        val loyaltyMember = LoyaltyMember(
            txt_name.text.toString(),
            txt_name.text.toString() + " " + txt_lastname.text.toString(),
            txt_lastname.text.toString(),
            "9998000000"
        )
        loyaltyMember.setEmail(email)
        loyaltyMember.setPassword(txt_password.text.toString())
        loyaltyMember.setUserName(email)

        var phoneText = txt_phone.text
        // An empty phone field is sent as null rather than as an empty string; mobile and home
        // phone both take this value.
        loyaltyMember.setMobilePhone(phoneText?.takeIf { it.isNotEmpty() }?.toString())

        phoneText = txt_phone.text
        loyaltyMember.setHomePhone(phoneText?.takeIf { it.isNotEmpty() }?.toString())

        var idText = txt_id.text
        // An empty ID is sent as null in the same way.
        loyaltyMember.setNationalID(idText?.takeIf { it.isNotEmpty() }?.let { txt_id.text.toString() })
        loyaltyMember.setSuburb(txt_id.text.toString())
        loyaltyMember.setClubID(1)

        if (mGender.isNotEmpty()) {
            loyaltyMember.setGender(mGender)
        }

        if (mBirthday.isNotEmpty()) {
            loyaltyMember.setDateOfBirth(mBirthday)
        }

        // The stored value is read as a comma-separated list and its first entry becomes the
        // preferred complex. dropLastWhile removes trailing empty pieces: "12,7," gives ["12","7"]
        // and then 12. An empty stored string splits to [""], which becomes an empty array, so no
        // preferred complex is set. A non-numeric first entry makes toInt throw.
        val complexStr: String = SharedPreferencesHelperAppSettings.loadString("com.android.android.loyalty")
        val complexArr = complexStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (complexArr.isNotEmpty()) {
            loyaltyMember.setPreferredComplex(complexArr[0].toInt())
        }

        loyaltyMember.setMemberLevelId(1)
        signUpUser.setLoyaltyMember(loyaltyMember)

        // The session ID is a GUID with its hyphens removed.
        signUpUser.setUserSessionId(Util.GUID().replace("-", ""))
        signUpUser.setOptionalClientId("203.0.113.10")

        // Enqueuing with this activity sends the outcome to onResponse or onFailure on this
        // screen.
        retrofit.createUser(Util.getUrlCreateUser(), "API_KEY_PLACEHOLDER", signUpUser).enqueue(this)
    }

    override fun onPositiveClick(aDialogCode: Int) {

    }

    override fun onNegativeClick(aDialogCode: Int) {

    }

    /**
     * Only dialog code 0 is acted on: the fragment tagged "dialog_fragment_cinemark" is dismissed
     * if it is present.
     */
    override fun onNeutralClick(aDialogCode: Int) {
        if (aDialogCode == 0) {
            val dialogTag = "dialog_fragment_cinemark"
            val fragment = supportFragmentManager.findFragmentByTag(dialogTag)

            if (null != fragment) {
                val cinemarkAlertDialogFragment = fragment as DialogFragment
                cinemarkAlertDialogFragment.dismiss()
            }
        }
    }

    /**
     * Back returns RESULT_CANCELED to the caller, with the launching intent as the result data.
     */
    override fun onBackPressed() {
        val result =intent
        setResult(Activity.RESULT_CANCELED, result)
        finish()
        super.onBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result handling is passed to UserLoyaltyVerifier along with this activity.
        UserLoyaltyVerifier.checkResult(requestCode, resultCode, this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * A successful HTTP response is routed by its result code: 0 logs in, 3, 20 and 43 show
     * specific "already exists" messages, and any other code shows a generic error.
     */
    override fun onResponse(call: Call<CreateUserResponse>, response: Response<CreateUserResponse>) {

        dismissLoading()
        if (response.isSuccessful) {
            // A successful response is taken to carry a body.
            val createUserResponse = response.body()!!
            when (createUserResponse.result) {
                // The account was created, so a new session ID is made and the email and password
                // just typed are used to log in; the loading message switches to logging in.
                0 -> {
                    val message = getString(R.string.logging_in_loading_message)
                    showLoading(message)
                    var sessionID = Util.GUID().replace("-", "")
                    val password = txt_password.text.toString()
                    var userName = txt_mail.text.toString()
                    val validateUser = ValidateUser(sessionID, password, userName, true)
                    mLoginHelper.doLogin(this, validateUser)
                }
                3 -> {
                    this.getString(R.string.msg_error_id_already_exists)?.let { showDialogGral(it) }
                }
                20 -> {
                    this.getString(R.string.msg_error_mail_already_exists)?.let { showDialogGral(it) }
                }
                43 -> {
                    this.getString(R.string.msg_error_user_already_exists)?.let { showDialogGral(it) }
                }
                else -> {
                    this.getString(R.string.msg_error_undefined)?.let { showDialogGral(it) }
                }
            }
        } else {
            var message = ""
            var showButton = false
            // The first three unsuccessful responses (count 0, 1, 2) show the try-again message
            // with a button. From count 3 onward, only the other message is shown, without the
            // button.
            if (count < 3) {
                message = getString(R.string.msg_try_again)
                count = count + 1
                showButton = true
            } else {
                message = getString(R.string.msg_no_work)
            }
            showServerErrorDialog(message, showButton)
        }
    }

    fun res(response: Response<VistaCinemasResponse>) {
        mTheaterList = response.body()!!.value
        theatersByCity(mTheaterList)
    }

    /**
     * Groups theaters by cityname, each city's list keeping the input order. Removing the key and
     * putting it back has the same result as putting it again.
     */
    fun theatersByCity(list: ArrayList<Theater>) {
        mHmTheaterByCity = HashMap()
        for (theater in list) {
            val cityTheaters: ArrayList<Theater>
            if (!mHmTheaterByCity.containsKey(theater.cityname)) {
                cityTheaters = ArrayList()
                cityTheaters.add(theater)
            } else {
                cityTheaters = mHmTheaterByCity.getValue(theater.cityname)
                mHmTheaterByCity.remove(theater.cityname)
                cityTheaters.add(theater)
            }
            mHmTheaterByCity[theater.cityname] = cityTheaters
        }
    }

    override fun onFailure(call: Call<CreateUserResponse>, t: Throwable) {
        dismissLoading()
        this.getString(R.string.error_msg_general_error)?.let { showDialogGral(it) }
    }

    /**
     * A completed login ends the flow with the registration success dialog.
     */
    override fun onLoginSuccess() {
        dismissLoading()
        showDialogRegister()
    }

    override fun onActivateUser(memberActivate: MemberActivate) {
        IntentHelper.goToVerifyAccount(this, memberActivate)
    }

    override fun onLoginFailure(code: Int) {
        dismissLoading()
        val errorMessage: String
        // A member not verified yet is handled like a completed registration: the success dialog
        // is shown, along with a toast.
        if (code == LoginHelper.CODE_USER_NOT_VERIFIED) {
            showDialogRegister()
            errorMessage = getString(R.string.error_msg_user_verified_error)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        } else {
            errorMessage = getString(R.string.error_msg_general_error)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The month arrives zero-based from DatePicker and goes straight into Calendar. The field
     * shows dd-MM-yyyy, while mBirthday holds DateUtils.convertBirthday of the same moment; the
     * current time of day is kept in cal.
     */
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, day)
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val date = sdf.format(cal.time)
        mBirthday = DateUtils.convertBirthday(cal.timeInMillis)

        println(mBirthday)

        txt_birthday.setText(date)
    }

    /**
     * Checked shows the password as plain text; unchecked masks it again.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        if (isChecked) {
            txt_password.transformationMethod = null
        } else {
            txt_password.transformationMethod = PasswordTransformationMethod()
        }
    }

    /**
     * Warnings are created with dialog code 0, the one code onNeutralClick acts on.
     */
    fun showDialogGral(message: String) {

        val dialog: DialogFragment = WarningDialogFragment.newInstance(message, 0)
        showDialogOnTop(dialog)
    }

    fun showServerErrorDialog(message: String, showButton: Boolean) {
        // This activity is passed as the listener, so the dialog's actions come back through
        // onRetryServerConnection and onFinishApp.
        val dialog: DialogFragment = ServerErrorDialog.newInstance(this, message, showButton)
        dialog.show(supportFragmentManager, "dialog_no_internet")
    }

    fun failure(T: Throwable) {
    }

    override fun onRetryServerConnection() {

    }

    /**
     * Closes every activity in this task, not only this screen.
     */
    override fun onFinishApp() {

        finishAffinity()
    }

    /**
     * This activity is passed as the listener, so the dialog's continue action arrives in
     * continuePressed.
     */
    fun showDialogRegister() {

        val infoDialog: DialogFragment =
            InfoDialogFragment.newInstance(this, getString(R.string.msg_signup_success))
        infoDialog.show(supportFragmentManager, "warning_fragment")
    }

    override fun continuePressed() {

        // When launched with either flag, the caller gets RESULT_OK; otherwise, including when
        // there are no extras, the main activity opens.
        (intent?.extras ?: Bundle()).let {
            if (it.containsKey(NewSignUpActivity.FROM_DIALOG_NO_USER) ||
                it.containsKey(NewSignUpActivity.FROM_SCHEDULES)
            ) {
                val result = Intent()
                this.setResult(Activity.RESULT_OK, result)
                finish()
            } else {
                IntentHelper.goToMainActivity(this)
            }
        }
    }

    /**
     * The FROM_ keys are checked by presence only in continuePressed; their values are never read.
     */
    companion object {

        const val FROM_DIALOG_NO_USER = "com.cinemark.signup.usernocard"
        const val FROM_SCHEDULES = "com.cinemark.signup.schedules"
        const val SIGN_UP = "com.cinemark.signup.method"
        const val REQUEST_CODE = 390
    }
}
