/*
 * Shows a plain AlertDialog built in onCreateDialog from a fixed Spanish title and text held in
 * the companion object, with one close button that dismisses it.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.brisalin.cinemarkecuador.R

/**
 * Lists the benefits of the loyalty (Elite) card.
 */
class BenefitsDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(TITLE)
            .setMessage(BENEFITS)
            .setPositiveButton(R.string.btn_close) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val TITLE = "Beneficios Elite"
        private const val BENEFITS = "Con tu tarjeta Elite acumulas puntos en cada compra, " +
            "accedes a precios especiales en boletería y confitería y recibes promociones exclusivas."

        /**
         * Takes no arguments, so the dialog carries no state and the system can rebuild it as is.
         */
        fun newInstance(): BenefitsDialog = BenefitsDialog()
    }
}
