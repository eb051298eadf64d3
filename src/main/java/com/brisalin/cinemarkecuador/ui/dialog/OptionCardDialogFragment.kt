/*
 * Shows a list AlertDialog of the two card options and passes the tapped item's dialog and index
 * directly to a DialogInterface.OnClickListener.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Options of a saved card. The listener gets 1 for "verify" and 0 for "delete".
 */
class OptionCardDialogFragment : DialogFragment() {

    /**
     * Null means a tap only closes the list.
     */
    var listener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setItems(arrayOf(OPTION_DELETE, OPTION_VERIFY)) { dialog, which ->
                listener?.onClick(dialog, which)
            }
            .create()
    }

    companion object {
        private const val OPTION_DELETE = "Eliminar tarjeta"
        private const val OPTION_VERIFY = "Verificar tarjeta"

        fun newInstance(listener: DialogInterface.OnClickListener): OptionCardDialogFragment =
            OptionCardDialogFragment().apply { this.listener = listener }
    }
}
