/*
 * Shows a theater's concessions in a pager with a general tab and an optional promotions tab,
 * keeps a kart total, and sends the selected items to the payment screen. onViewCreated creates
 * the view model, attaches observers to its triple of LiveData (concession tabs, products, load
 * status), then asks it to load concessions for the theater list sorted by name. Each concessions
 * emission rebuilds the pager and may set an optional fee item, whose price feePriceInCents
 * derives by clamping a stored value. The continue button needs a positive total and then runs
 * either a silent login or the login screen. Login and theater-change results come back through
 * onActivityResult under request codes 100 and 300.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.MemberActivate
import com.brisalin.cinemarkecuador.domain.Product
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier
import com.brisalin.cinemarkecuador.module.LoginHelper
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.fragments.base.ImageLoader
import com.brisalin.cinemarkecuador.ui.fragments.viewmodel.ConcessionsInHomeViewModel
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import kotlinx.android.synthetic.main.concessions_in_home_fragment.*

class ConcessionsInHomeFragment : BaseFragment(), KartConcessionsFragment.ConcessionsListKartListener, LoginHelper.DoLoginListener {

    // Created in onCreate and force-unwrapped whenever concessions are loaded, so onCreate must
    // run before initLoadTheaterDefault or onCityChangedNotify.
    private var mLocation: GPSTracker? = null
    var imageLoader: ImageLoader? = null
    // Changed only by updateTotals; while it is zero or less, the continue button does nothing.
    var mTotal = 0.0
    // Comes from the arguments, is replaced by saved state when that holds the key, and is
    // re-sorted by name before every load.
    var mTheatersList = ArrayList<Theater>()
    private var mProductList = ArrayList<Product>()
    // Shown as pager tab 0; getConcessionToBuy reads its items while tab 0 is selected.
    var generalFragment = ConcessionItemsFragment.newInstance("Concession")
    // Shown as pager tab 1; it is added to the pager only when the promotions tab has items.
    var promotionFragment = ConcessionItemsFragment.newInstance("Promotions")
    // Set by updateTotals and becomes null after the kart is cleared.
    private var mConcessionList: ArrayList<Concession>? = ArrayList()
    private lateinit var concessionsViewModel: ConcessionsInHomeViewModel
    var isFromSelectTheater = false
    // First item of the third concession tab, if that tab has any items; its priceInCents is
    // overwritten with the value feePriceInCents computes.
    var mConcessionFee : Concession?=null
    private var mIsIdAddedLocationTheater = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLocation = GPSTracker(activity, false)

        // Registration is undone in onDestroy, so both calls must stay paired.
        CinemarkApplication.getEventBus().register(this)

        val args = arguments
        if (args != null) {
            // The force unwrap throws if the arguments lack the list; newInstance always puts it
            // there.
            mTheatersList = args.getParcelableArrayList(THEATERS_LIST)!!
        }

        if (savedInstanceState != null) {
            // If the saved state has no list, the exception is caught and printed, and the list
            // from the arguments is kept.
            try{
            mTheatersList = savedInstanceState.getParcelableArrayList(THEATERS_LIST)!!
            }catch (e:Exception ){
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.concessions_in_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before setDataToUI and initLoadTheaterDefault, which use the lateinit view
        // model.
        setViewModel()

        panel_choose_theater.setOnClickListener { changeTheater() }
        // The kart dialog opens only when the current tab has selected items; the fee goes in as
        // whole cents, truncated to Int.
        panel_kart.setOnClickListener {
            val concessions = getConcessionToBuy()
            if (concessions.isNotEmpty()) {
                showDialogOnTop(KartConcessionsFragment.newInstance(feePriceInCents().toInt(), concessions, this), "KartConcessionsFragment")
            }
        }

        lab_continue?.setOnClickListener {
            // Disabling the button for five seconds stops a double tap from starting two logins or
            // two payment screens.
            lab_continue?.isEnabled = false
            lab_continue?.postDelayed({ lab_continue?.isEnabled = true }, 5000L)

            if (mTotal > 0) {
                // A logged-in user is re-authenticated silently and answers through the login
                // callbacks below; anyone else gets the login screen under request code 100.
                val isLoggedIn = SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED)
                if (isLoggedIn) {
                    processInvisibleLogin()
                } else {
                    startLoginActivity()
                }
            }
        }

        setDataToUI()

        initLoadTheaterDefault()
    }

    private fun setViewModel() {
        concessionsViewModel = ViewModelProviders.of(this).get(ConcessionsInHomeViewModel::class.java)
        concessionsViewModel.setRepository(mCinemarkApi)
    }

    fun initLoadTheaterDefault() {
        showLoading(getString(R.string.getting_concessions_loading))

        // Stores a sorted copy, so the tab list order is the same whatever order the theaters
        // arrived in.
        mTheatersList = ArrayList(mTheatersList.sortedBy { theater -> theater.name })
        // The result is not returned here; it arrives through the LiveData that setDataToUI
        // observes.
        concessionsViewModel.loadConcessionsTheater(mTheatersList, mLocation!!)
    }


    private fun processInvisibleLogin() {
        showLoading(getString(R.string.updating_user_loading_message))
        mLoginHelper.doLogin(this, null)
    }

    private fun startLoginActivity() {
        val extras = Bundle()
        extras.putString("com.cinemark.signup.method", getString(R.string.purchase_flow))
        extras.putBoolean("signup_from_purchase_flow", true)
        IntentHelper.goToNewLogin(activity, extras, 100)
    }

    private fun setDataToUI() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are attached again if it is recreated.
        concessionsViewModel.getFavoriteTheaterData().observe(viewLifecycleOwner, Observer { theaterName -> lab_theater_to_buy?.text = theaterName })
        loadKartPropertiesUI()
        concessionsViewModel.getConcessionsAndProducts().first.observe(viewLifecycleOwner, Observer {
            val concessions = it
            processConcessions(concessions)
        })

        concessionsViewModel.getConcessionsAndProducts().second.observe(viewLifecycleOwner, Observer {
            val products = it
            mProductList = products as ArrayList<Product>
        })

        // Status 0 dismisses the loading dialog, status 1 also shows an error toast, and any other
        // value leaves the loading dialog on screen.
        concessionsViewModel.getConcessionsAndProducts().third.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                0 -> dismissLoading()
                1 -> {
                    dismissLoading()
                    Toast.makeText(activity?.applicationContext, "Error", Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        })
    }

    // Tab 0 is general, tab 1 is promotions, and an optional tab 2 holds the fee item; any
    // non-empty list must have at least two tabs, because index 1 is read unconditionally.
    private fun processConcessions(concessions: List<ConcessionTab>) {
        if (concessions.isNotEmpty()) {
            val hasTabPromotion = !concessions[1].concessions.isEmpty()

            if (concessions.size > 2 && concessions[2].concessions.isNotEmpty()) {
                mConcessionFee = concessions[2].concessions.first()
                mConcessionFee!!.priceInCents = feePriceInCents().toInt()
            }
            // When the fee check fails, the pager is still built, but both tabs get empty item
            // lists and a zero fee.
            if (isConcessionFeeEnabled(concessions)) {
                setupPager(hasTabPromotion)
                // The fee goes from cents to currency units, e.g. 150.0 cents becomes 1.5.
                generalFragment.inflateItems(concessions[0].concessions, feePriceInCents().div(100.0))
                if (concessions[1].concessions.isNotEmpty())
                    promotionFragment.inflateItems(concessions[1].concessions, feePriceInCents().div(100.0))
            } else {
                setupPager(hasTabPromotion)
                generalFragment.inflateItems(ArrayList<Concession>(), 0.0)
                if (concessions[1].concessions.isNotEmpty())
                    promotionFragment.inflateItems(ArrayList<Concession>(), 0.0)
            }
        }
    }

    private fun isConcessionFeeEnabled(concession: List<ConcessionTab>): Boolean {
        // Fee flag on and tab 2 present but empty gives false. Otherwise the result is true when
        // the flag is off and there are exactly two tabs, or when the flag is on and a fee item is
        // set. For example, the flag off with three tabs gives false.
        return if (Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && concession.size > 2 && concession[2].concessions.isEmpty()) {
            false
        } else
            (!Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && concession.size == 2)
                    || (Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && mConcessionFee != null)
    }

    private fun loadKartPropertiesUI() {
        lab_qty_kart.setTextColor(Color.WHITE)
        lab_qty_kart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)

        // Styles the quantity badge that updateTotals fills in.
        lab_qty_kart.setBackgroundColor(resources.getColor(R.color.colorPrimary))
    }


    private fun changeTheater() {
        val extras = Bundle()

        // The view model supplies the theater list for the chooser; the chosen theater comes back
        // under request code 300.
        val theatersArrayList = concessionsViewModel.getTheaters()
        extras.putStringArrayList("ChooseCityActivity_CitiesList", theatersArrayList)

        IntentHelper.gotoChangeTheater(activity, extras, 300)
    }

    // Builds the purchase from the current tab's selected items, the favorite theater and the fee
    // item. getConcessionToBuy is called twice, so the parcel and the list extra hold separate
    // lists.
    private fun goToPayConcessions(guest: Boolean) {
        val concessionPurchase = ConcessionPurchase()
        val theaterSelected = concessionsViewModel.getTheaterFav()

        concessionPurchase.isGuestUser = guest
        concessionPurchase.concessionsToPay = getConcessionToBuy()
        concessionPurchase.mTheaterSelected = theaterSelected
        concessionPurchase.feeConcession = mConcessionFee
        val extras = Bundle()

        extras.putParcelable("concession.to.pay", concessionPurchase)
        extras.putParcelableArrayList("concession.list", getConcessionToBuy())
        extras.putInt("fee.concession", feePriceInCents().toInt())
        IntentHelper.goToPayConcessions(activity, extras)
    }

    // Collects the items of the selected tab with a quantity above zero; any tab other than 0
    // reads the promotions items.
    private fun getConcessionToBuy(): ArrayList<Concession> {
        val concessions: ArrayList<Concession>
        val resultConcessions = ArrayList<Concession>()
        concessions = when (tabLayout.selectedTabPosition) {
            0 -> generalFragment.items
            else -> promotionFragment.items
        }
        for (concession in concessions) {
            if (concession.qtySelected > 0) {
                resultConcessions.add(concession)
            }
        }
        return resultConcessions
    }

    override fun onLoginSuccess() {
        dismissLoading()
        // A successful login always pays as a member, never as a guest.
        goToPayConcessions(false)
    }

    override fun onActivateUser(memberActivate: MemberActivate) {
        dismissLoading()
        // Runs only while the fragment is attached to an activity.
        activity?.let { CheckerMail.execute(it, memberActivate) }
    }

    override fun onLoginFailure(code: Int) {
        // Only hides the loading dialog; the continue button comes back on its own after the
        // five-second delay.
        dismissLoading()
    }

    fun updateTotals(newTotal: Double, newQuantity: Int, concessions: ArrayList<Concession>?) {
        mConcessionList = concessions
        mTotal = newTotal
        // Replaces the kart state outright instead of adding to it; the label shows the total as
        // formatted by Util.removeDecimals.
        lab_qty_kart.setBadgeCount(newQuantity, true)

        lab_total_kart_concessions.text = Util.removeDecimals(newTotal)
    }

    private fun setupPager(containPromotionTab: Boolean) {

        // The number of titles must match the number of fragments added below: 1 without
        // promotions, 2 with.
        val titles = arrayOfNulls<String>(if (containPromotionTab) 2 else 1)
        val adapter = PagerAdapter(childFragmentManager, titles)

        titles[0] = getString(R.string.tab_concessions_general)
        adapter.addFragment(generalFragment) // concessions
        if (containPromotionTab) {
            titles[1] = getString(R.string.tab_concessions_promotion)
            adapter.addFragment(promotionFragment) // promotions
        }
        // A limit of 2 keeps both tab fragments alive, so their selections survive switching tabs.
        pager.offscreenPageLimit = 2

        // setupPager runs on every concessions emission. Clearing first stops listeners from
        // piling up and showing duplicate dialogs, and setupWithViewPager then adds its own
        // listener back.
        pager.clearOnPageChangeListeners()
        pager.adapter = adapter
        tabLayout.setupWithViewPager(pager)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Arriving at one tab while the other tab has kart items asks the user whether to
                // drop them.
                if (position == 0) {
                    if (promotionFragment.isHasItemInShoppingCar)
                        showDialog(position)
                } else {
                    if (generalFragment.isHasItemInShoppingCar)
                        showDialog(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun showDialog(position: Int) {
        // The message depends on the tab just selected: 0 uses the promotion text, anything else
        // the general text.
        val msgAlert = if (position == 0) {
            getString(R.string.msg_change_tabs_promotion)
        } else {
            getString(R.string.msg_change_tabs_general)
        }
        // validate if user has changed tab
        LostTariffSelectedDialog.newInstance(1, msgAlert,
                object : LostTariffSelectedDialog.onContinueSelection {
                    override fun onSelected(pos: Int) {
                        // Continuing empties both tabs and resets the total and badge to zero.
                        clearItems()
                    }

                    override fun onCancel(isFromPromotions: Boolean, isFromGeneral: Boolean) {
                        // Cancelling sends the pager back to the tab just left, e.g. from position
                        // 1 back to 0.
                        if (position == 1) {
                            pager.currentItem = 0
                        } else {
                            pager.currentItem = 1
                        }
                    }

                }).show(childFragmentManager, "LostSelection")
    }

    private fun clearItems() {
        generalFragment.clearItems()
        promotionFragment.clearItems()
        updateTotals(0.0, 0, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model's subscriptions and the event bus registration.
        concessionsViewModel.clearCompositeDisposable()
        CinemarkApplication.getEventBus().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Login result. A guest purchase first stores a new GUID with its dashes removed,
                // then opens payment with the guest flag from the same extra.
                100 -> if (data != null) {

                    val dataPurchase = data.extras!!

                    if (dataPurchase.getBoolean("com.cinemark.signup.as_guest")) {
                        // saving that this member have bought as a guest
                        val userGuestSessionId = Util.GUID()
                        SharedPreferencesHelper.saveString("com.android.android.guest_user_session", userGuestSessionId.replace("-", ""))
                    }

                    goToPayConcessions(data.extras!!.getBoolean("com.cinemark.signup.as_guest"))
                }
                // Theater change. Both tabs are cleared and emptied and the totals reset before
                // the view model loads the new theater; the extra must be a String, or the cast
                // throws.
                300 -> if (data != null) {
                    showLoading(getString(R.string.getting_concessions_loading))
                    promotionFragment.clearItems()
                    generalFragment.clearItems()
                    promotionFragment.deleteItems()
                    generalFragment.deleteItems()
                    updateTotals(0.0, 0, null)
                    isFromSelectTheater = true
                    concessionsViewModel.changeTheater(data.extras!!.get("IS_FROM_LOGIN") as String)
                }
                // Loyalty results are handed to UserLoyaltyVerifier with the original request and
                // result codes.
                333 -> UserLoyaltyVerifier.checkResult(requestCode, resultCode, this)
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isFromSelectTheater)
            isFromSelectTheater = false

    }

    fun onCityChangedNotify(theaters: java.util.ArrayList<Theater>) {
        // Does the same as initLoadTheaterDefault, but on a newly supplied theater list.
        mTheatersList = theaters
        showLoading(getString(R.string.getting_concessions_loading))


        mTheatersList = ArrayList(mTheatersList.sortedBy { theater -> theater.name })
        concessionsViewModel.loadConcessionsTheater(mTheatersList, mLocation!!)
    }

    // Left empty; the kart dialog's list callback is not used here.
    override fun setConcessionsList(list: ArrayList<Concession>) {}

    private fun feePriceInCents(): Double {
        // Returns 0.0 when there is no fee item or the view model reports a nearby theater.
        // Otherwise the stored value is parsed, so a non-numeric value throws, and it is clamped
        // to the fee item's range. For example, with min 50 and max 200, a stored 250 gives 200,
        // 30 gives 50 and 120 gives 120. A missing limit makes the force unwraps throw.
        if (mConcessionFee != null && !concessionsViewModel.getTheaterIfNear())
            run {
                val feePrice = Util.getKeyFromDatabase("itemConcessionFeePriceInCents").toDouble()
                // Clamp the fee price to the fee concession's variable price limits
                val maxPrice: Double = mConcessionFee?.maximumVariablePriceInCents?.toDouble()!!
                val minPrice: Double = mConcessionFee?.minimumVariablePriceInCents?.toDouble()!!
                return when {
                    feePrice in minPrice..maxPrice -> {
                        feePrice
                    }
                    feePrice > maxPrice -> {
                        maxPrice
                    }
                    else -> {
                        minPrice
                    }
                }
            }
        return 0.0
    }

    companion object {

        const val TAG_WS = "GetConcessions"
        const val SCREEN_NAME = "ConcessionsInPurchaseFragment"
        /**
         * The same key is used for the arguments and for the saved state that onCreate reads.
         */
        const val THEATERS_LIST = "theaters_list"
        var FEE_CONCESSION = "fee_concession"

        /**
         * Always puts the list under THEATERS_LIST, which onCreate requires.
         */
        fun newInstance(theaters: ArrayList<Theater>): ConcessionsInHomeFragment {
            val fragment = ConcessionsInHomeFragment()
            val args = Bundle()

            args.putParcelableArrayList(THEATERS_LIST, theaters)
            fragment.arguments = args

            return fragment
        }
    }

}
