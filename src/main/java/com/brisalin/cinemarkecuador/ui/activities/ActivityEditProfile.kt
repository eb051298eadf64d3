/*
 * Lets a signed-in member edit their profile and send the changes to the server. setUserData fills
 * the form from SharedPreferencesHelper, and the pickers set mGender and mBirthday. OnSaveChanges
 * validates the form and the current password, then update builds an UpdateUser and sends it with
 * mCinemarkApi. onResponse may store the new password and then logs in again through mLoginHelper.
 * onLoginSuccess refreshes the form and shows a dialog whose continue button closes the screen.
 * changedPassword is the state passed from update to onResponse, so update must run before its
 * response is handled.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.LoyaltyMemberUpdate
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.UpdateUser
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier
import com.brisalin.cinemarkecuador.module.LoginHelper
import com.brisalin.cinemarkecuador.net.responses.CreateUserResponse
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.brisalin.cinemarkecuador.util.AESCrypt
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity handles its own callbacks: Retrofit results, date picks, checkbox toggles, login
 * results and button presses from each dialog, so most of its flow happens inside these overrides.
 */
class ActivityEditProfile : NewBaseActivity(), LoginHelper.DoLoginListener, InfoDialogFragment.onContinue,
        NoInternetConnection.noInternetConnection,
        DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener, Callback<CreateUserResponse>,
        CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener {
    /**
     * Set by update just before each request and read by onResponse. It is true only when a
     * non-empty new password was sent, and only then does onResponse save that password.
     */
    private var changedPassword = false
    /**
     * Only onDateSet assigns this, in the server format returned by DateUtils.convertBirthday, and
     * update sends it as the date of birth. setUserData never fills it from the stored birthdate.
     */
    private var mBirthday: String? = null
    /**
     * Starts as the stored gender and is replaced by onClickGender with "Male" or "Female".
     * setUserData maps these two values to the Spanish labels shown in the form.
     */
    private var mGender: String? = null

    override fun getLayoutResource(): Int = R.layout.activity_edit_profile

    override fun displayHomeAsUp(): Boolean = true

    /**
     * Reached through the login that onResponse starts after a successful update. It dismisses the
     * loading shown since OnSaveChanges, reloads the form from the refreshed preferences and then
     * shows the success dialog.
     */
    override fun onLoginSuccess() {
        dismissLoading()
        setUserData()
        showDialogDataUpdated()
    }

    /**
     * The error code is ignored, and every login failure shows the same generic toast.
     */
    override fun onLoginFailure(errorCode: Int) {
        dismissLoading()
        Toast.makeText(applicationContext, getString(R.string.error_msg_general_error),
                Toast.LENGTH_SHORT).show()
    }

    /**
     * Called by the InfoDialogFragment from showDialogDataUpdated, so the screen closes only after
     * a confirmed update.
     */
    override fun continuePressed() {
        this.finish()
    }

    /**
     * Retrying from the no-internet dialog runs the whole save again, including validation and the
     * password check.
     */
    override fun onRetryConnection() {
        OnSaveChanges()
    }

    /**
     * For the current-password checkbox, a null transformation shows the text in plain form and a
     * new PasswordTransformationMethod masks it again.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            findViewById<CustomFontEditText>(R.id.txt_password_current).transformationMethod = null
        } else {
            findViewById<CustomFontEditText>(R.id.txt_password_current).transformationMethod =
                    PasswordTransformationMethod()
        }
    }

    /**
     * Decrypts the stored password and compares it to the current-password field for an exact,
     * case-sensitive match. Any exception thrown while loading or decrypting is printed and counts
     * as a mismatch.
     */
    private fun isValidPassword(): Boolean {
        try {
            return AESCrypt.decrypt(SharedPreferencesHelper.loadString("com.android.android.password")) ==
                    findViewById<CustomFontEditText>(R.id.txt_password_current).getText().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field gets an error
     * at a time. For example, with an empty name and a 3-character id, only the name field is
     * marked.
     */
    private fun isValidData(): Boolean {
        if (findViewById<CustomFontEditText>(R.id.txt_name_edit).getText().toString().length == 0) {
            findViewById<CustomFontEditText>(R.id.txt_name_edit).setError(getString(R.string.msg_required_name))
            return false
        }
        if (!Util.isValidStringName(findViewById<CustomFontEditText>(R.id.txt_name_edit).getText().toString())) {
            findViewById<CustomFontEditText>(R.id.txt_name_edit).setError(getString(R.string.msg_invalid_name))
            return false
        }
        if (findViewById<CustomFontEditText>(R.id.txt_lastname_edit).getText().toString().length == 0) {
            findViewById<CustomFontEditText>(R.id.txt_lastname_edit).setError(getString(R.string.msg_required_lastname))
            return false
        }
        if (!Util.isValidStringName(findViewById<CustomFontEditText>(R.id.txt_lastname_edit).getText().toString())) {
            findViewById<CustomFontEditText>(R.id.txt_lastname_edit).setError(getString(R.string.msg_invalid_lastname))
            return false
        }
        // FIXME: poner bien el tamaño minimo del id(cedula pasaporte) socio
        if (findViewById<CustomFontEditText>(R.id.txt_id_edit).getText().toString().length < 5) {
            findViewById<CustomFontEditText>(R.id.txt_id_edit).setError(getString(R.string.msg_required_id))
            return false
        }
        // A new password is optional, but when given it needs at least 4 characters
        if (!findViewById<CustomFontEditText>(R.id.txt_new_password).getText().toString().length.equals(0)) {
            // "abc" is rejected and "abcd" is accepted. An empty field skips this check entirely.
            if (findViewById<CustomFontEditText>(R.id.txt_new_password).getText().toString().length < 4) {
                findViewById<CustomFontEditText>(R.id.txt_new_password).setError(getString(R.string.msg_required_password))
                return false
            }
        }

        return true
    }

    /**
     * The form is filled from preferences before initViews attaches the click and checkbox
     * listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ButterKnife.bind(this)
        setToolbarTitle("")

        setUserData()
        initViews()
    }

    /**
     * The picker opens on today's date. The latest date it allows is the same day and month nine
     * years earlier, so a picker opened on 15 March of year Y stops at 15 March of Y-9.
     */
    fun onClickBirthday() {
        val calendar = Calendar.getInstance()
        val y = calendar.get(Calendar.YEAR)
        val m = calendar.get(Calendar.MONTH)
        val d = calendar.get(Calendar.DAY_OF_MONTH)

        val startDate = DatePickerDialog(this, this, y, m, d)

        // Users must be at least 9 years old
        val maxCalendar = Calendar.getInstance()
        maxCalendar.set(Calendar.YEAR, y - 9)

        maxCalendar.set(Calendar.MONTH, m)
        maxCalendar.set(Calendar.DAY_OF_MONTH, d)
        startDate.datePicker.maxDate = maxCalendar.timeInMillis
        startDate.show()

    }

    /**
     * The order matters because onClickGender maps index 0 to "Male" and any other index to
     * "Female". The same labels are written back by setUserData.
     */
    private val options = arrayOf<CharSequence>("Masculino", "Femenino")

    /**
     * The chosen label is written to the gender field, and mGender gets the English value that
     * update sends.
     */
    fun onClickGender() {
        val builder = AlertDialog.Builder(this@ActivityEditProfile)
        builder.setTitle(getString(R.string.lab_choose_gender))
        builder.setItems(options) { dialog, which ->
            if (which == 0)
                mGender = "Male"
            else
                mGender = "Female"
            findViewById<CustomFontEditText>(R.id.txt_genre_edit).setText(options[which])
        }
        builder.show()
    }

    /**
     * The new-password checkbox uses an inline listener with the same show/hide logic that
     * onCheckedChanged applies to the current password.
     */
    fun initViews() {
        findViewById<CheckBox>(R.id.radio_password_edit).setOnCheckedChangeListener(this)

        findViewById<CheckBox>(R.id.radio_new_password).setOnCheckedChangeListener { compoundButton, isShow ->
            if (isShow) {
                findViewById<CustomFontEditText>(R.id.txt_new_password).transformationMethod = null
            } else {
                findViewById<CustomFontEditText>(R.id.txt_new_password).transformationMethod =
                        PasswordTransformationMethod()
            }
        }

        findViewById<TextView>(R.id.lab_save).setOnClickListener { OnSaveChanges() }
        findViewById<CustomFontEditText>(R.id.txt_genre_edit).setOnClickListener { onClickGender() }
        findViewById<CustomFontEditText>(R.id.txt_birthday_edit).setOnClickListener { onClickBirthday() }

    }

    /**
     * Each text field is overwritten only when its stored value is non-null and non-empty, so a
     * missing value leaves the field's current text. Birthday and gender are handled after that
     * without this guard.
     */
    private fun setUserData() {

        SharedPreferencesHelper.loadString("com.android.android.document")?.let {
            if (it.isNotEmpty()) {
                findViewById<CustomFontEditText>(R.id.txt_id_edit).setText(it)
            }
        }

        SharedPreferencesHelper.loadString("com.android.android.name")?.let {
            if (it.isNotEmpty()) {
                findViewById<CustomFontEditText>(R.id.txt_name_edit).setText(it)
            }
        }

        SharedPreferencesHelper.loadString("com.android.android.lastname")?.let {
            if (it.isNotEmpty()) {
                findViewById<CustomFontEditText>(R.id.txt_lastname_edit).setText(it)
            }
        }

        SharedPreferencesHelper.loadString("com.android.android.phone")?.let {
            if (it.isNotEmpty()) {
                // The stored phone number passes through Util.removeSpecialCharacters, and then
                // every space is removed before it is shown.
                findViewById<CustomFontEditText>(R.id.txt_phone_edit).setText(
                    Util.removeSpecialCharacters(it).replace(" ", "")
                )
            }
        }

        SharedPreferencesHelper.loadString("com.android.android.mail")?.let {
            if (it.isNotEmpty()) {
                findViewById<CustomFontEditText>(R.id.txt_mail_edit).setText(it)
            }
        }
        // The birthday field is always set from DateUtils.getDate, even when nothing is stored.
        val birthdate = SharedPreferencesHelper.loadString("com.android.android.birthdate")
        mGender = SharedPreferencesHelper.loadString("com.android.android.gender")
        findViewById<CustomFontEditText>(R.id.txt_birthday_edit).setText(
            DateUtils.getDate(
                birthdate
            )
        )

        // Kotlin's equals on a nullable String returns false for null, so a missing or unknown
        // gender leaves the gender field as it was.
        if (mGender.equals("Male", ignoreCase = true)) {
            findViewById<CustomFontEditText>(R.id.txt_genre_edit).setText("Masculino")
        } else if (mGender.equals("Female", ignoreCase = true)) {
            findViewById<CustomFontEditText>(R.id.txt_genre_edit).setText("Femenino")
        }

    }

    /**
     * There are two gates. Field validation marks errors on the fields, and a wrong current
     * password shows a toast. The current password is required even when no new password is
     * entered.
     */
    fun OnSaveChanges() {
        if (isValidData()) {
            if (isValidPassword()) {
                showLoading(getString(R.string.msg_progress_updating_data))
                // The system property applies to the whole process, not just this request.
                System.setProperty("http.keepAlive", "true")
                update(
                    findViewById<CustomFontEditText>(R.id.txt_name_edit).getText().toString(),
                    findViewById<CustomFontEditText>(R.id.txt_lastname_edit).getText().toString(),
                    findViewById<CustomFontEditText>(R.id.txt_new_password).getText().toString(),
                    findViewById<CustomFontEditText>(R.id.txt_id_edit).getText().toString(),
                )
            } else {
                Toast.makeText(this, getString(R.string.msg_check_password), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * The same document value is sent as both Address1 and NationalID. Member id, session id and
     * login are read from preferences rather than from the form, so the mail field in the form is
     * not sent.
     */
    private fun update(name: String, lastname: String, pass: String, document: String) {

        val user = UpdateUser()
        val loyaltyMemberUpdate = LoyaltyMemberUpdate()

        loyaltyMemberUpdate.setMemberId(SharedPreferencesHelper.loadString("com.android.android.member_id"))
        // A stored club id is parsed with Integer.parseInt, which throws NumberFormatException for
        // non-numeric text. When nothing is stored, club id 3 is used.
        if (SharedPreferencesHelper.loadString("com.android.android.club_id") != null) {
            loyaltyMemberUpdate.setClubID(
                    Integer.parseInt(SharedPreferencesHelper.loadString("com.android.android.club_id")))
        } else {
            loyaltyMemberUpdate.setClubID(3)
        }
        loyaltyMemberUpdate.setFirstName(name)
        loyaltyMemberUpdate.setAddress1(document)
        loyaltyMemberUpdate.setGender(mGender)
        loyaltyMemberUpdate.setDateOfBirth(mBirthday)
        loyaltyMemberUpdate.setNationalID(document)
        loyaltyMemberUpdate.setMemberLevelId(SharedPreferencesHelper.loadInt("com.android.member_level_id"))
        loyaltyMemberUpdate.setLastName(lastname)
        loyaltyMemberUpdate.setFullName("$name $lastname")
        loyaltyMemberUpdate.setMemberLogin(SharedPreferencesHelper.loadString("com.android.android.mail"))
        // Resetting the flag on every call stops a previous attempt's password change from leaking
        // into this request's response.
        changedPassword = false
        // An empty new password keeps the stored one
        if (pass.isEmpty()) {
            loyaltyMemberUpdate.setPassword(AESCrypt.decrypt(SharedPreferencesHelper.loadString("com.android.android.password")))
        } else {
            changedPassword = true
            loyaltyMemberUpdate.setPassword(pass)
        }


        user.setLoyaltyMember(loyaltyMemberUpdate)
        user.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.user_session"))
        user.setOptionalClientId("203.0.113.211")
        // enqueue returns at once, and the result arrives later in onResponse or onFailure on this
        // activity.
        mCinemarkApi.updateUser("YOUR_API_TOKEN", Util.getUrlUpdateUser(), user)
            .enqueue(this)

    }

    /**
     * Success requires both a non-null body and getResult() equal to 0. Any other result, or a
     * missing body, dismisses the loading and shows the generic error toast.
     */
    override fun onResponse(call: Call<CreateUserResponse>, responses: Response<CreateUserResponse>) {
        if (responses.body() != null) {
            val resp = responses.body()
            if (resp!!.getResult() == 0) {
                if (changedPassword) {
                    // The new password is read from the field again at response time and stored
                    // encrypted, so the next isValidPassword check compares against it.
                    SharedPreferencesHelper.saveString("com.android.android.password",
                            AESCrypt.encrypt(findViewById<CustomFontEditText>(R.id.txt_new_password).getText().toString()))
                }
                // The loading stays visible here, and onLoginSuccess or onLoginFailure dismisses
                // it.
                mLoginHelper.doLogin(this, null)
            } else {
                dismissLoading()
                Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
            }
        } else {
            dismissLoading()
            Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same "warning_fragment" tag as the no-internet dialog from onFailure.
     */
    private fun showDialogDataUpdated() {
        val editDialogSuccessC = InfoDialogFragment.newInstance(this, "Tus datos han sido actualizados")
        editDialogSuccessC.show(supportFragmentManager, "warning_fragment")
    }

    /**
     * A toast is always shown first. A message that mentions hostname resolution opens the
     * no-internet dialog, whose retry runs OnSaveChanges. Any other failure shows its message in
     * the error dialog, and a null message is shown as "null".
     */
    override fun onFailure(call: Call<CreateUserResponse>, t: Throwable) {
        dismissLoading()
        Toast.makeText(this, getString(R.string.msg_unsuccessful_signup), Toast.LENGTH_LONG).show()

        if (t.message?.contains("No address associated with hostname") == true) {
            val noInternetConnectionDialog = NoInternetConnection.newInstance(false)
            noInternetConnectionDialog.show(supportFragmentManager, "warning_fragment")
        } else {
            showErrorDialog(t.message.toString())
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even if the activity state was already
     * saved. The tag is what onNeutralClick looks up to close it.
     */
    private fun showErrorDialog(message: String) {

        val dialog = CinemarkAlertDialogFragment.newInstance(null, 5, null,
                message, null, null,
                getString(R.string.btn_close))

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
            .add(dialog, "dialog_fragment_cinemark")
        transaction.commitAllowingStateLoss()

    }

    /**
     * Only the neutral close button of the error dialog has an effect, so positive and negative
     * clicks do nothing.
     */
    override fun onPositiveClick(id: Int) {

    }

    override fun onNegativeClick(id: Int) {

    }

    /**
     * The lookup by tag returns null if the dialog is already gone, and the safe call then does
     * nothing.
     */
    override fun onNeutralClick(id: Int) {
        val fragment = supportFragmentManager.findFragmentByTag("dialog_fragment_cinemark") as DialogFragment?
        fragment?.dismiss()
    }

    /**
     * The month from DatePicker is zero-based, like Calendar.MONTH. Year 2000, month 4 and day 7
     * show as "07-05-2000", while mBirthday gets the same moment in DateUtils.convertBirthday's
     * format.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Locale.US keeps the shown digits ASCII on any device locale.
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        findViewById<CustomFontEditText>(R.id.txt_birthday_edit).setText(sdf.format(calendar.time))
        mBirthday = DateUtils.convertBirthday(calendar.timeInMillis)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed to UserLoyaltyVerifier.checkResult together with this
        // activity.
        UserLoyaltyVerifier.checkResult(requestCode, resultCode, this)

    }

    /**
     * Dismisses any loading, then passes the activation data to CheckerMail.execute.
     */
    override fun onActivateUser(memberActivate: MemberActivate) {
        dismissLoading()
        CheckerMail.execute(this, memberActivate)
    }
}
