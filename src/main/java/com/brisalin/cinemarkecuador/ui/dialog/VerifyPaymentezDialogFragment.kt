/*
 * Shows a dialog that the user cannot cancel, asks for a verification value for a card token, and
 * reports the outcome through a Boolean callback. newInstance stores the card type, token and
 * callback as plain fields before the fragment is shown. Once the view exists, loadViews picks the
 * text and hints by whether cardType is "di", then setOnclick wires the two buttons. Confirm runs
 * checkInput and, on valid input, executeValid sends the value, the token and the stored member id
 * to one of two verification calls on the core helper. While the call is pending, showLoading
 * hides the form; its result then switches the dialog to a success or error state that reuses the
 * confirm button.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.views.TextViewBold
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import com.google.android.material.textfield.TextInputLayout
import com.garnolix.ckc.CmkCore

class VerifyPaymentezDialogFragment : DialogFragment() {

    /**
     * Only ever compared with "di". Any other value, including null, takes the token path in
     * loadViews, setOnclick, executeValid and showMessageError.
     */
    var cardType : String? = null
    /**
     * Receives true when the user postpones or closes after success, and false from the error
     * state's button. While it is null, those taps report nothing.
     */
    var callback : ((Boolean)-> Unit)? = null
    /**
     * Passed unchanged to whichever verification call runs. It stays empty unless set through
     * newInstance or directly.
     */
    var token : String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // configure the dialog
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // make it not cancelable
        isCancelable = false
        // The isCancelable flag is set before the dialog is built, so the Back button cannot close
        // it either.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_verify_paymentez, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // avoid canceling on touch anywhere and escaping it
        this.dialog?.setCanceledOnTouchOutside(false)
        this.dialog?.setCancelable(false)
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        this.dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Runs only after the view exists, because every helper below looks its widgets up through
        // requireView.
        loadViews()
    }

    private fun loadViews() {
        // Both branches set the same numeric input type with the decimal flag. They differ only in
        // the database key for the message and in the hint shown on both the field and its layout.
        if(cardType == "di"){
            val textVerify = Util.getValueFromDatabase("credit_card_otp_message_verify")
            // ifEmpty falls back to the string resource when the database returns an empty string.
            requireView().findViewById<TextView>(R.id.text_message_verify).text = textVerify.ifEmpty {
                getString(R.string.paymentez_message_verify_diners)
            }
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).hint = getString(R.string.paymentez_hint_otp)
            requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).hint = getString(R.string.paymentez_hint_otp)
        }else{
            val textVerify = Util.getValueFromDatabase("credit_card_message_verify")
            requireView().findViewById<TextView>(R.id.text_message_verify).text = textVerify.ifEmpty {
                getString(R.string.paymentez_message_verify_token)
            }
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).hint = getString(R.string.paymentez_hint_value_debit)
            requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).hint = getString(R.string.paymentez_hint_value_debit)
        }
        // Focus is requested after the input type and hint are set, so the field opens already
        // configured.
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).requestFocus()
        setOnclick()
    }

    private fun setOnclick() {
        // Postponing skips verification completely: the dialog is dismissed and then the callback
        // gets true.
        requireView().findViewById<TextViewBold>(R.id.button_verify_after).setOnClickListener {
            this.dismiss()
            callback?.invoke(true)
        }

        // This listener only covers the form state; showMessageSuccessful and showMessageError
        // later replace it on the same view.
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).setOnClickListener {
            if(checkInput()){
                executeValid()
            }else{
                // After the error is set on the layout, the hint for the current card type is
                // applied again to both the field and its layout.
                requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).error = getString(R.string.paymentez_error_input)
                if(cardType == "di"){
                    requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).hint = getString(R.string.paymentez_hint_otp)
                    requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).hint = getString(R.string.paymentez_hint_otp)
                }else{
                    requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).hint = getString(R.string.paymentez_hint_value_debit)
                    requireView().findViewById<TextInputLayout>(R.id.text_input_value_verify).hint = getString(R.string.paymentez_hint_value_debit)
                }
            }
        }
    }

    /**
     * Rejects a null or empty field and a field holding only ".". For example, "" gives false, "."
     * gives false, and "0.5" gives true.
     */
    private fun checkInput(): Boolean{
        return if(requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text == null || requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text!!.isEmpty()){
            false
        }else{
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text.toString() != "."
        }
    }

    /**
     * Dispatches on cardType using the same "di" test as loadViews, so the prompt shown matches
     * the call that is made.
     */
    private fun executeValid() {
        if(cardType == "di"){
            executeValidDiners()
        }else{
            executeValidToken()
        }
    }

    /**
     * Sends the field text as a raw string together with the token and the member id loaded from
     * shared preferences. The lambda picks the result screen from the Boolean it receives.
     */
    private fun executeValidDiners() {
        showLoading()
        CmkCore.getInstance().paymentezHelper.verifyDinersCard(
            token,
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text.toString(),
            SharedPreferencesHelper.loadString("com.android.android.member_id")
        ) { isVerify ->
            if (isVerify) {
                showMessageSuccessful()
            } else {
                showMessageError()
            }
        }
    }

    private fun executeValidToken() {
        showLoading()
        CmkCore.getInstance().paymentezHelper.verifyCard(
            requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).text.toString().toDouble(),
            token,
            SharedPreferencesHelper.loadString("com.android.android.member_id")
        ) { isVerify ->
            if (isVerify) {
                showMessageSuccessful()
            } else {
                showMessageError()
            }
        }
    }

    /**
     * Hides the message, the field and both buttons so that only the progress bar shows. The title
     * view is not touched here.
     */
    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_verify).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_message_verify).visibility = View.GONE
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).visibility = View.GONE
        requireView().findViewById<CustomFontEditText>(R.id.edit_value_verify).visibility = View.GONE
        requireView().findViewById<TextViewBold>(R.id.button_verify_after).visibility = View.GONE
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).visibility = View.GONE
    }

    /**
     * Makes the title, the message and the confirm button visible again, but leaves the field and
     * the postpone button hidden.
     */
    private fun showMessageSuccessful() {
        requireView().findViewById<ProgressBar>(R.id.progress_verify).visibility = View.GONE
        requireView().findViewById<TextViewBold>(R.id.text_title_verify).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_message_verify).visibility = View.VISIBLE
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).visibility = View.VISIBLE
        requireView().findViewById<TextViewBold>(R.id.text_title_verify).text = getString(R.string.paymentez_title_successful)
        requireView().findViewById<TextView>(R.id.text_message_verify).text = getString(R.string.paymentez_message_successful)
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).text = getString(R.string.btn_close)
        // Replaces the validation listener, so a tap now reports true and then dismisses the
        // dialog.
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).setOnClickListener {
            callback?.invoke(true)
            dismiss()
        }
    }

    /**
     * Uses the same layout changes as the success state but with error text.
     */
    private fun showMessageError() {
        requireView().findViewById<ProgressBar>(R.id.progress_verify).visibility = View.GONE
        requireView().findViewById<TextViewBold>(R.id.text_title_verify).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_message_verify).visibility = View.VISIBLE
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).visibility = View.VISIBLE
        requireView().findViewById<TextViewBold>(R.id.text_title_verify).text = getString(R.string.paymentez_title_verify_error)
        // The "di" path reads "error_verify_card_otp" and the other path reads
        // "error_verify_card". Both fall back to the same string resource when the stored value is
        // null or empty.
        if(cardType == "di"){
            requireView().findViewById<TextView>(R.id.text_message_verify).text =
                if (!Util.getValueFromDatabase("error_verify_card_otp").isNullOrEmpty()) {
                    Util.getValueFromDatabase("error_verify_card_otp")
                } else {
                    getString(R.string.paymentez_message_otp_error)
                }
        }else{
            requireView().findViewById<TextView>(R.id.text_message_verify).text =
                if (!Util.getValueFromDatabase("error_verify_card").isNullOrEmpty()) {
                    Util.getValueFromDatabase("error_verify_card")
                } else {
                    getString(R.string.paymentez_message_otp_error)
                }
        }
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).text = getString(R.string.btn_close)
        // Replaces the validation listener, so a tap reports false through the callback.
        requireView().findViewById<TextViewBold>(R.id.button_verify_confirm).setOnClickListener {
            callback?.invoke(false)
        }
    }


    companion object {
        /**
         * Assigns the three fields straight onto a new fragment. Callers must use this factory, or
         * set the fields themselves, before the dialog is shown.
         */
        fun newInstance(
            cardType : String,
            token: String,
            callback: ((Boolean) -> Unit)?
        ): VerifyPaymentezDialogFragment {
            val fragment = VerifyPaymentezDialogFragment()
            fragment.cardType = cardType
            fragment.callback = callback
            fragment.token = token
            return fragment
        }
    }
}
