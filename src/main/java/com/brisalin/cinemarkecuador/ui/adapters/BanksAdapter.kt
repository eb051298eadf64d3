/*
 * Displays bank promotion images, one image per row, loading each URL with Picasso. The list is
 * fetched once from Util.getBannerImages when the adapter is constructed, and the adapter offers
 * no way to reload it.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.util.Util
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_bank_img.view.*

class BanksAdapter : RecyclerView.Adapter<BanksAdapter.BankViewHolder>() {

    private val banks = Util.getBannerImages("bank-images-promotions")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BanksAdapter.BankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_img, parent, false)
        return BanksAdapter.BankViewHolder(view)
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    override fun onBindViewHolder(holder: BanksAdapter.BankViewHolder, position: Int) {
        val o = banks[position]
        holder.loadItem(o)
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun loadItem(bankUrl: String) {
            // Picasso loads the image asynchronously into this view. Because the request targets
            // the view, rebinding a recycled row replaces any earlier pending load for it.
            Picasso.get().load(bankUrl).into(itemView.imgBank)


        }
    }
}
