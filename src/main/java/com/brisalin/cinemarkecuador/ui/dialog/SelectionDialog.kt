/*
 * Shows a titled list of arbitrary items and reports the one that is tapped. newInstance sets the
 * title, type code, items and listener as fields. onCreateDialog inflates the layout into an
 * AlertDialog and builds an AdapterObject over a copy of the items. onStart then sets the dim
 * behind the dialog and clears the window background. A tap sends the item and the type to the
 * listener, then dismisses.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.adapters.AdapterObject

class SelectionDialog : DialogFragment() {

    var mSelectionListener: OnClickItem? = null
    var mTitle: String? = null

    var adapter: AdapterObject? = null

    /**
     * The type is passed back unchanged with every selection, so one listener can tell several
     * dialogs apart.
     */
    var type: Int = 0
    var listItems: List<Any> = ArrayList()

    var mSelected: Any? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val view = this.activity!!.layoutInflater!!
                .inflate(R.layout.dialog_selection, null)

        builder.setView(view)

        val txtTitle = view.findViewById<TextView>(R.id.txtTitleDialog)
        val listView = view.findViewById<RecyclerView>(R.id.listViewItem)

        txtTitle.text = mTitle

        // toMutableList copies the items, so changes made to listItems later do not reach the
        // adapter.
        adapter = AdapterObject(listItems.toMutableList(), context) { item ->
            mSelectionListener?.onOptionSelected(type, item)
            dismiss()
        }

        listView.layoutManager = LinearLayoutManager(context)
        listView.setHasFixedSize(true)
        listView.adapter = adapter


        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val params = dialog!!.window!!.attributes
        // The window exists by onStart. A dimAmount of 0.6 darkens the content behind the dialog
        // to 60% of full dimming.
        params.dimAmount = 0.6f
        dialog.window!!.attributes = params
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }



    interface OnClickItem {
        fun onOptionSelected(type: Int, item: Any)
    }


        companion object {
            val TAG = "dialog.selection.string"

            fun newInstance(dialogType: Int?, title: String?, listener: OnClickItem?, items: List<Any>): SelectionDialog {
                val fragment = SelectionDialog()
                fragment.mTitle = title
                // !! throws when dialogType is null, even though the parameter type allows it.
                fragment.type = dialogType!!
                fragment.listItems = items
                fragment.mSelectionListener = listener
                return fragment
            }
        }
    }
