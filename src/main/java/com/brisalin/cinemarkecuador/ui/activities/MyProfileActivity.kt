package com.brisalin.cinemarkecuador.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.ReplaceCard
import com.brisalin.cinemarkecuador.net.responses.BaseResponseVista
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt
import com.brisalin.cinemarkecuador.ui.dialog.CloseTimerDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyProfileActivity : BaseActivityKt(), Callback<BaseResponseVista>, CloseTimerDialogFragment.onFinishPresed {

    /**
     * When the timer dialog finishes, the session ends the same way as a manual logout.
     */
    override fun finishTimer() {
        logout()
    }

    /**
     * On a network failure the loading indicator is dismissed and a generic error message is
     * shown.
     */
    override fun onFailure(call: Call<BaseResponseVista>, t: Throwable) {
        dismissLoading()
        Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<BaseResponseVista>, response: Response<BaseResponseVista>) {
        dismissLoading()
        when{
            response != null ->{
                val resultado = response.body()
                // Only a result of 0 shows the confirmation dialog; any other result code shows
                // nothing.
                if (resultado?.result == 0) { //tarjeta reportada con exito
                    InfoDialogFragment.newInstance(Util.getKeyFromDatabase("msgCardLostAfterConfirmation"), this).show(supportFragmentManager, "warning_fragment")
                }
            }
        }
    }

    /**
     * The toolbar up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and so on.
     *
     * Always followed by onStart(). If your activity is being re-initialized after previously being shut down then the Bundle savedInstanceState contains the data it recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     *
     * @param savedInstanceState Bundle: If the activity is being re-initialized after previously being shut down then the Bundle savedInstanceState contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        ButterKnife.bind(this)
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
    }



    /**
     * just a
     * navigation
     */
    fun goToMyCards(){
        var intentSelectSeats = Intent(this@MyProfileActivity, MyCardsActivity::class.java)

        startActivityForResult(intentSelectSeats, 202)
    }
    fun openFacebookPage(){
        startActivity(Intent(MyProfileActivity@this, WebViewActivity::class.java))
    }

    /**
     * Logout the user
     */
    public fun logout(){
        // Preferences are cleared before the splash screen starts, so it never sees the previous
        // member's stored data.
        SharedPreferencesHelper.clearPreferences()
        val intent = Intent(MyProfileActivity@ this, SplashScreenActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they empty the back stack,
        // so pressing back after logout cannot return to this profile screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Navigates to ActivityEditProfile
     */
    public fun goToEditProfile(){
        startActivity(Intent(MyProfileActivity@ this, ActivityEditProfile::class.java))
    }

    /**
     * Asks for confirmation before reporting the card
     */
    public fun confirmReportCard()
    {
        // reportCard is passed as the confirm callback, so no network request is sent unless the
        // user accepts this dialog.
        CommonDialogFragment.newInstance(Util.getKeyFromDatabase("msgCardLostConfirmation"), ::reportCard).show(supportFragmentManager, "dialog_fragment")
    }
    public fun reportCard(){
        var msgText = getString(R.string.reporting_card)
        showLoading(msgText)
        val memId  = SharedPreferencesHelper.loadString("com.android.android.member_id")
        val car = SharedPreferencesHelper.loadString("com.android.android.card") + "007"
        // The result comes back to this activity through onResponse or onFailure, which handle the
        // loading indicator shown above.
        retrofit.replaceCard("application/json", "YOUR_API_KEY", Util.getUrlReplaceCard(), ReplaceCard(memId, car)).enqueue(this)
    }

    public fun initViews(){
        val title =
            getString(R.string.lab_my_profile)
        setToolbarTitle(title)
        findViewById<RelativeLayout>(R.id.panel_reportcard).setOnClickListener { confirmReportCard() }
        findViewById<RelativeLayout>(R.id.panel_logout).setOnClickListener { logout() }
        findViewById<RelativeLayout>(R.id.panel_edit_profile).setOnClickListener{ goToEditProfile() }
        findViewById<RelativeLayout>(R.id.panel_my_cards).setOnClickListener { goToMyCards() }
        findViewById<TextView>(R.id.lab_fb).setOnClickListener { openFacebookPage() }
        //revision de flag para mostrar tarjetas guardadas
        val promotion = Util.getKeyFromDatabase("paymentezIsTokenizationEnabled")
        // The my cards panel stays visible only when the flag is exactly the string "true"; any
        // other value hides it.
        if(promotion != "true"){
            findViewById<RelativeLayout>(R.id.panel_my_cards).visibility = View.GONE
        }
    }

    /**
     * Sets the toolbar title
     */
    public fun setToolbarTitle(title: String)
    {
        findViewById<TextView>(R.id.toolbar_title)!!.text = title
    }

}
