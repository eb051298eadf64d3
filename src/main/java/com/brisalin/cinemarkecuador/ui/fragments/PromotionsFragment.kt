/*
 * Shows ticket and concession promotions for one theater in two tabs, and lets the user pick
 * another theater. When the view is created, the fragment builds the pager and works out a theater
 * id from the saved favourite theater and city. It then asks CmkCore for that theater's
 * promotions, splits the result by tag and pushes each part into a child fragment. Most lookups
 * read the shared state theaterFavId and mTheaters, and mTheaters is refreshed from HomeActivity.
 * A city change, sent through the event bus or through notifyChangesCity, works out the favourite
 * again and reloads.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.Promotion
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.events.Event
import com.brisalin.cinemarkecuador.mapper.ContentMapper
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.brisalin.cinemarkecuador.util.Util
import com.squareup.otto.Subscribe
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.content.domian.PromotionTransfer

import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_promotions.*

class PromotionsFragment : BaseFragment() {

    // Created in onCreate and cleared in onDestroy.
    var mCompositeDisposable: CompositeDisposable? = null
    private var mPromotionsTicketFragment: PromotionsTicketFragment? = null
    private var mPromotionsFoodFragment: PromotionsFoodFragment? = null
    // Id of the theater whose promotions are shown. It is an empty string when no theater matched,
    // and it goes unchanged into the promotions request.
    private var theaterFavId: String = ""
    // loadPromotions refetches only while this list is empty.
    var mListAllPromotions: List<Promotion> = arrayListOf()
    // Theater list used for every id, name and city lookup. newInstance sets it, and it is
    // replaced with the HomeActivity list when the view is created and when the city changes.
    var mTheaters: ArrayList<Theater> = arrayListOf()

    // Names of theaters whose city matches the saved favourite city (both unaccented). This is rebuilt
    // on every read and is empty while mTheaters is empty.
    private val theaters: ArrayList<String>
        get() {
            val theatersTmp = ArrayList<String>()

            val currentCity = Util.unaccent(
                SharedPreferencesHelperAppSettings
                    .loadString("com.android.android.city_fav")
            )

            for (theater in mTheaters) {

                if (currentCity == Util.unaccent(theater.cityname)) {
                    theatersTmp.add(theater.name)
                }
            }
            return theatersTmp
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_promotions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager is built first, so the child fragments already exist when
        // getPromotionsByTheater calls showLoading and when the response is delivered.
        setupViewPager()

        // Sets theaterFavId before the request below, which reads it.
        checkFavTheater()

        lab_current_theater.setOnClickListener { changeTheater() }

        getPromotionsByTheater()

        mTheaters = (activity as HomeActivity).getmTheaterList()
    }

    override fun onResume() {
        super.onResume()

        loadPromotions()
    }

    private fun loadPromotions() {

        // The label reads "<theater name>, <favourite city>". The name is looked up from
        // theaterFavId, so an unknown or empty id gives a label that starts with ", ".
        val currentPlace =
            String.format("%s, %s", getIdTheater(theaterFavId, false),
                SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav"))
        lab_current_theater.text = currentPlace
        if (mListAllPromotions.isEmpty()) getPromotionsByTheater()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes whatever the container holds. Unregistering pairs with the
        // registration in onCreate, so bus events stop reaching this fragment.
        mCompositeDisposable?.clear()
        CinemarkApplication.getEventBus().unregister(this)
    }

    private fun setupViewPager() {
        val titles = resources.getStringArray(R.array.tabs_promotions)

        // PagerAdapter gets the titles and the fragments in the order they are added: the ticket
        // fragment first, then the food fragment.
        val adapter = PagerAdapter(childFragmentManager, titles)

        mPromotionsTicketFragment = PromotionsTicketFragment.newInstance()
        mPromotionsFoodFragment = PromotionsFoodFragment.newInstance()

        adapter.addFragment(mPromotionsTicketFragment)
        adapter.addFragment(mPromotionsFoodFragment)

        pager!!.adapter = adapter
        tab_layout!!.setupWithViewPager(pager)
    }

    private fun handleError() {
        // An empty result (a theater without promotions, or a failed request) leaves both tabs
        // empty and ends the loading.
        handleResponse(emptyList())
    }

    private fun handleResponse(promotions: List<PromotionTransfer>) {
        // The response is split into ticket-office and concession lists by tag, and each list
        // feeds its own tab.
        val listPromotionsTicketTmp = ContentMapper
            .mapperPromotionsByTag("Boletería", promotions)

        val listPromotionsFoodTmp = ContentMapper
            .mapperPromotionsByTag("Confitería", promotions)

        // The lists are delivered and the loading dismissed 1000 ms after the response, on the
        // looper of the thread that called handleResponse.
        Handler().postDelayed({
            mPromotionsTicketFragment?.updatePromotions(listPromotionsTicketTmp)
            mPromotionsFoodFragment?.updatePromotions(listPromotionsFoodTmp)
            dismissLoading()
        }, 1000)
    }

    private fun changeTheater() {
        val bundle = Bundle()
        // Only theaters in the favourite city are offered. The chosen name comes back in
        // onActivityResult under REQUEST_CODE_THEATERS.
        val citiesList = theaters
        bundle.putStringArrayList("ChooseCityActivity_CitiesList", citiesList)

        IntentHelper.gotoChangeTheater(activity, bundle, REQUEST_CODE_THEATERS)
    }

    private fun getIdTheater(theater: String): String {
        // Matches by exact name. With no match it returns an empty id.
        return mTheaters.find { it.name == theater }?.id ?: ""
    }

    private fun checkFavTheater() {
        val theaterFav =
            SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav")

        // Favourite theaters are stored comma-separated, and trailing empty entries are dropped.
        // So "12,7," becomes ["12", "7"], and only "12" is considered.
        val listTheaterFav = theaterFav?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }

        // The stored favourite is kept only if it lies in the current city. Otherwise the first
        // theater of that city is used, or an empty id if the city has none.
        val theaterId =
            if (listTheaterFav.isNullOrEmpty() || !belongToCity(listTheaterFav[0])) {
                val currentCity =
                    Util.unaccent(SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav"))

                getIdTheater(currentCity, true)

            } else {
                listTheaterFav[0]
            }

        theaterFavId = theaterId
    }

    // With returnid true, the argument is an unaccented city, and the id of the first theater in
    // that city is returned. With false, the argument is an id, and that theater's name is
    // returned. In both cases an empty string means no match.
    private fun getIdTheater(theater: String, returnid: Boolean): String {
        // checkFavTheater runs in onViewCreated before mTheaters is reassigned there, so an empty
        // list is filled from HomeActivity first.
        if (mTheaters.isEmpty()) {
            mTheaters = (activity as HomeActivity).getmTheaterList()
        }

        for (theaterTmp in mTheaters) {
            if (returnid) {
                if (Util.unaccent(theaterTmp.cityname) == theater) return theaterTmp.id
            } else {
                if (theaterTmp.id == theater) return theaterTmp.name
            }
        }

        return ""
    }

    private fun belongToCity(id: String): Boolean {
        val pivot = ArrayList<String>()

        val currentCity = Util.unaccent(
            SharedPreferencesHelperAppSettings
                .loadString("com.android.android.city_fav")
        )

        // Collects the ids of theaters in the favourite city. The result is true only when the
        // given id is among them.
        for (theater in mTheaters) {

            if (Util.unaccent(theater.cityname) == currentCity) {
                if (!pivot.contains(theater.id)) {
                    pivot.add(theater.id)
                }
            }
        }

        return pivot.contains(id)
    }

    private fun getPromotionsByTheater() {
        mPromotionsTicketFragment?.showLoading()
        mPromotionsFoodFragment?.showLoading()

        val core = CmkCore.getInstance()
        // An empty list goes to handleError, so the tabs are emptied and the loading ends.
        core.getPromotionContent().getPromotions(theaterFavId) { promotions ->
            if (promotions.isNotEmpty()) {
                handleResponse(promotions)
            } else {
                handleError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCompositeDisposable = CompositeDisposable()

        // Registered here and unregistered in onDestroy, so city events arrive for the fragment's
        // whole lifetime.
        CinemarkApplication.getEventBus().register(this)
    }

    // Listeners
    @Subscribe
    fun onCityChanged(ev: Event.onCityChanged) {
        mTheaters = (activity as HomeActivity).getmTheaterList()
        checkFavTheater()
        loadPromotions()
    }

    // Same steps as onCityChanged, for callers that notify directly instead of through the event
    // bus.
    fun notifyChangesCity() {
        mTheaters = (activity as HomeActivity).getmTheaterList()
        checkFavTheater()
        loadPromotions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picker returns the theater's name under the "IS_FROM_LOGIN" extra, and it is mapped
        // back to an id by exact name.
        if (requestCode == REQUEST_CODE_THEATERS && data != null) {
            val map = data.extras!!
            val selectedTheater = map.get("IS_FROM_LOGIN")

            val theaterId = getIdTheater(selectedTheater as String)

            // Shows the loading message, refetches and updates the label only when the chosen
            // theater differs from the current one.
            if (theaterFavId != theaterId) {
                theaterFavId = theaterId
                showLoading(getString(R.string.getting_promos_loading_message))
                getPromotionsByTheater()

                val currentPlace =
                    String.format("%s%s%s", getIdTheater(theaterFavId, false), ", ",
                        SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav"))
                requireView().findViewById<TextView>(R.id.lab_current_theater).text = currentPlace
            }
        }
    }

    companion object {
        const val SCREEN_NAME = "Promotions"
        /**
         * Links the theater picker's result to onActivityResult.
         */
        const val REQUEST_CODE_THEATERS = 300

        fun newInstance(list: ArrayList<Theater>): PromotionsFragment {
            val args = Bundle()
            val fragment = PromotionsFragment()
            // The list is kept only in this field, not in the arguments bundle.
            fragment.mTheaters = list
            fragment.arguments = args
            return fragment
        }
    }
}
