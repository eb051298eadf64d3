/*
 * Cart-style list of chosen concessions. Rows with qtySelected 0 are hidden with GONE, not
 * removed, so getItemCount and positions still match indices in mConcessionsList. The delete icon
 * sends the row's position to OnDeleteItemListener. A null listener hides that icon. updateItems
 * swaps the list and rebinds every row.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.util.Util
import kotlinx.android.synthetic.main.item_concession_selected.view.*

class ConcessionsSelectedAdapter(private val mDeleteListener:OnDeleteItemListener?, var mConcessionsList: ArrayList<Concession>)
    : RecyclerView.Adapter<ConcessionsSelectedAdapter.ConcessionSelectedViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionSelectedViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_concession_selected, parent, false)
        return ConcessionSelectedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mConcessionsList.size
    }

    // Replaces the reference. Positions handed out earlier refer to the old list until this rebind
    // happens.
    fun updateItems(list: ArrayList<Concession>){
        mConcessionsList = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ConcessionSelectedViewHolder, position: Int) {
        // A zero-quantity row keeps its position but is collapsed, so it still counts in
        // getItemCount.
        if (mConcessionsList[position].qtySelected > 0) {
            holder.itemView.visibility = View.VISIBLE
            holder.bindItem(position, mConcessionsList[position], mDeleteListener)
        } else {
            holder.itemView.visibility = View.GONE
        }
    }

    class ConcessionSelectedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindItem(pos: Int, concession: Concession, listener: OnDeleteItemListener?) {

            // The icon is only ever hidden here. Since the listener is fixed for the adapter,
            // every row behaves the same.
            if (listener == null) {
                itemView.img_delete_concession.visibility = View.GONE
            }

            if (concession.qtySelected > 0) {
                itemView.lab_concession_name.text= itemView.lab_concession_name.context
                        .getString(R.string.lab_concession_with_qty,
                                concession.description,
                                concession.qtySelected.toString()
                                )
                // With a zero price, both price labels are cleared. For example, 400 cents
                // with quantity 2 shows a total of 8 and a unit price of 4.
                if (concession.priceInCents != 0 ) {
                    itemView.lab_total_item_concession.text = Util.removeDecimals((concession.priceInCents/100.0) * concession.qtySelected)
                    itemView.lab_unit_price_concession.text = itemView.lab_unit_price_concession.context
                            .getString(R.string.lab_unit_price_concession,Util.removeDecimals(concession.priceInCents/100.0))
                } else {
                    itemView.lab_total_item_concession.text = ""
                    itemView.lab_unit_price_concession.text = ""
                }

                // pos is captured at bind time. After an item is removed, the caller must rebind,
                // for example through updateItems, or later clicks will report stale indices.
                itemView.img_delete_concession.setOnClickListener {
                    listener?.deleteItem(pos)
                }
            }
        }
    }

    // Receives the index into mConcessionsList, not the Concession itself.
    interface OnDeleteItemListener {
        fun deleteItem(pos: Int)
    }
}
