/*
 * Shows a screen where the user types voucher codes, sends them to VouchersViewModel, and lists
 * the resulting tickets in a RecyclerView while reporting them to a listener. The film and
 * listener are placed on the instance by newInstance before the view exists. The view model
 * exposes a pair of LiveData: the first carries the ticket list, the second an error code. The add
 * and delete actions show a loading dialog, and either observer dismisses it when the view model
 * answers. listTickets keeps the last emitted list for ticketSelected and getList.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.Ticket
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity
import com.brisalin.cinemarkecuador.ui.adapters.VouchersAdapter
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.fragments.viewmodel.VouchersViewModel
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText

class VouchersFragment : BaseFragment() {

    private lateinit var adapterRecycler: VouchersAdapter
    /**
     * Assigned only in newInstance; the arguments bundle stays empty, so these values live only on
     * this instance.
     */
    private lateinit var mFilmSelected: FilmByCity
    private lateinit var mOnAddedVouchersToKart: onAddedVouchersToKart
    private lateinit var vouchersViewModel: VouchersViewModel
    /**
     * Empty until the first list emission, then replaced on every emission.
     */
    var listTickets = ArrayList<Ticket>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.vouchers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vouchersViewModel = ViewModelProviders.of(this).get(VouchersViewModel::class.java)

        // The cast requires the host to be NewPurchaseActivity. Without a cart processor, no click
        // listeners or observers are registered and only the screen name is set.
        if ((activity as NewPurchaseActivity).currentShoppingCartProcessor != null) {
            val cartProcessor = (activity as NewPurchaseActivity).currentShoppingCartProcessor

            // Repository and film reach the view model before any click listener exists, so
            // addVoucher cannot run before they are set.
            vouchersViewModel.setRepository(mCinemarkApi, cartProcessor!!)
            vouchersViewModel.setFilmSelected(mFilmSelected)

            val context = activity?.applicationContext

            (requireView().findViewById(R.id.button_add) as TextView).setOnClickListener {
                val inputNumberCode = requireView().findViewById<CustomTextInputEditText>(R.id.inputNumberCode)
                if (inputNumberCode != null) {
                    showLoading(getString(R.string.vouchers_loading_dialog))
                    // The code is upper-cased before it is sent; the second argument is passed as
                    // null.
                    val text = inputNumberCode.text.toString().toUpperCase()
                    vouchersViewModel.addVoucher(text, null)
                }
            }

            (requireView().findViewById(R.id.button_delete_all) as TextView).setOnClickListener(View.OnClickListener {
                // Completion is not taken from this empty callback; it arrives through the list
                // observer, which dismisses the loading dialog.
                clearSelection {}
            })

            vouchersViewModel.getVouchers().first.observe(viewLifecycleOwner,
                Observer<List<Ticket>>{ list ->
                    val listTemp = if (list.isEmpty()) ArrayList() else list

                    // A non-empty list must already be an ArrayList at runtime for this cast to
                    // succeed.
                    listTickets = listTemp as ArrayList<Ticket>

                    // The adapter is rebuilt on every emission with the emitted list and the
                    // delete closure from deleteVoucher.
                    adapterRecycler = VouchersAdapter(list, context, deleteVoucher())
                    val linearLayoutManager = LinearLayoutManager(context)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_vouchers)
                    recyclerView.layoutManager = linearLayoutManager
                    recyclerView.adapter = adapterRecycler
                    // The listener receives the whole current list each time, including an empty
                    // one after delete-all.
                    mOnAddedVouchersToKart.onTicketsVouchersAdded(listTickets)
                    adapterRecycler.notifyDataSetChanged()

                    (requireView().findViewById(R.id.button_delete_all) as TextView)
                        .visibility =
                        if (listTickets.isEmpty()) View.INVISIBLE else View.VISIBLE

                    // The input is cleared after every list update, whether it followed an add or
                    // a delete.
                    requireView().findViewById<CustomTextInputEditText>(R.id.inputNumberCode).setText(
                        ""
                    )
                    dismissLoading()
                })

            // Any visible earlier error is hidden first. Codes 1 to 3 each show their own message,
            // and any other code only dismisses the loading dialog.
            vouchersViewModel.getVouchers().second.observe(viewLifecycleOwner,
                Observer<Int>{ integer ->

                    if ((requireView().findViewById(R.id.lab_error_voucher) as TextView)
                            .visibility == View.VISIBLE) {
                        (requireView().findViewById(R.id.lab_error_voucher) as TextView)
                            .visibility = View.GONE
                    }

                    // Error codes reported by the view model
                    when (integer) {
                        // Here context is the application context captured above and is asserted
                        // non-null.
                        1 -> showErrorLabel(context!!.getString(R.string.vouchers_lab_error))
                        2 -> showErrorLabel(context!!.getString(R.string.vouchers_lab_error_2))
                        3 -> showErrorLabel(context!!.getString(R.string.vouchers_lab_error_3))
                        else -> {}
                    }
                    dismissLoading()
                })
        }

        setTAG_NAME(SCREEN_NAME)
    }

    /**
     * The returned closure is handed to the adapter. Its loading dialog is dismissed by whichever
     * observer fires next.
     */
    fun deleteVoucher(): (item: Ticket) -> Unit  {
        return { items ->
            showLoading(getString(R.string.vouchers_delete_item))
            vouchersViewModel.deleteVoucher(items)
        }
    }

    /**
     * Empties the code input and forwards the callback to the view model's delete-all.
     */
    fun clearSelection(deleteAllVouchers: (delete: Boolean) -> Unit) {
        showLoading(getString(R.string.vouchers_delete_all))

        val text =
            requireView().findViewById<CustomTextInputEditText>(R.id.inputNumberCode).text
        text?.clear()
        vouchersViewModel.deleteAllVouchers(deleteAllVouchers)
    }

    fun showErrorLabel(msj : String) {
        // Below KitKat the message and visibility are set without a transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // beginDelayedTransition runs before the label's text and visibility change, so that
            // change fades in over 600 ms within linearAnimate.
            val transition = Fade().apply { duration = 600L }
            transition.addTarget(requireView().findViewById<TextView>(R.id.lab_error_voucher))
            TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(R.id.linearAnimate), transition)

            (requireView().findViewById(R.id.lab_error_voucher) as TextView).text = msj
            (requireView().findViewById(R.id.lab_error_voucher) as TextView).visibility =  View.VISIBLE

        } else {
            (requireView().findViewById(R.id.lab_error_voucher) as TextView).text = msj
            (requireView().findViewById(R.id.lab_error_voucher) as TextView).visibility = View.VISIBLE
        }

    }

    /**
     * True when the last emitted list held at least one ticket.
     */
    fun ticketSelected(): Boolean {
        return listTickets.size > 0
    }

    /**
     * Returns the field's own list instance, so callers see it replaced on the next emission.
     */
    fun getList(): ArrayList<Ticket> {
        return listTickets
    }

    companion object {
        const val SCREEN_NAME ="Voucher_Fragment"

        /**
         * The film and listener are written straight into fields rather than into the bundle.
         */
        fun newInstance(mFilmSelected: FilmByCity, listener: onAddedVouchersToKart): VouchersFragment {
            val bundle = Bundle()
            val newFragment = VouchersFragment()
            newFragment.mOnAddedVouchersToKart = listener
            newFragment.arguments = bundle
            newFragment.mFilmSelected = mFilmSelected
            return newFragment
        }
    }

    interface onAddedVouchersToKart {
        /**
         * The default empty body lets implementers leave this method out.
         */
        fun onTicketsVouchersAdded(list: ArrayList<Ticket>) {}
    }
}
