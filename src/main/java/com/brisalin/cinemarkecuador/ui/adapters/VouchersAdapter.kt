/*
 * Lists ticket vouchers, showing each one's description, barcode text and a seat image chosen from
 * words in the description. The list is fixed at construction and has no update method. Clicking a
 * row's delete icon hands that Ticket to the optional lambda.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Ticket
import kotlinx.android.synthetic.main.item_voucher_ticket.view.*

class VouchersAdapter(private val vouchers: List<Ticket>, val context: Context?, private val listenerItem: ((Ticket) -> Unit)?)
    : RecyclerView.Adapter<VouchersAdapter.VoucherViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        // Inflates with the adapter's own context rather than the parent's, so context must be
        // non-null whenever rows are created.
        val view = LayoutInflater.from(context).inflate(R.layout.item_voucher_ticket,parent,false)
        return VoucherViewHolder(view)
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bindItem(position, vouchers[position],listenerItem)
    }

    class VoucherViewHolder(view:View): RecyclerView.ViewHolder(view){
        fun bindItem(pos: Int, voucher: Ticket, listenerItem: ((Ticket) -> Unit)?) {
            itemView.labTicketTypeName.text = voucher.description
            itemView.labVoucherCode.text = itemView.context.getString(R.string.vouchers_la_voucher_code, voucher.barcode)

            // "DBOXPREMIER" must be checked before "DBOX" and "PREMIER"
            val imageResource = when {
                voucher.description.contains("BISTRO") ->
                    R.drawable.ic_bistro_chair_small
                voucher.description.contains("DBOXPREMIER") ->
                    R.drawable.ic_chair_premier_dbox_format
                voucher.description.contains("DBOX") ->
                    R.drawable.ic_chair_dbox_format
                voucher.description.contains("PREMIER") ->
                    R.drawable.img_silla_premier
                else ->R.drawable.img_silla_general
            }

            // Glide is given a drawable resource id here, not a URL.
            Glide.with(itemView.context)
                    .load(imageResource)
                    .into(itemView.img_seat_type)

            // The Ticket itself is passed, not its position. With a null lambda the click does
            // nothing.
            itemView.img_delete_concession.setOnClickListener {
                listenerItem?.invoke(voucher)
            }
        }
    }
}
