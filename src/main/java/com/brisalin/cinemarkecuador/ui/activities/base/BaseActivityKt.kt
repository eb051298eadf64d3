/*
 * Base activity that injects a login helper, Firebase Analytics and the API client. It also owns a
 * single progress dialog and tracks whether the activity is created and whether it is visible.
 * onCreate must run before anything else, because it performs the injection and builds pDialog,
 * which showLoading and dismissLoading depend on. The visibility flag, set in onResume and cleared
 * in onPause, decides whether dialog fragments are committed and dismissed normally or with state
 * loss allowed. The created flag stops them from running after onDestroy.
 */
package com.brisalin.cinemarkecuador.ui.activities.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.module.LoginHelper
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

open class BaseActivityKt : AppCompatActivity() {

    @Inject
    lateinit var mLoginHelper: LoginHelper
    var count = 0
    /**
     * True only between onResume and onPause, and used to judge whether a normal fragment commit
     * is allowed.
     */
    private var activityIsVisible = false
    private var activityIsCreated = false
    @Inject
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var retrofit: CinemarkApi

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false

    }

    protected override fun onDestroy() {
        super.onDestroy()
        activityIsCreated = false
        Runtime.getRuntime().gc()
    }

    lateinit var pDialog: ProgressDialog


    fun showLoading(msg: String) {
        pDialog!!.setMessage(msg)
        pDialog!!.setCancelable(false)
        pDialog!!.show()
    }

    fun dismissLoading() {
        // Dismissal is skipped once onDestroy has cleared the created flag.
        if (pDialog.isShowing && activityIsCreated) {
            pDialog!!.dismiss()

        }

    }

    fun sendAnalytics(bundle: Bundle, eventname: String, type: String) {
        // Writes the type into the caller's own bundle under the key "Tipo" before logging, so the
        // passed bundle is changed.
        bundle.putString("Tipo", type)
        mFirebaseAnalytics.logEvent(eventname, bundle)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityIsCreated = true
        // The @Inject fields stay unset until this call, so subclasses must not touch them before
        // super.onCreate returns.
        CinemarkApplication.getComponent().inject(this)
        pDialog = ProgressDialog(this, R.style.AppCompatAlertDialogStyle)
        pDialog!!.setMessage("Cargando..")

    }


    protected fun showDialogOnTop(dialog: DialogFragment) {
        val transition = supportFragmentManager.beginTransaction().add(dialog, null)
        // A normal commit is used only while resumed. When paused but not destroyed,
        // commitAllowingStateLoss avoids the exception thrown after state is saved. After
        // onDestroy the transaction is built but never committed.
        if (activityIsVisible) {
            transition.commit()

        } else if (activityIsCreated){
            transition.commitAllowingStateLoss()
        }
    }

    protected fun dismissDialogOnTop(dialog: DialogFragment) {
        if (activityIsVisible){
            dialog.dismiss()
        }else {
            dialog.dismissAllowingStateLoss()
        }
    }

}
