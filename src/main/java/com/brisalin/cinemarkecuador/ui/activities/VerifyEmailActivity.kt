/*
 * Shows an email verification screen for the member passed in the intent, asks the server for a
 * code when it opens and again each time the resend label is tapped, and shows a countdown of how
 * long that code lasts. Tapping verify sends the typed code with the member's email and id; if it
 * is accepted, a login runs through mLoginHelper and then a success dialog closes the screen with
 * RESULT_OK. One CountDownTimer field is shared by the start, reset and destroy paths. services
 * must be built before initViews and requestNewCode run, and memberActivate must be read before
 * any request.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.UserEmail
import com.brisalin.cinemarkecuador.loyalty.VerifyUserLoyalty
import com.brisalin.cinemarkecuador.module.LoginHelper
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt
import com.brisalin.cinemarkecuador.ui.dialog.SuccessFullEmailDialogFragment
import com.garnolix.ckc.user.domain.EmailVerifyParam
import kotlinx.android.synthetic.main.activity_verify_email.*
import java.util.Locale
import java.util.concurrent.TimeUnit

class VerifyEmailActivity : BaseActivityKt() {


    /**
     * Only one countdown runs at a time, because startCountDownTimer builds a timer only while
     * this is null. It must be cancelled and cleared before a new expiry can take effect.
     */
    private var mTimerSearchLocation: CountDownTimer? = null
    private lateinit var services: VerifyUserLoyalty
    private lateinit var memberActivate: MemberActivate

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)
        CinemarkApplication.getComponent().inject(this)
        services = VerifyUserLoyalty(retrofit)
        setSupportActionBar(findViewById(R.id.toolbar))
        setToolbarTitle(getString(R.string.lab_verify_my_account))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_kart)
        initViews()
        // This runs after initViews because it reads memberActivate, which initViews sets.
        // initViews has already started the default five-minute countdown, and a successful
        // request replaces it.
        requestNewCode()
    }

    private fun initViews() {
        // Every step uses !!, so this throws if the activity was started without a MemberActivate
        // stored under MEMBER.
        memberActivate = intent!!.extras!!.getParcelable(MEMBER)!!
        labDescriptionEmail.text = getString(R.string.label_verify_description, memberActivate.email)
        textUserName.text = getString(R.string.label_verify_name, memberActivate.name)
        // No expiry is known yet, so the timer starts with the default length.
        showCountDowTimer()
        btnVerify.setOnClickListener {
            txtError.visibility = View.GONE
            checkCode()
        }
        labSendCode.setOnClickListener {
            requestNewCode()
        }
        inflaterHelpEmail()
    }

    private fun inflaterHelpEmail() {
        labEcuadorEmail.setText(R.string.label_verify_email_support)
    }

    private fun requestNewCode() {
        showLoading(getString(R.string.label_verify_new_code))
        // The callback reports a success flag and the code's expiry in minutes, which becomes the
        // new countdown.
        services.requestToken(UserEmail("EC", memberActivate.email)) { success, expiryTime ->
            dismissLoading()
            if (success) {
                baseContext?.let {
                    Toast.makeText(it, R.string.label_send_code, Toast.LENGTH_SHORT).show()
                }
                // The old timer has to be cancelled first. Otherwise startCountDownTimer finds it
                // still set and ignores the new expiry.
                removeTimerLab()
                showCountDowTimer(expiryTime)
            } else {
                baseContext?.let {
                    Toast.makeText(it, R.string.error_msg_general_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun removeTimerLab() {
        labTimerExpires.visibility = View.GONE
        mTimerSearchLocation?.let {
            mTimerSearchLocation!!.cancel()
            mTimerSearchLocation = null
        }
    }

    private fun checkCode() {
        val code = inputCode.getText()
        // A null text does nothing. An empty text only marks the field as required and sends no
        // request.
        if (code != null) {
            if (code.isNotEmpty()) {
                showLoading(getString(R.string.label_verify_loading))
                // The button stays disabled while the request is in flight so repeated taps send
                // no duplicate verifications. The callback enables it again on either outcome.
                btnVerify.isEnabled = false
                services.verifyToken(EmailVerifyParam(code.toString().toLong(), memberActivate.email, memberActivate.memberId)) { success ->
                    btnVerify.isEnabled = true
                    dismissLoading()
                    if (success) {
                        updateUser()
                    } else {
                        baseContext?.let {
                            Toast.makeText(it, R.string.error_msg_token, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                inputCode.error = resources.getString(R.string.input_required)
            }
        }
    }

    private fun updateUser() {
        showLoading(getString(R.string.updating_user_loading_message))
        // All three listener outcomes, failure included, dismiss the loading and show the success
        // dialog. The second argument is passed as null.
        mLoginHelper.doLogin(object : LoginHelper.DoLoginListener{
            override fun onLoginSuccess() {
                dismissLoading()
                showMessageSuccessful()
            }

            override fun onActivateUser(memberActivate: MemberActivate) {
                dismissLoading()
                showMessageSuccessful()
            }

            override fun onLoginFailure(code: Int) {
                dismissLoading()
                showMessageSuccessful()
            }
        }, null)
    }

    private fun showMessageSuccessful() {
        SuccessFullEmailDialogFragment.showDialog(this) {
            resultOk()
        }
    }

    /**
     * onBackPressed sets this same result, so the caller gets RESULT_OK on every exit through
     * these methods, whether or not a code was verified.
     */
    private fun resultOk() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Cancelling here stops onTick from writing to the label after the activity is gone.
     */
    override fun onDestroy() {
        mTimerSearchLocation?.cancel()
        mTimerSearchLocation = null
        super.onDestroy()
    }

    /**
     * An expiryTime of 0 means no expiry is known, and startCountDownTimer turns that into five
     * minutes.
     */
    private fun showCountDowTimer(expiryTime: Long = 0) {
        labTimerExpires.visibility = View.VISIBLE
        startCountDownTimer(expiryTime)
    }

    private fun startCountDownTimer(expiryTime: Long = 0) {
        // expiryTime is given in minutes; without it the countdown runs for five minutes
        val mCountDownTime = if (expiryTime > 0) (expiryTime * 60000) else 300000L
        // If a timer already exists, this call does nothing and the earlier countdown keeps
        // running.
        if (mTimerSearchLocation == null) {
            mTimerSearchLocation = object : CountDownTimer(mCountDownTime, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    setTextTimer(millisUntilFinished)
                }

                override fun onFinish() {
                    // The label stays visible and switches to the expired message. It is hidden
                    // again only by removeTimerLab.
                    labTimerExpires.text = getText(R.string.label_verify_expired_time)
                }
            }.start()
        }
    }

    private fun setTextTimer(millisUntilFinished: Long) {
        // The remaining time is split into whole minutes and leftover seconds. For example, 125000
        // ms gives toMinutes 2 and 125 − 120 = 5 seconds, so the format receives 2 and 5.
        labTimerExpires.text =  String.format(Locale.getDefault(), getString(R.string.label_verify_timer),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            )
    }

    fun setToolbarTitle(title: String) {
        toolbar_title.text = title
    }

    companion object {
        /**
         * The caller must put the MemberActivate parcelable under this key, or initViews throws.
         */
        const val MEMBER = "key_member"
        const val REQUEST_CODE = 333
    }
}
