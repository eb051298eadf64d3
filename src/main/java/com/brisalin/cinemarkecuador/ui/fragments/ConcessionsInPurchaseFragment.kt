/*
 * Shows the concessions step of a ticket purchase: it loads concession tabs through a view model,
 * shows them in a general or premier tab and an optional promotions tab, and reports the chosen
 * items and a service fee to the host activity. It starts loading in onViewCreated, and two
 * LiveData observers take over from there: the tab list fills both child fragments, and the order
 * result closes the loading indicator. The child fragments call notifySelectedItems to report
 * picks, and the fee is recomputed from the stored list on each call. The host must implement
 * PurchaseTariffFragment.onProcessFinished, and mFilmSelected must be set before the view is
 * created.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity
import com.brisalin.cinemarkecuador.ui.adapters.BannerAdapter
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsAdapter
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.fragments.viewmodel.ConcessionsInPurchaseViewModel
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.Util
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponseOrder
import com.google.android.material.tabs.TabLayout
import com.garnolix.ckc.domain.request.ConcessionRequest
import com.viewpagerindicator.CirclePageIndicator

class ConcessionsInPurchaseFragment : BaseFragment(), ConcessionsAdapter.OnQuantityConcessionsChangeListener {
    private lateinit var viewModelConcessionInPurchase: ConcessionsInPurchaseViewModel
    lateinit var mFilmSelected: FilmByCity
    /**
     * Set in onAttach and cleared in onDetach, so every call on it uses a safe call and becomes a
     * no-op while the fragment is detached.
     */
    var mListener: PurchaseTariffFragment.onProcessFinished? = null
    /**
     * Holds the latest selection from notifySelectedItems; feePriceInCents returns 0.0 while it is
     * empty.
     */
    private var mConcessionList: ArrayList<Concession> = ArrayList()
    var generalFragment = ConcessionItemsFragment.newInstance("Concession")
    var promotionFragment = ConcessionItemsFragment.newInstance("Promotions")
    /**
     * Taken from the first item of the third tab in processConcessions, and kept across later
     * loads.
     */
    var mConcessionFee: Concession? = null
    private var mLocation: GPSTracker? = null

    override fun onQuantityChanged() {

    }

    /**
     * The activity gets the fee in cents and the listener gets it in currency units, so a 50.0
     * cent fee reaches the listener as 0.5. The list is stored before either call because
     * feePriceInCents checks it.
     */
    fun notifySelectedItems(concessionsSelected: ArrayList<Concession>) {
        mConcessionList = concessionsSelected
        (activity as NewPurchaseActivity).setFeeConcession(feePriceInCents())
        mListener?.onConcessionsAdded(concessionsSelected, feePriceInCents() / 100)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mLocation = GPSTracker(activity, false)
        return inflater.inflate(R.layout.concessions_in_purchase_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading indicator is shown before the request, and each handled result branch below
        // dismisses it.
        showLoading(getString(R.string.getting_concessions_loading))
        viewModelConcessionInPurchase = ViewModelProviders.of(this).get(ConcessionsInPurchaseViewModel::class.java)
        // The repository must be set before loadConcessions, which uses it.
        viewModelConcessionInPurchase.setRepository(
            mCinemarkApi,
            (activity as NewPurchaseActivity).currentShoppingCartProcessor
        )
        viewModelConcessionInPurchase.loadConcessions(mFilmSelected, mLocation)

        // Observers bound to viewLifecycleOwner stop when the view is destroyed, so the
        // requireView calls in processConcessions run only while a view exists.
        viewModelConcessionInPurchase.getConcessionTabs().observe(viewLifecycleOwner, Observer {
            processConcessions(it)
        })

        viewModelConcessionInPurchase.getResult().observe(viewLifecycleOwner, Observer {
            when (it) {
                is CodeResponseOrder.SuccesfullOrderConcessions -> {
                    dismissLoading()
                    mListener?.onOrderConcessionSuccess(it.order)
                }
                is CodeResponseOrder.Succesfull -> {
                    dismissLoading()
                }
                is CodeResponseOrder.ErrorOrderConcessions -> {
                    dismissLoading()
                    // A null message becomes an empty string for the warning dialog.
                    onOrderConcessionsError(it.msg ?: "")
                }
                is CodeResponseOrder.StrangerError -> {
                    dismissLoading()
                    Toast.makeText(activity?.applicationContext,
                        "Error",
                        Toast.LENGTH_SHORT).show()
                }
            }

        })
        loadBanner()
    }

    private fun loadBanner() {
        val uris = Util.getBannerImages("Banner-concessions")
        // A null or empty image list hides the whole banner panel.
        if (uris == null || uris.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.panel_banner).visibility = View.GONE
        } else {
            // The page indicator is hidden when there is a single image, since there is nothing to
            // page to; with two or more images it is shown.
            requireView().findViewById<CirclePageIndicator>(R.id.indicator_concessions)!!.visibility =
                if (uris.size == 1) View.GONE else View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.pager_concessions).adapter = BannerAdapter(context, uris)
            requireView().findViewById<CirclePageIndicator>(R.id.indicator_concessions)
                .setViewPager(requireView().findViewById(R.id.pager_concessions))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails fast on a host that does not implement the callback, and the rethrown
        // exception names the activity.
        try {
            mListener = activity as PurchaseTariffFragment.onProcessFinished
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement PurchaseTariffFragment.onProcessFinished")
        }

    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupTabs(showTabPromotion: Boolean, tabName: String) {
        val sectionNames = arrayOfNulls<String>(3)
        // The first tab is titled premier only when the film is a premier selection and the first
        // tab's name is exactly "Premier"; otherwise it gets the general title.
        sectionNames[0] = getString(
            if (mFilmSelected.isSelectedPremier && tabName == "Premier") R.string.tab_concessions_premier        else R.string.tab_concessions_general
        )
        sectionNames[1] = getString(R.string.tab_concessions_promotion)

        val sections = PagerAdapter(childFragmentManager, sectionNames)
        // The general page is always added, and the promotions page is added only when its tab has
        // items, so the adapter holds one or two pages.
        sections.addFragment(generalFragment)
        if (showTabPromotion) {
            sectionNames[1] = getString(R.string.tab_concessions_promotion)
            sections.addFragment(promotionFragment)
        }

        // A limit of 2 keeps both child fragments alive, so their selections survive switching
        // tabs.
        requireView().findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.pager).adapter = sections
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.pager))
        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Reaching page 0 checks the promotions cart, and reaching any other page checks the
            // general cart; the dialog appears only if the tab being left has items.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        if (promotionFragment.isHasItemInShoppingCar) {
                            showDialog(position)
                        }
                    }
                    else -> {
                        if (generalFragment.isHasItemInShoppingCar) {
                            showDialog(position)
                        }
                    }
                }
            }
        })
    }

    private fun showDialog(position: Int) {
        // The message depends on the page that was just selected.
        val msg: String = if (position == 0) {
            getString(R.string.msg_change_tabs_promotion)
        } else {
            getString(R.string.msg_change_tabs_general)
        }
        LostTariffSelectedDialog.newInstance(
            1,
            msg,
            object : LostTariffSelectedDialog.onContinueSelection {
                // Continuing drops the selections in both tabs.
                override fun onSelected(pos: Int) {
                    clearItems()
                }

                // Cancelling sends the pager back to the other page, so if position is 1 it
                // returns to 0, and otherwise it goes to 1.
                override fun onCancel(isFromPromotions: Boolean, isFromGeneral: Boolean) {
                    if (position == 1) {
                        requireView().findViewById<ViewPager>(R.id.pager).currentItem = 0
                    } else {
                        requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
                    }
                }

            }).show(childFragmentManager, "LostSelection")
    }

    private fun clearItems() {
        generalFragment.clearItems()
        promotionFragment.clearItems()
        // The listener gets an empty list and a zero fee, matching the cleared children.
        mListener?.onConcessionsAdded(ArrayList(), 0.0)
    }

    /**
     * Tabs are read by index: 0 is general, 1 is promotions, and an optional 2 holds the fee item.
     * Indexing tabs[1] assumes at least two tabs.
     */
    private fun processConcessions(tabs: List<ConcessionTab>) {
        if (tabs.size > 2 && tabs[2].concessions.isNotEmpty()) {
            mConcessionFee = tabs[2].concessions.first()
        }
        // mConcessionFee is assigned above before this check, because the final branch of
        // isConcessionFeeEnabled reads it.
        if (isConcessionFeeEnabled(tabs)) {
                setupTabs(tabs[1].concessions.isNotEmpty(), tabs[0].tabName)
                generalFragment.inflateItems(tabs[0].concessions, feePriceInCents())
                if (tabs[1].concessions.isNotEmpty()) {
                    promotionFragment.inflateItems(tabs[1].concessions, feePriceInCents())
                }
        } else {
                setupTabs(tabs[1].concessions.isNotEmpty(), tabs[0].tabName)
                // When the fee is not enabled, both children are inflated with empty lists and a
                // zero fee.
                generalFragment.inflateItems(ArrayList(), 0.0)
                if (tabs[1].concessions.isNotEmpty()) {
                    promotionFragment.inflateItems(ArrayList(), 0.0)
                }
            }
        }


    /**
     * This traces three cases. If the fee flag is on and a third tab exists but is empty, the
     * result is false. If the flag is off and there are exactly two tabs, the result is true.
     * Otherwise the result is true only if the flag is on and a fee item is stored; for example,
     * the flag off with three tabs gives false.
     */
    private fun isConcessionFeeEnabled(tabs: List<ConcessionTab>): Boolean {
        return if (Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && tabs.size > 2 && tabs[2].concessions.isEmpty()) {
            false
        } else if (!Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && tabs.size == 2) {
            true
        } else
            Util.checkIsActivateFeeConcession().isFeeConcessionEnabled && mConcessionFee != null
    }

    val concessionItemsOrder: java.util.ArrayList<ConcessionRequest>
        get() {
            val concessionsList = ArrayList<ConcessionRequest>()
            // Only the tab currently selected in the TabLayout contributes items, so any picks in
            // the other tab are ignored.
            val concessions =
                if (requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0) generalFragment.items else promotionFragment.items
            for (concession in concessions) {
                // Items with a quantity of zero are skipped; each kept item needs a non-null id,
                // or the !! throws.
                if (concession.qtySelected > 0) {
                    val conce = ConcessionRequest(
                        concession.description,
                        concession.id!!,
                        concession.priceInCents,
                        concession.qtySelected
                    )
                    concessionsList.add(conce)
                }
            }
            return concessionsList
        }

    fun onOrderConcessionsError(message: String) {
        dismissLoading()
        val dialog = WarningDialogFragment.newInstance(message, 0)
        showDialogOnTop(dialog)
    }

    /**
     * The order result arrives through the getResult observer, which dismisses this loading
     * indicator.
     */
    fun orderConcessions() {
        showLoading(getString(R.string.msg_process_purchase))
        viewModelConcessionInPurchase.orderConcessions(concessionItemsOrder)
    }

    /**
     * No fee is charged when the view model reports the theater as near, when no fee item is
     * stored, or when nothing is selected. Because it reads the view model, it needs onViewCreated
     * to have run first.
     */
    private fun feePriceInCents(): Double {
        if (!viewModelConcessionInPurchase.getTheaterIfNear() && mConcessionFee != null && mConcessionList.size != 0) {
            var feeSelection =
                Util.getKeyFromDatabase("itemConcessionFeePriceInCents").toDouble()
            val minVariablePriceInCents = mConcessionFee!!.minimumVariablePriceInCents.toDouble()
            val maximumVariablePriceInCents = mConcessionFee!!.maximumVariablePriceInCents.toDouble()
            // Clamp the configured fee to the allowed variable price range
            if (feeSelection !in minVariablePriceInCents..maximumVariablePriceInCents) {
                if (feeSelection > maximumVariablePriceInCents) {
                    feeSelection = maximumVariablePriceInCents
                } else if (feeSelection < minVariablePriceInCents) {
                    feeSelection = minVariablePriceInCents
                }
            }
            return feeSelection
        }
        return 0.0
    }

    companion object {
        var FEE_CONCESSION = "fee_concession"
        const val TAG_WS = "GetConcessions"
        const val SCREEN_NAME = "ConcessionsInPurchaseFragment"

        /**
         * The film is assigned directly to the field rather than through arguments, and
         * onViewCreated reads it.
         */
        fun newInstance(film: FilmByCity): ConcessionsInPurchaseFragment {
            val fragment = ConcessionsInPurchaseFragment()
            fragment.mFilmSelected = film
            return fragment
        }
    }
}
