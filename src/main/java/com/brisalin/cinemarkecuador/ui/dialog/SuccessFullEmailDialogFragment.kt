/*
 * Builds and shows a plain Dialog from the email-success layout. Tapping its continue button runs
 * the callback first and then dismisses the dialog.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.brisalin.cinemarkecuador.R

class SuccessFullEmailDialogFragment {

    companion object {
        @JvmStatic
        fun showDialog(context: Context, onClickContinue: () -> Unit) {
            val dialog = Dialog(context)
            // Because the dialog is cancelable, the back button closes it without calling
            // onClickContinue.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.custom_dialog_email_successful)
            val body = (dialog.findViewById(R.id.buttonEmailContinue) as TextView)
            body.setOnClickListener {
                onClickContinue()
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
