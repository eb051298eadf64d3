package com.brisalin.cinemarkecuador.ui.activities

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.net.Endpoints
import com.brisalin.cinemarkecuador.net.responses.GetNotifications
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt
import com.brisalin.cinemarkecuador.ui.dialog.CinemodeDialogFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.views.TextviewBadge
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.brisalin.cinemarkecuador.util.Util
import com.kyleduo.switchbutton.SwitchButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAccountActivity : BaseActivityKt(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    CinemodeDialogFragment.onContinuePressed, Callback<GetNotifications> {

    var mTheaters = ArrayList<Theater>()
    val ON_DO_NOT_DISTURB_CALLBACK_CODE = 201
    val REQUEST_RESERVE = 101
    var lastClickTime = 0L
    var firstTimeGetnotificacions = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theater list extra is required; without it the !! throws and the screen fails to
        // open.
        mTheaters = intent.getParcelableArrayListExtra("ChooseCityActivity_CitiesList")!!
        setContentView(R.layout.activity_my_account)
        findViewById<TextviewBadge>(R.id.lab_count).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)

        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        getNotificationsCount()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        // Turning on only opens the confirmation dialog; the ringer changes in
        // onContinueClickPressed. Turning off restores the ringer at once.
        if (isChecked) {
            showCinemode()
        } else {
            cineMode(false)
        }
    }

    override fun onResume() {
        super.onResume()
        checkSession()
        // onCreate already requested the count. Later resumes refetch only once a response has
        // arrived, so a first call that ends in onFailure stops all refreshes on resume.
        if (!firstTimeGetnotificacions)
            getNotificationsCount()
    }

    fun checkSession() {
        findViewById<TextView>(R.id.lab_city).text = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav")

        val isLoggedIn: Boolean = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged")
        if (isLoggedIn) {
            findViewById<LinearLayout>(R.id.panel_elite).visibility = LinearLayout.VISIBLE
            findViewById<RelativeLayout>(R.id.panel_no_elite).visibility = RelativeLayout.GONE

            findViewById<TextView>(R.id.lab_email).text =
                SharedPreferencesHelper.loadString("com.android.android.mail")
            findViewById<TextView>(R.id.lab_name).text = getString(R.string.lab_user_logged,
                SharedPreferencesHelper.loadString("com.android.android.name"),
                SharedPreferencesHelper.loadString("com.android.android.lastname"))
            findViewById<RelativeLayout>(R.id.panel_profile).visibility = RelativeLayout.VISIBLE
            findViewById<RelativeLayout>(R.id.panel_register).visibility = RelativeLayout.GONE
            findViewById<RelativeLayout>(R.id.panel_login).visibility = RelativeLayout.GONE
            showMyCards()
            findViewById<TextView>(R.id.lab_expirationdate).text = getString(R.string.lab_card_exp,
                    DateUtils.getDate(SharedPreferencesHelper.loadString("com.android.android.expiration")))
            showPromotion()
        } else {
            // Logged out: profile, promotions and cards are hidden, and login and register are
            // offered.
            findViewById<RelativeLayout>(R.id.panel_profile).visibility = RelativeLayout.GONE
            findViewById<RelativeLayout>(R.id.panel_login).visibility = RelativeLayout.VISIBLE
            findViewById<RelativeLayout>(R.id.panel_register).visibility = RelativeLayout.VISIBLE
            findViewById<LinearLayout>(R.id.panel_elite).visibility = LinearLayout.GONE
            findViewById<RelativeLayout>(R.id.panel_no_elite).visibility = RelativeLayout.VISIBLE
            findViewById<RelativeLayout>(R.id.panel_promotions).visibility = RelativeLayout.GONE
            findViewById<RelativeLayout>(R.id.panel_cards).visibility = RelativeLayout.GONE
        }
    }

    private fun showPromotion() {
        // The promotions entry shows only when the stored value is exactly "true".
        if (Util.getKeyFromDatabase("shouldShowPromotionsMenuOption") == "true") {
            findViewById<RelativeLayout>(R.id.panel_promotions).visibility = RelativeLayout.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.panel_promotions).visibility = RelativeLayout.GONE
        }
    }

    fun openNewRegister() {
        sendAnalytics(Bundle(), "Registro_Mi_Cuenta", "press_clicked")
        val bundle = Bundle()
        bundle.putBoolean("com.cinemark.signup.schedules", true)
        // Requires the launching intent to carry extras; the !! throws otherwise.
        bundle.putString("com.cinemark.signup.method", intent.extras!!
                .getString("com.cinemark.signup.method"))
        IntentHelper.goToSignUp(this, bundle)
    }

    /**
     * Distinct city names in first-seen order, e.g. theaters in A, B, A give [A, B].
     */
    fun getCities(): ArrayList<String> {
        val safeArrayStrings = ArrayList<String>()
        for (theater in mTheaters) {
            if (!safeArrayStrings.contains(theater.cityname))
                safeArrayStrings.add(theater.cityname)
        }
        return safeArrayStrings
    }

    fun changeCity() {
        val bundle = Bundle()
        bundle.putBoolean("Change_app_city", true)
        bundle.putStringArrayList("ChooseCityActivity_CitiesList", getCities())
        bundle.putString("IS_FROM_LOGIN", Util.unaccent(
            SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav")))
        IntentHelper.goToChooseCity(this, bundle, 0)
    }

    fun openProfile() {
        startActivity(Intent(this, MyProfileActivity::class.java))
    }

    fun openLogin(method: String, requestCode: Int) {
        val bundle = Bundle()
        bundle.putBoolean("com.cinemark.login_from_account", true)
        bundle.putString("com.cinemark.signup.method", method)
        bundle.putBoolean("signup_from_purchase_flow", true)
        IntentHelper.goToNewLogin(this, bundle, requestCode)
    }

    fun gotoReserves() {
        startActivity(Intent(this, MyReservesAndPurchasesActivity::class.java))
    }

    fun openReservesAndPurchases() {
        val isLoggedIn: Boolean = SharedPreferencesHelper
                .loadBoolean("com.android.android.isLogged")

        if (isLoggedIn)
            gotoReserves()
        else
            openLogin(getString(R.string.reserves_flow), REQUEST_RESERVE)

    }

    /**
     * The dialog closed without continuing, so the switch is set back to off to match the
     * unchanged ringer.
     */
    override fun onClose() {
        findViewById<SwitchButton>(R.id.switch_cinemode).setCheckedImmediately(false)
    }

    override fun onContinueClickPressed() {
        cineMode(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // After a login started from the reserves entry, this re-reads the login flag.
            // Reserves open only if the login stored it; otherwise the login screen is shown
            // again.
            if (requestCode == REQUEST_RESERVE && resultCode == Activity.RESULT_OK) {
                openReservesAndPurchases()
            } else {
                // Back from the policy settings screen with RESULT_OK, silencing is attempted
                // again.
                if (requestCode == ON_DO_NOT_DISTURB_CALLBACK_CODE && resultCode == Activity.RESULT_OK)
                    cineMode(true)
            }
        }
    }

    fun cineMode(activated: Boolean) {
        try {
            val notificationManager = getSystemService(Context
                    .NOTIFICATION_SERVICE) as NotificationManager

            // From M on, changing the ringer to silent needs notification policy access. Without
            // it the settings screen opens instead, and its result comes back through
            // ON_DO_NOT_DISTURB_CALLBACK_CODE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager
                    .isNotificationPolicyAccessGranted) {
                val intent = Intent(android.provider
                        .Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE)
            } else {
                val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Turning off always sets RINGER_MODE_NORMAL, whatever mode was active before
                // silencing.
                audioManager.ringerMode = if (activated)
                    AudioManager.RINGER_MODE_SILENT
                else
                    AudioManager.RINGER_MODE_NORMAL
            }
        } catch (e: Exception) {
            // Any exception while changing the ringer is only printed; the switch keeps its state.
            e.printStackTrace()
        }
    }

    fun showFavTheaters() {
        val bundle = Bundle()
        bundle.putParcelableArrayList("com.garnolix.android.param.list.theaters", mTheaters)
        IntentHelper.goToFavTheaters(this, bundle)
    }

    fun showCinemode() {
        CinemodeDialogFragment.newInstance(this).show(supportFragmentManager, "dialog_fragment")
    }

    fun openProducts() {
        startActivity(Intent(this, ProductsActivity::class.java))
    }

    fun openAbout() {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    fun initViews() {
        val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The switch mirrors a ringer that is already silent. This runs before the listener is
        // attached further down, so it does not open the confirmation dialog.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
            findViewById<SwitchButton>(R.id.switch_cinemode).setCheckedImmediately(true)
        }
        findViewById<RelativeLayout>(R.id.panel_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_fav_theaters).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_reserves).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_products).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_profile).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_notifications).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_register).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_change_city).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_promotions).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.panel_cards).setOnClickListener(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val title =
            getString(R.string.title_activity_elite_gold_user)
        setToolbarTitle(title)
        findViewById<SwitchButton>(R.id.switch_cinemode).setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View?) {
        // Disable double events
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            // A click less than 1000 ms after the last accepted one is dropped, so a double tap
            // opens only one screen.
            return
        }
        // Only accepted clicks move the window; ignored taps do not extend it, so steady tapping
        // still gets one click through per second.
        lastClickTime = SystemClock.elapsedRealtime();
        if (v != null)
            pressedOnClick(v)
    }

    fun pressedOnClick(v: View) {
        when (v.id) {
            R.id.panel_change_city -> changeCity()
            R.id.panel_about -> openAbout()
            R.id.panel_fav_theaters -> showFavTheaters()
            R.id.panel_reserves -> openReservesAndPurchases()
            R.id.panel_products -> openProducts()
            R.id.panel_profile -> openProfile()
            R.id.panel_register -> openNewRegister()
            R.id.panel_login -> openLogin(getString(R.string.account_flow), 100)
            R.id.panel_notifications -> showNotifications()
            R.id.panel_promotions -> openPromotions()
            R.id.panel_cards -> goToMyCards()
        }
    }

    private fun openPromotions() {
        IntentHelper.goToAccumalatePoint(this)
    }

    private fun showNotifications() {
        val intent = Intent(this, NotificationsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("bundle_extra_theaters", mTheaters)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setToolbarTitle(title: String) {
        val textView = findViewById<TextView>(R.id.toolbar_title)
        textView.text = title
    }

    private fun getNotificationsCount() {
        // A request goes out only when both the push token and the installation id are stored;
        // otherwise the loading indicator is dismissed.
        if (SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken") != null
                && SharedPreferencesHelperAppSettings.loadString("com.android.android.installation") != null) {

            if (SharedPreferencesHelperAppSettings.loadString("com.android.android.installation") != null) {
                retrofit.getNotificationsAvailable("YOUR_NOTIFICATIONS_API_KEY"
                        , Endpoints.getUrlNotifications()
                        , SharedPreferencesHelperAppSettings.loadString("com.android.android.installation")
                        , SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken")
                        , Endpoints.getNottificaCompanyId()

                ).enqueue(this)
            }

        } else {
            dismissLoading()
        }

    }

    override fun onResponse(call: Call<GetNotifications>, response: Response<GetNotifications>) {
        firstTimeGetnotificacions = false
        // The badge counts unread entries only, e.g. 5 notifications with 2 read gives 3. A
        // missing body or list counts as 0.
        val countNot = if (response.body() != null && response.body()!!.notifications != null) {
            response.body()!!.notifications.filter { !it.read }.size
        } else 0
        findViewById<TextviewBadge>(R.id.lab_count).setBadgeCount(countNot)
        // A count of 0 or less hides the badge instead of showing zero.
        findViewById<TextviewBadge>(R.id.lab_count).visibility = if (countNot <= 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onFailure(call: Call<GetNotifications>?, t: Throwable?) {
    }

    fun showMyCards() {
        // This only ever shows the cards panel; the logged-out branch of checkSession is what
        // hides it.
        if (Util.getKeyFromDatabase("feature_tokenization_enable").equals("true")) {
            findViewById<RelativeLayout>(R.id.panel_cards).visibility = RelativeLayout.VISIBLE
        }
    }

    fun goToMyCards() {
        startActivityForResult(Intent(this, MyCardsActivity::class.java),
                202)
    }
}
