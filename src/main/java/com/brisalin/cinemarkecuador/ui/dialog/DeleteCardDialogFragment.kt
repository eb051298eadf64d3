/*
 * Builds a two-button AlertDialog with fixed Spanish texts. Each button reports its choice as an
 * int, and the dialog then closes as AlertDialog buttons do.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks to confirm the deletion of a saved card. The listener gets 1 to delete, 0 to keep it.
 */
class DeleteCardDialogFragment : DialogFragment() {

    interface OnDeleteCardListener {
        fun onSelected(which: Int)
    }

    /**
     * A null listener means a button only closes the dialog. It is kept in a field only, so after
     * the system recreates the dialog it is null.
     */
    var listener: OnDeleteCardListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(MESSAGE)
            .setPositiveButton(DELETE) { _, _ -> listener?.onSelected(1) }
            .setNegativeButton(CANCEL) { _, _ -> listener?.onSelected(0) }
            .create()
    }

    companion object {
        private const val MESSAGE = "¿Deseas eliminar esta tarjeta?"
        private const val DELETE = "Eliminar"
        private const val CANCEL = "Cancelar"

        fun newInstance(listener: OnDeleteCardListener): DeleteCardDialogFragment =
            DeleteCardDialogFragment().apply { this.listener = listener }
    }
}
