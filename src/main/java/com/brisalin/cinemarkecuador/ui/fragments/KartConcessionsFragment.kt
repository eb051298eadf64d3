/*
 * A full-screen dialog that lists the selected concessions with their total and an optional
 * booking fee. newInstance sets the list, the fee and the listener as plain fields, not as
 * arguments. If the list is uninitialized when the view is created, the dialog dismisses at once.
 * The adapter reports removals through deleteItem, which takes off one unit, informs the listener,
 * drops empty rows, recomputes the totals and closes the dialog when nothing is left. The close
 * icon hands the adapter's list back to the listener.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsSelectedAdapter
import com.brisalin.cinemarkecuador.util.Util
import kotlinx.android.synthetic.main.fragment_kart_concessions.view.*

import java.util.ArrayList

class KartConcessionsFragment : DialogFragment(), ConcessionsSelectedAdapter.OnDeleteItemListener {

    /**
     * This is the same ArrayList instance given to newInstance, so the decrements and removals
     * made here also change the caller's list.
     */
    lateinit var mConcessionsList: ArrayList<Concession>
    /**
     * The fee is in cents, like priceInCents, and is divided by 100 only for display.
     */
    var mTotalFee = 0
    var mConcessionListener: ConcessionsListKartListener? = null

    lateinit var mConcessionsAdapter: ConcessionsSelectedAdapter

    interface ConcessionsListKartListener {
        fun setConcessionsList(list: ArrayList<Concession>)
    }

    /**
     * Totals are summed as doubles from cents. For example, two items at 350 cents plus one at 200
     * cents, with a fee of 50, give 7.0 + 2.0 + 0.5 = 9.5, which Util.removeDecimals then formats.
     */
    private fun loadTotalValue() {
        var total = 0.0
        mConcessionsList.filter { it.qtySelected > 0 }.forEach {
            total += (it.priceInCents.toDouble() / 100) * it.qtySelected
        }

        val totalInTube = total + (mTotalFee / 100.0)
        requireView().lab_total_concessions.text = Util.removeDecimals(totalInTube)

        // The fee row appears only for a positive fee; zero or a negative fee hides it.
        if (mTotalFee > 0) {
            requireView().panel_booking_fee.visibility = View.VISIBLE
            requireView().lab_tax.text = Util.removeDecimals(mTotalFee / 100.0)
        } else {
            requireView().panel_booking_fee.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_kart_concessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::mConcessionsList.isInitialized) {
            dismiss()
            return
        }

        // Without a listener, the adapter receives null instead of this, so this fragment's
        // deleteItem is not registered with it.
        mConcessionsAdapter = if (mConcessionListener != null) ConcessionsSelectedAdapter(this, mConcessionsList)
        else {
            ConcessionsSelectedAdapter(null, mConcessionsList)
        }

        val linearLayoutManager = LinearLayoutManager(context)
        requireView().rv_concession_selected.layoutManager = linearLayoutManager
        requireView().rv_concession_selected.itemAnimator = DefaultItemAnimator()
        requireView().rv_concession_selected.adapter = mConcessionsAdapter

        // onResume makes the dialog non-cancelable, so this icon and an emptied list are the only
        // ways to close it.
        requireView().img_close_kart.setOnClickListener {
            mConcessionListener?.setConcessionsList(mConcessionsAdapter.mConcessionsList)
            dismiss()
        }

        loadTotalValue()
    }

    override fun onResume() {
        super.onResume()

        dialog?.setCancelable(false)

        // The window fills the screen in both directions and is centered.
        dialog?.window!!.run {
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * pos indexes mConcessionsList, so it must match the adapter's row order. The listener is told
     * before a row at zero is removed, so for an item going from 1 to 0 it still sees that item
     * with quantity 0.
     */
    override fun deleteItem(pos: Int) {
        val quantityItem = mConcessionsList[pos]
        if (quantityItem.qtySelected > 0) {
            quantityItem.qtySelected -= 1
        }

        mConcessionListener?.setConcessionsList(mConcessionsList)

        if (quantityItem.qtySelected == 0) {
            mConcessionsList.remove(quantityItem)
        }
        mConcessionsAdapter.updateItems(mConcessionsList)

        loadTotalValue()

        // Removing the last unit of the last item closes the dialog.
        if (mConcessionsList.isEmpty()) dismiss()
    }

    companion object {
        const val TAG = "KartConcessionsFragment"

        fun newInstance(
            totalFee: Int,
            concessions: ArrayList<Concession>,
            listListener: ConcessionsListKartListener?
        ) = KartConcessionsFragment().apply {
            mConcessionsList = concessions
            mTotalFee = totalFee
            // A null listener leaves mConcessionListener null, and then no list is handed back.
            listListener?.let {
                mConcessionListener = it
            }
        }

    }
}
