/*
 * A text span whose tap acts through the PayConcessionsFragment it was given. The code fixed at
 * construction chooses whether to start an activity or add a dialog. Any other code does nothing.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

import com.brisalin.cinemarkecuador.ui.activities.ActivityPolicyDataManagement
import com.brisalin.cinemarkecuador.ui.dialog.PromoDialogFragment

class PayConcessionsClickableSpan (private val code: Int,
                                   private val fragment: PayConcessionsFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Codes 0 and 1 open the data policy screen, 2 shows the promo dialog
        when (code) {
            0, 1 ->
                fragment.startActivity(Intent(fragment.context,
                    ActivityPolicyDataManagement::class.java))

            2 -> {
                val questionFragmentDialog = PromoDialogFragment.newInstance(null)
                // commitAllowingStateLoss lets the dialog be added even after the fragment's state
                // is saved, but then the transaction may be lost.
                fragment.childFragmentManager.beginTransaction()
                    .add(questionFragmentDialog, null).commitAllowingStateLoss()
            }

        }
    }
}
