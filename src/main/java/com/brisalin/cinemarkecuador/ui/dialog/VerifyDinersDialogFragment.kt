/*
 * Shows a dialog that cannot be dismissed by the back button or an outside touch, asks for a
 * verification value for a Diners card, and reports the outcome through a Boolean callback.
 * newInstance stores the transaction id, user id, order, tokenized flag and callback in plain
 * fields. executeValidToken later passes these, with the typed value, to CmkCore's
 * getPaymentezDiners(...).verifyDinersCard. Pressing verify runs checkInput first and then swaps
 * the form for a progress bar. Success invokes the callback with true and dismisses; failure
 * restores the form with a connection error and leaves the dialog open for another try.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.google.android.material.textfield.TextInputLayout
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.responses.VistaOrder

class VerifyDinersDialogFragment : DialogFragment() {

    /**
     * Receives false when the user cancels and true after a successful verification; it is not
     * called when verification fails.
     */
    var callback: ((response: Boolean) -> Unit)? = null
    var transactionId = ""
    var userId = ""
    var vistaOrder: VistaOrder? = null
    var isTokenizedCard = false

    companion object {
        /**
         * Copies each parameter into the matching field; the callback may be null, in which case
         * the outcome is simply not reported.
         */
        fun newInstance(
            transactionId: String,
            userId: String,
                vistaOrder: VistaOrder,
            isTokenizedCard: Boolean,
            callback: ((response: Boolean) -> Unit)?
        ): VerifyDinersDialogFragment {
            val fragment =
                VerifyDinersDialogFragment()
            fragment.callback = callback
            fragment.transactionId = transactionId
            fragment.vistaOrder = vistaOrder
            fragment.userId = userId
            fragment.isTokenizedCard = isTokenizedCard

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog title bar, and R.style.Dialog supplies the theme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with the calls in onViewCreated, this blocks back-press and outside-touch
        // dismissal, so the dialog closes only through the cancel button or a successful
        // verification.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_verify_diners,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // A transparent window background lets the layout's own background show as the dialog's
        // shape.
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        loadViews()
    }

    private fun loadViews() {
        setOnclick()
    }

    private fun setOnclick() {
        requireView().findViewById<TextView>(R.id.button_cancel).setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.button_verify_confirm).setOnClickListener {
            // Empty input never reaches the verifier; the TextInputLayout shows the error text
            // instead.
            if (checkInput()) {
                executeValid()
            } else {
                requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).error =
                    getString(R.string.paymentez_error_input)
            }
        }
    }

    private fun checkInput(): Boolean {
        // Only null or empty text fails; a value of spaces such as "  " passes because
        // isNullOrEmpty does not trim.
        return !requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text.isNullOrEmpty()
    }

    private fun executeValid() {
        executeValidToken()
    }

    private fun executeValidToken() {
        // Without an order no verifier can be obtained, so the error state is shown at once and
        // loading is never shown.
        if (vistaOrder == null) {
            showMessageError()
            return
        }
        // Disabling the button prevents a second request while the first is pending; the result
        // lambda re-enables it whatever the outcome.
        requireView().findViewById<TextView>(R.id.button_verify_confirm).isEnabled = false
        showLoading()
        vistaOrder?.let {
            // The entered text is read at the moment of the call and sent with the stored
            // transaction id, user id and tokenized flag; the lambda receives true when
            // verification succeeds.
            CmkCore.getInstance().getPaymentezDiners(it).verifyDinersCard(
                transactionId,
                requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text.toString(),
                userId,
                isTokenizedCard
            ) {
                requireView().findViewById<TextView>(R.id.button_verify_confirm).isEnabled = true
                if (it) {
                    showMessageSuccessful()
                } else showMessageError()
            }
        }
    }

    private fun showLoading() {
        // Hides the message, input and both buttons so that only the progress bar shows while the
        // request runs; showMessageError makes each of these visible again.
        requireView().findViewById<ProgressBar>(R.id.progress_verify).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.text_message_verify).visibility = GONE
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).visibility = GONE
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).visibility = GONE
        requireView().findViewById<TextView>(R.id.button_cancel).visibility = GONE
        requireView().findViewById<TextView>(R.id.button_verify_confirm).visibility = GONE
    }

    private fun showMessageSuccessful() {
        // The callback runs before dismiss, so the caller learns of success while the fragment is
        // still attached.
        callback?.invoke(true)
        dismiss()
    }

    private fun showMessageError() {
        // Returns the dialog to its input state and replaces the message with the connection
        // error, keeping the typed value so the user can retry.
        requireView().findViewById<ProgressBar>(R.id.progress_verify).visibility = GONE
        requireView().findViewById<TextView>(R.id.text_message_verify).visibility = VISIBLE
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.button_verify_confirm).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.button_cancel).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.text_message_verify).text =
            getString(R.string.msg_connection_error)
    }
}
