/*
 * Read-only summary of purchased concessions. Each row shows the name with its quantity, an
 * optional description, an optional picture, and the line total. It has no click handling and no
 * update method. The list and the showPics flag are fixed at construction, and showPics applies to
 * every row alike.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.util.Util
import kotlinx.android.synthetic.main.item_concession_finished.view.*

class ConcessionsFinishedAdapter(var context: Context, var mConcessionsList: ArrayList<Concession>, var showPics: Boolean): RecyclerView.Adapter<ConcessionsFinishedAdapter.ConcessionSelectedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionSelectedViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_concession_finished, parent, false)
        return ConcessionSelectedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mConcessionsList.size
    }

    override fun onBindViewHolder(holder: ConcessionSelectedViewHolder, position: Int) {
        holder.bindItem(mConcessionsList[position], showPics)
    }

    class ConcessionSelectedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindItem(concession: Concession, showPics: Boolean) {
            // A null extendedDescription throws here. An empty one hides the label, but the text
            // is still assigned below.
            if (concession.extendedDescription!!.isEmpty()){
                itemView.lab_concession_description.visibility = View.GONE
            } else {
                itemView.lab_concession_description.visibility = View.VISIBLE
            }

            // When showPics is false the image visibility is left as the layout sets it. picUrl is
            // loaded as given, without the ImageFilmsUtil.buildURLImage step that
            // ConcessionsAdapter uses.
            if(showPics){
                Glide.with(itemView.context)
                        .load(concession.picUrl)
                        .centerCrop()
                        .into(itemView.img_concession_finished)

                itemView.img_concession_finished.visibility = View.VISIBLE
            }

            itemView.lab_concession_description.text = concession.extendedDescription

            // The string resource receives the description and the quantity as a string, for
            // example "Popcorn" and "2".
            itemView.lab_concession_name_finished.text = itemView.lab_concession_name_finished.context.getString(
                    R.string.lab_concession_with_qty,
                    concession.description,
                    concession.qtySelected.toString())

            // A zero price clears the total label. For example, 250 cents with qtySelected
            // 3 gives 2.5 * 3 = 7.5.
            if (concession.priceInCents != 0 ) {
                itemView.lab_total_item_concession_finished.text = Util
                        .removeDecimals((concession.priceInCents/100.0) * concession.qtySelected)
            } else {
                itemView.lab_total_item_concession_finished.text = ""
            }
        }
    }

}
