/*
 * Shows concessions for sale, each with a quantity picker, and enforces two selection caps when
 * each row is bound. The holder writes each picker change straight into the bound Concession
 * object and then calls the listener. The adapter never rebinds itself after a change. Caps are
 * only re-checked when the caller calls setItems or newItemsGold. Because setItems keeps the
 * caller's list reference, the caller and the adapter share the same Concession objects and their
 * qtySelected values.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.ui.views.QuantityView
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil
import com.brisalin.cinemarkecuador.util.Util
import kotlinx.android.synthetic.main.item_concession_to_buy.view.*

class ConcessionsAdapter(val mListener:OnQuantityConcessionsChangeListener, val typeTab:String): RecyclerView.Adapter<ConcessionsAdapter.ConcessionViewHolder>() {

    // Held by reference, so quantity changes made by the holders show up in the caller's list as
    // well.
    var mConcessionList = arrayListOf<Concession>()
    // Gold count supplied from outside through newItemsGold. Holders read it only at bind time,
    // compared against 4.
    var goldItemsSelected = 0

    // Total quantity selected across all concessions in the list
    var countItemSelected = {
        var temp = 0
        for(item in mConcessionList.filter { it.qtySelected > 0 }){
            // Zero quantities are skipped, so only rows with a selection add to the total. For
            // example, quantities 3, 0 and 5 give 8.
            temp += item.qtySelected
        }
        temp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_concession_to_buy, parent, false)
        return ConcessionViewHolder(view)
    }

    // Rebinding every row re-runs both caps against the new list.
    fun setItems(concessions: ArrayList<Concession>) {
        this.mConcessionList = concessions
        notifyDataSetChanged()
    }

    // A rebind is needed because gold rows apply this count only inside loadItem.
    fun newItemsGold(items : Int){
        goldItemsSelected = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mConcessionList.size
    }

    override fun onBindViewHolder(holder: ConcessionViewHolder, position: Int) {
        // The lambda is passed rather than its value, so the total is computed from the list as it
        // is at the moment this row binds.
        holder.loadItem(mConcessionList[position],mListener,typeTab,goldItemsSelected,countItemSelected)
    }

    interface OnQuantityConcessionsChangeListener{
        fun onQuantityChanged()
    }

    class ConcessionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Cap on the summed quantity of all rows, not of this row alone.
         */
        private val MAXIMUM_AMOUNT_ITEMS = 10

        fun loadItem(concession: Concession,
                     listener: OnQuantityConcessionsChangeListener,
                     typeTab: String,
                     goldItemsSelected : Int,
                     countItemSelected: () -> Int) {

            // Any tab name other than exactly "Promotions" gets the loyalty icon.
            val concessionTypeImg = when(typeTab){
                "Promotions" -> R.drawable.ic_promotion_red
                else -> R.drawable.ic_loyalty_grey
            }

            itemView.icon_type_item.setImageResource(concessionTypeImg)
            val price = concession.priceInCents
            // A null extendedDescription throws here because of the non-null assertion.
            if(concession.extendedDescription!!.isEmpty()) {
                itemView.lab_item_description.visibility = View.GONE
            }else{
                itemView.lab_item_description.visibility = View.VISIBLE
                itemView.lab_item_description.text = concession.extendedDescription
            }
            // The price is in cents, so 250 becomes 2.5 before formatting.
            itemView.lab_item_price.text = Util.removeDecimals(price/100.0)
            itemView.lab_item_name.text = concession.description
            itemView.qty_concession.setQuantity(concession.qtySelected)
            Glide.with(itemView)
                    .load(ImageFilmsUtil.buildURLImage(concession.picUrl))
                    .centerCrop()
                    .into(itemView.img_concession_item)

            // The overall cap is checked first. The gold limit applies only while the
            // total is under 10.
            if (countItemSelected() >= MAXIMUM_AMOUNT_ITEMS){
                // Once the total reaches the cap, for example 6 + 4 = 10, every row gets the same
                // button state whatever the gold count.
                itemView.qty_concession.disableButtonsWithMinus()
                itemView.lab_ticket_type_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (concession.isGold) R.drawable.ic_tarjeta_rate else 0, 0)
            } else {
                itemView.qty_concession.enableButtonsConcessions()
                if (concession.isGold) {
                    itemView.lab_ticket_type_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tarjeta_rate, 0)
                    // Runs after the enable above, so a gold row with 4 or more gold items
                    // selected ends up disabled even while the total is under 10.
                    enableButton(goldItemsSelected)
                } else {
                    itemView.lab_ticket_type_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            // The listener is replaced on each bind, so a recycled holder writes into the
            // concession it currently shows. Button states are refreshed only if the caller's
            // onQuantityChanged leads to setItems or newItemsGold.
            itemView.qty_concession.setOnQuantityChangeListener(object : QuantityView.OnQuantityChangeListener {
                override fun onQuantityChanged(oldQuantity: Int, newQuantity: Int, programmatically: Boolean) {
                    concession.qtySelected = newQuantity
                    listener.onQuantityChanged()
                }

                override fun onLimitReached() {
                }
            })
        }

        // Gold items are limited to 4 selections
        fun enableButton(qty : Int){
            // For example, 4 gold items disables the buttons and 3 enables them.
            if (qty >= 4){
                itemView.qty_concession.disableButtonsWithMinus()
            }else{
                itemView.qty_concession.enableButtonsConcessions()
            }
        }
    }
}
