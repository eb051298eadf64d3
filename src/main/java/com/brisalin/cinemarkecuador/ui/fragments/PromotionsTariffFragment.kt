/*
 * Shows ticket tariffs grouped by seat category and lets the user unlock card-restricted tariffs
 * by typing a six-character entry and tapping the search icon. Tickets arrive through the fragment
 * arguments or setTickets. initViews then parses each ticket's longDescriptionAlt into
 * binesForCards and lists only the tickets that have no such entries. The search icon toggles
 * between filterTickets, which shows the tickets whose list contains the entry, and
 * clearSelection, which goes back to the unrestricted list. The foundTickets flag, mTicketsList
 * and the adapter's ticketTypes are the state these paths share. Every quantity or selection
 * change sends the flattened ticket list to the host's calculatePrice listener.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Ticket
import com.brisalin.cinemarkecuador.domain.TicketGroupByCategory
import com.brisalin.cinemarkecuador.ui.adapters.BanksAdapter
import com.brisalin.cinemarkecuador.ui.adapters.TariffTypesAdapter
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog.onContinueSelection
import com.brisalin.cinemarkecuador.ui.dialog.SeatDetailDialogFragment
import com.brisalin.cinemarkecuador.ui.fragments.TicketsFragment.calculatePrice
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.brisalin.cinemarkecuador.util.FilmsFormats.SeatsType
import com.brisalin.cinemarkecuador.util.Util

class PromotionsTariffFragment : BaseFragment(),
    CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener,
    CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener,
    TariffTypesAdapter.OnTicketItemListener, TextWatcher, onContinueSelection {

    /**
     * True from filterTickets until clearSelection; it decides whether the search icon filters or
     * clears.
     */
    var foundTickets = false
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * calculatePrice fails there with a ClassCastException.
     */
    lateinit var listener: calculatePrice
    /**
     * Null until initViews runs, and replaced by a new empty adapter on every initViews call.
     */
    var mTariffAdapter: TariffTypesAdapter? = null

    override fun onCancel(inFromVoucher: Boolean, isFromGeneral: Boolean) {
    }

    override fun onPositiveClick(which: Int) {
    }

    override fun onNeutralClick(which: Int) {
        // Only which == 2 finishes the host activity; other values do nothing.
        if (which == 2) activity!!.finish()
    }

    override fun onNegativeClick(which: Int) {
    }

    /**
     * Called when the user confirms in LostTariffSelectedDialog, which drops every chosen quantity
     * along with the active filter.
     */
    override fun onSelected(pos: Int) {
        clearSelection()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit leaving a length other than 6 empties the shown groups, so tariffs from a
        // previous filter disappear once the entry changes; clearSelection's setText("") also
        // lands here with length 0.
        if (s != null && s.length != PREFIX_SIZE_CARD) mTariffAdapter?.ticketTypes = ArrayList()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_promotions_tariff_fragment, container, false)
    }

    /**
     * Sums quantitySelected over all groups for tickets sharing t's areaCategoryCode, t included;
     * for example quantities 2 and 1 in that category give 3.
     */
    private fun getTicketsCountByCat(tickets: ArrayList<TicketGroupByCategory>, t: Ticket): Int {
        var countByCat = 0
        for (ticket in tickets) {
            for (tic in ticket.tickets) {
                if (tic.areaCategoryCode == t.areaCategoryCode) countByCat += tic.quantitySelected
            }
        }
        return countByCat
    }

    /**
     * Tickets in the changed ticket's area category get a cap of their own quantity plus what
     * remains. Each other ticket is reset to 0 and locked at maxQuantityTemp 0 while that category
     * has any selection, or is restored to maxQuantity when it has none. For example, with
     * maxQuantity 8 and same-category tickets at 3 and 2, the remaining count is 3 and their caps
     * become 6 and 5.
     */
    override fun onQuantityChangedItem(ticket: Ticket, quantity: Int) {

        val arrayTickets = mTariffAdapter?.ticketTypes
        // Counted before the loop, so zeroing other categories below cannot change it; the !!
        // throws if the adapter is still null.
        val countSelected = getTicketsCountByCat(arrayTickets!!, ticket)

        for (ticketGroup in arrayTickets) {
            for (tic in ticketGroup.tickets) {
                when {
                    tic.areaCategoryCode == ticket.areaCategoryCode -> {
                        // Uses this ticket's own maxQuantity and also matches on the loyalty-only
                        // flag, so the remaining count can differ between tickets of one category.
                        val availableMaxQuantity = getTicketsAvailable(arrayTickets, tic)
                        tic.maxQuantityTemp = tic.quantitySelected + availableMaxQuantity
                    }
                    else -> {
                        tic.quantitySelected = 0
                        if (countSelected > 0) tic.maxQuantityTemp = 0 else tic.maxQuantityTemp = tic.maxQuantity
                    }
                }
            }
        }

        // The total is computed from the same ticket objects just modified, before the adapter is
        // refreshed with them.
        listener.calculateTotalPrice(getList())
        mTariffAdapter?.setTicketTypes(arrayTickets)
    }

    /**
     * Flattens the adapter's groups in display order; returns an empty list when there are no
     * groups.
     */
    fun getList(): ArrayList<Ticket> {
        val list = ArrayList<Ticket>()
        if (mTariffAdapter?.ticketTypes != null) {
            for (ticketTypes in mTariffAdapter!!.ticketTypes) {
                list.addAll(ticketTypes.tickets)
            }
        }
        return list
    }

    private fun ticketInfoAnalytics() {
        val bundle = Bundle()
        bundle.putString("Tipo", "press_clicked")
        mAnalytics.logEvent("Mostrar_Más_Información", bundle)
    }

    /**
     * The first matching substring wins, tested as DBOX, GENERAL, PREMIER, BISTRO; a name matching
     * none keeps the GENERAL default.
     */
    override fun onTicketInfoClick(ticket: TicketGroupByCategory) {

        ticketInfoAnalytics()
        var seatsType = SeatsType.GENERAL.toString()

        when {
            ticket.name.contains("DBOX") -> seatsType = SeatsType.DBOX.toString()
            ticket.name.contains("GENERAL") -> seatsType = SeatsType.GENERAL.toString()
            ticket.name.contains("PREMIER") -> seatsType = SeatsType.PREMIER.toString()
            ticket.name.contains("BISTRO") -> seatsType = SeatsType.BISTRO.toString()
        }

        showDialogOnTop(SeatDetailDialogFragment.newInstance(seatsType))
    }

    private fun showDialog(message: String, type: Int) {
        // The check is case-insensitive and accepts either spelling; the result is the dialog's
        // first argument.
        val isAmex = message.toLowerCase().contains("amex") || message.toLowerCase().contains("american express")

        showDialogOnTop(CinemarkAlertDialogFragmentLarge.newInstance(isAmex, this, false, 3, null, message, null, null,
            getString(R.string.btn_back), type))
    }

    override fun onTicketPackage(ticket: Ticket) {
        // Tickets with an empty longDescription open no dialog.
        if (ticket.longDescription.isNotEmpty()) showDialog(ticket.longDescription, 2)
    }

    /**
     * Set in onCreate from the arguments or through setTickets; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTicketsList: ArrayList<Ticket>

    companion object {
        private const val TICKETS_LIST = "pe.brisalin.cinemark.ticketsList"

        // The list is stored as a parcelable array under TICKETS_LIST, which onCreate reads back.
        fun newInstance(tickets: ArrayList<Ticket>): PromotionsTariffFragment {
            val args = Bundle()
            val fragment = PromotionsTariffFragment()
            args.putParcelableArrayList(TICKETS_LIST, tickets)
            fragment.arguments = args
            return fragment
        }

        const val SCREEN_NAME = "Promotions_Fragment"
        const val PREFIX_SIZE_CARD = 6
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as calculatePrice
    }

    override fun onSaveInstanceState(outState: Bundle) {
        setTargetFragment(null, -1)
        super.onSaveInstanceState(outState)
    }

    /**
     * Requires the view to exist, since initViews and clearSelection call requireView; it reparses
     * entries, rebuilds the adapter, then resets quantities and the input.
     */
    fun setTickets(tickets: ArrayList<Ticket>) {
        mTicketsList = tickets
        initViews()
        clearSelection()
    }

    /**
     * False when the adapter is null or has no group with a quantity above 0.
     */
    fun ticketsSelected(): Boolean {
        return if (mTariffAdapter != null) {
            mTariffAdapter!!.ticketTypes.any { it.tickets.any { tick -> tick.quantitySelected > 0 } }
        } else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The !! throws if the arguments carry no list under TICKETS_LIST.
            mTicketsList = arguments!!.getParcelableArrayList(TICKETS_LIST)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While no filter is active, the tap filters only when the entry is exactly 6 characters
        // long and otherwise does nothing. While a filter is active, the tap asks for confirmation
        // if any quantity is chosen and clears directly if none is.
        requireView().findViewById<ImageView>(R.id.lab_search).setOnClickListener {
            if (!foundTickets) {
                val binEntered = requireView().findViewById<CustomFontEditText>(R.id.txt_number_card).text.toString().length

                if (binEntered == PREFIX_SIZE_CARD) filterTickets()
            } else if (ticketsSelected()) {
                LostTariffSelectedDialog.newInstance(0, getString(R.string.msg_change_type_tariff_gral), this)
                    .show(childFragmentManager, "LostSelection")
            } else clearSelection()
        }
        setTAG_NAME(SCREEN_NAME)
        // Runs here rather than in onCreate because initViews looks up views through requireView.
        initViews()
    }

    /**
     * Zeroes quantities on the master list, empties the adapter, hides the panel, clears and
     * re-enables the input and restores the search icon. It then reports the now empty total.
     * loadTicketsNoBines runs last, so the panel reappears whenever unrestricted tickets exist.
     * The listener is not called again after that reload.
     */
    fun clearSelection() {
        for (ticket in mTicketsList) ticket.QuantitySelected = 0

        if (mTariffAdapter != null) mTariffAdapter?.setTicketTypes(ArrayList())

        requireView().findViewById<CardView>(R.id.panel_content_tickets).visibility = View.GONE
        requireView().findViewById<CustomFontEditText>(R.id.txt_number_card).setText("")
        requireView().findViewById<ImageView>(R.id.lab_search).setImageResource(R.drawable.ic_search_red)
        requireView().findViewById<TextView>(R.id.txt_message_promotions_bins).visibility = View.GONE

        foundTickets = false

        requireView().findViewById<CustomFontEditText>(R.id.txt_number_card).isEnabled = true

        listener.calculateTotalPrice(getList())

        loadTicketsNoBines()
    }

    /**
     * Locks the input and hides the keyboard while the filter is shown. A ticket matches only if
     * its list holds the full entered text exactly, so unrestricted tickets are not part of the
     * filtered view.
     */
    fun filterTickets() {

        requireView().findViewById<CustomFontEditText>(R.id.txt_number_card).isEnabled = false
        Util.hideKeyboard(requireView())
        val binSelected = getBinSelected()
        val ticketsFiltered = ArrayList<Ticket>()

        // A null binesForCards counts as no match.
        for (ticket in mTicketsList) if (ticket.binesForCards?.contains(binSelected) == true) ticketsFiltered.add(ticket)

        foundTickets = true

        requireView().findViewById<ImageView>(R.id.lab_search).setImageResource(R.drawable.ic_close_red)

        when {
            // An empty result still marks foundTickets, so the next tap clears instead of
            // searching again.
            ticketsFiltered.isEmpty() -> {
                requireView().findViewById<RecyclerView>(R.id.rv_promotions_tariff).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.panel_content_tickets).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lab_no_promotions).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_message_promotions_bins).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.txt_message_promotions_bins).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.panel_content_tickets).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lab_no_promotions).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_promotions_tariff).visibility = View.VISIBLE
                mTariffAdapter?.setTicketTypes(groupTickets(ticketsFiltered))
            }
        }
    }

    /**
     * Fills binesForCards for every ticket from longDescriptionAlt split on "%", using a different
     * layout depending on whether the text contains VOUCHER.
     */
    fun processTicketsBines() {
        // get bines
        for (ticket in mTicketsList) {

            val binList = ArrayList<String>()

            when {
                ticket.longDescriptionAlt.contains("VOUCHER") -> {
                    // description VOUCHER
                    val list = ticket.longDescriptionAlt.split("%")
                    // In the VOUCHER layout, the fifth field holds "+"-separated rules of the form
                    // label:values. A text with fewer than five fields, or a non-empty rule
                    // without ":", throws an index exception.
                    val binRules = list[4].split("+")
                    for (ru in binRules) {
                        if (ru.isNotEmpty()) {
                            val binRangeString = ru.split(":")
                            val binRange = binRangeString[1].split(",")
                            // Values of at most 6 characters are added as they are; longer values
                            // are read as start-end ranges.
                            for (bin in binRange) if (bin.length > 6) {
                                val binRang = bin.split("-")

                                if (binRang.size == 2) {
                                    if (binRang[0].isNotEmpty() && binRang[1].isNotEmpty()) {
                                        // toInt throws NumberFormatException on non-digit text.
                                        // Ranges that do not split into exactly two non-empty
                                        // parts, or whose start exceeds their end, add nothing.
                                        var initBin = binRang[0].toInt()
                                        val expBin = binRang[1].toInt()
                                        if (initBin <= expBin) {
                                            // Adds initBin and then increments it on each pass,
                                            // giving start through end inclusive; "400000-400002"
                                            // yields 400000, 400001 and 400002.
                                            for (i in initBin..expBin) binList.add(initBin++.toString())
                                        }
                                    }
                                }
                            } else binList.add(bin)
                        }
                    }
                }
                else -> {
                    // description package
                    val list = ticket.longDescriptionAlt.split("%").dropLastWhile { it.isEmpty() }
                    // Texts with three or fewer remaining fields leave the ticket with an empty
                    // list, making it an unrestricted ticket.
                    if (list.size > 3) {
                        val binRange = list[3].split(",")
                        for (bin in binRange) {
                            binList.add(bin)
                        }
                    }
                }
            }
            ticket.binesForCards = binList
        }
    }

    fun getBinSelected(): String {
        return requireView().findViewById<CustomFontEditText>(R.id.txt_number_card).text.toString()
    }

    /**
     * A description containing several keywords goes to the first one tested: BISTRO, then DBOX,
     * then PREMIER; one with none goes to GENERAL. Groups come out in the order GENERAL, BISTRO,
     * DBOX, PREMIER, empty buckets are skipped, and the third argument is true if any ticket in
     * the group is a package ticket.
     */
    private fun groupTickets(tickets: ArrayList<Ticket>): ArrayList<TicketGroupByCategory> {

        val groupTickets = ArrayList<TicketGroupByCategory>()
        var ticketsGeneral = ArrayList<Ticket>()
        var ticketsPremier = ArrayList<Ticket>()
        var ticketsBistro = ArrayList<Ticket>()
        var ticketsDBox = ArrayList<Ticket>()

        for (ticket in tickets) {
            if (!ticket.description.contains("BISTRO") && !ticket.description.contains("PREMIER") && !ticket.description.contains("DBOX")) ticketsGeneral.add(ticket)
            else if (ticket.description.contains("BISTRO")) ticketsBistro.add(ticket)
            else if (ticket.description.contains("DBOX")) ticketsDBox.add(ticket)
            else if (ticket.description.contains("PREMIER")) ticketsPremier.add(ticket)
            else ticketsGeneral.add(ticket)
        }

        if (ticketsGeneral.isNotEmpty()) groupTickets.add(TicketGroupByCategory("GENERAL", ticketsGeneral, containsPackageTicket(ticketsGeneral)))
        if (ticketsBistro.isNotEmpty()) groupTickets.add(TicketGroupByCategory("BISTRO", ticketsBistro, containsPackageTicket(ticketsBistro)))
        if (ticketsDBox.isNotEmpty()) groupTickets.add(TicketGroupByCategory("DBOX", ticketsDBox, containsPackageTicket(ticketsDBox)))
        if (ticketsPremier.isNotEmpty()) groupTickets.add(TicketGroupByCategory("PREMIER", ticketsPremier, containsPackageTicket(ticketsPremier)))

        return groupTickets
    }

    /**
     * Returns t.maxQuantity minus the quantities already chosen for tickets with the same area
     * code and loyalty flag; it goes negative if those selections exceed the cap.
     */
    private fun getTicketsAvailable(tickets: ArrayList<TicketGroupByCategory>, t: Ticket): Int {

        var countByCat = 0

        for (ticket in tickets) {
            for (tic in ticket.tickets) {
                if (tic.areaCategoryCode == t.areaCategoryCode && tic.isAvailableForLoyaltyMembersOnly == t.isAvailableForLoyaltyMembersOnly)
                    countByCat += tic.quantitySelected
            }
        }

        return t.maxQuantity - countByCat
    }

    private fun containsPackageTicket(tickets: ArrayList<Ticket>): Boolean {
        for (ticket in tickets) if (ticket.isPackageTicket) return true
        return false
    }

    /**
     * Entries must be parsed before loadTicketsNoBines, which selects tickets by an empty
     * binesForCards. The banks grid uses 4 columns.
     */
    fun initViews() {

        processTicketsBines()

        mTariffAdapter = TariffTypesAdapter(ArrayList(), context, this)
        val rvTicketsLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_promotions_tariff).layoutManager = rvTicketsLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_promotions_tariff).adapter = mTariffAdapter
        loadTicketsNoBines()

        requireView().findViewById<RecyclerView>(R.id.recyclerBanks).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerBanks).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerBanks).adapter = BanksAdapter()
    }

    /**
     * The !! throws if called before initViews has created the adapter. When there are no
     * unrestricted tickets, the views keep whatever visibility they already had.
     */
    fun loadTicketsNoBines() {

        mTariffAdapter?.setTicketTypes(groupTickets(getTicketsNoBines()))
        val arrayTicktetType = mTariffAdapter?.ticketTypes

        if (arrayTicktetType!!.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.lab_no_promotions).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_promotions_tariff).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.panel_content_tickets).visibility = View.VISIBLE
        }
    }

    fun getTicketsNoBines(): ArrayList<Ticket> {
        val tickets = ArrayList<Ticket>()
        // Tickets with no parsed entries need no card input to be offered.
        for (ticket in mTicketsList) if (ticket.binesForCards.isEmpty()) tickets.add(ticket)
        return tickets
    }

}
