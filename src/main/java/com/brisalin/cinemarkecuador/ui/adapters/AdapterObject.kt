/*
 * Shows any list of objects as text rows, one per item, each displaying the item's toString().
 * Clicking a row's text passes that object back through the clickObject callback. setList swaps
 * the whole backing list by reference and refreshes every row.
 */
package com.brisalin.cinemarkecuador.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisalin.cinemarkecuador.R
import kotlinx.android.synthetic.main.item_object.view.*

class AdapterObject(private var listItems: List<Any> = ArrayList(), val context: Context?, private val clickObject: (Any) -> Unit) : RecyclerView.Adapter<AdapterObject.Holder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_object, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val o = listItems[position]
        holder.bindView(o, holder.itemView, clickObject)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    fun setList(newList: List<Any>) {
        this.listItems = newList
        // No diff is computed, so every row is rebound, and the adapter keeps the caller's list
        // reference rather than a copy.
        notifyDataSetChanged()
    }





    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(nameObject: Any, dataItem: View, clickObject: (Any) -> Unit) {


            dataItem.txtItem.setText(nameObject.toString())
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows rather than the one it showed before.
            dataItem.txtItem.setOnClickListener {
                clickObject(nameObject)


            }

        }
    }
}
