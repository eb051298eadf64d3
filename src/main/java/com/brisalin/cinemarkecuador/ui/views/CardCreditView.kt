/*
 * Compound credit-card form that inflates card_credit_view and wires its fields together. Each
 * change to the dash-formatted number field triggers brand detection, which sets the security-code
 * length limit, the brand image and typeCardName. validaterCardCredit checks the card number, then
 * the code length, then that the required fields are filled, marking failures with toasts or field
 * errors. isPromo and bines switch both detection and number validation to a bin-list check, so
 * they should be set before the user types.
 */
package com.brisalin.cinemarkecuador.ui.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText
import com.brisalin.cinemarkecuador.util.CardType
import com.brisalin.cinemarkecuador.util.CreditCardUtils
import com.brisalin.cinemarkecuador.util.Util
import com.google.android.material.textfield.TextInputLayout

class CardCreditView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    // Variables
    var clickCameraRead: (() -> Unit)? = null
    /**
     * Click hooks for the scan and CVV-help icons; while null, those clicks do nothing.
     */
    var clickHelp: (() -> Unit)? = null

    /**
     * When true, detection receives bines and number validation checks the bin list instead of the
     * general card-number check.
     */
    private var isPromo = false

    private val imgCardTrademark: ImageView
    private val imgScan: ImageView
    private val linearCvv: LinearLayout

    private val txtInputCardExpiration: TextInputLayout
    private val editInputCvv: TextInputLayout

    private val editCardNumber: CreditCardEditText
    private val editCardCode: CustomTextInputEditText
    private val editCardExpiration: CustomTextInputEditText
    private var imgHelpCvv : ImageView
    private val numberInstallments: CustomTextInputEditText
    private val editNameCard: CustomTextInputEditText

    /**
     * Updated by setTradeMark with the name of the last detected card type.
     */
    var typeCardName: String = ""

    /**
     * Only consulted while isPromo is true.
     */
    var bines = arrayListOf<String>()

    init {
        inflate(context, R.layout.card_credit_view, this)

        imgCardTrademark = findViewById(R.id.imgCardTrademark)
        imgScan = findViewById(R.id.imgScan)
        linearCvv = findViewById(R.id.linearCvv)

        txtInputCardExpiration = findViewById(R.id.txtInputCardExpiration)

        editInputCvv = findViewById(R.id.editInputCvv)

        editCardNumber = findViewById(R.id.editCardNumber)
        editCardCode = findViewById(R.id.editCardCode)

        editCardExpiration = findViewById(R.id.editCardExpiration)
        imgHelpCvv = findViewById(R.id.imgHelpCvv)

        numberInstallments = findViewById(R.id.txt_card_installments_number)
        editNameCard = findViewById(R.id.editNameCard)

        val ty = context.obtainStyledAttributes(attrs, R.styleable.CardCreditView)

        // Drawable and initial number come from XML attributes on this view.
        val dr = ty.getDrawable(R.styleable.CardCreditView_setImgCard)

        imgCardTrademark.setImageDrawable(dr)

        editCardNumber.setText(ty.getString(R.styleable.CardCreditView_setNumberCard))

        // Glide loads the default card image into the same ImageView, so the attribute drawable
        // shows only until that load completes.
        Glide.with(context).load(R.drawable.ic_card_color).into(imgCardTrademark)

        // The TypedArray is released only after every attribute read above.
        ty.recycle()

        // Runs after all views are bound, since the listeners reference them.
        setupListener()
    }
    fun hideNumberInstallments()
    {
        numberInstallments.visibility = View.GONE
    }
    fun showNumberInstallments()
    {
        numberInstallments.visibility = View.VISIBLE
    }

    fun setNumberInstallments(number: String){
        numberInstallments.setText(number)
    }
    fun setOnclickInstallments(callbackOnclick: () -> Unit){
        numberInstallments.setOnClickListener { callbackOnclick.invoke() }
    }
    /**
     * The cast yields LinearLayout.LayoutParams and throws ClassCastException if the view's parent
     * supplies another params type.
     */
    private fun setDimensions(textInputLayout: View) {
        val lp = (textInputLayout.layoutParams as LayoutParams)
        lp.height = resources.getDimensionPixelSize(R.dimen.input_card_height)
        textInputLayout.layoutParams = lp
    }

    private fun setupListener() {
        // The callback receives the number without dashes after each formatting pass.
        editCardNumber.textChangedCallback = { newValue ->
            selectTypeTrademark(newValue)
        }
        imgScan.setOnClickListener {
            clickCameraRead?.invoke()
        }
        imgHelpCvv.setOnClickListener {
            clickHelp?.invoke()
        }

        editCardExpiration.addTextChangedListener(CardExpirationDateTexWatcher(editCardExpiration, context))
    }

    private fun selectTypeTrademark(cardNumber: String) {

        // The bin list is sent only in promo mode; otherwise null is passed.
        val type: CardType = CreditCardUtils.getCardType(cardNumber, isPromo, if (isPromo) bines else null)

        if (type !== CardType.UNKNOWN  && type !== CardType.EMPTY ) {
                // AMEX allows a 4-digit code, for example, while any other recognized brand caps
                // it at 3.
                val number = if (type == CardType.AMEX) 4 else 3
                editCardCode.filters = arrayOf(InputFilter.LengthFilter(number))
                setTradeMark(type)
        } else {
            // Unknown or empty numbers reset the limit to 3 and still show that type's image.
            try {
                editCardCode.filters = arrayOf(InputFilter.LengthFilter(3))
                setTradeMark(type)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }

    private fun setTradeMark(type: CardType) {
        typeCardName = type.cardTypeName
        Glide.with(context).load(type.frontResource).into(imgCardTrademark)
    }

    /**
     * The checks short-circuit in order, so a bad number stops validation before the code and
     * field checks mark any errors.
     */
    fun validaterCardCredit(): Boolean {
        return isValidCreditCard() && isValidCVV() && validateInput()
    }

    /**
     * Valid card credit
     *
     * @return true when is valid,
     */
    private fun isValidCreditCard(): Boolean {
        // In promo mode with an empty bin list, no number check runs and this returns true.
        if (isPromo) {
            if (bines.isNotEmpty()) {
                if (!CreditCardUtils.isAvailableForPromo(editCardNumber.textClear, bines)) {
                    val toast = Toast.makeText(context, R.string.msg_invalid_promo_credit_card, Toast.LENGTH_SHORT)
                    toast.show()
                    return false
                }
            }
        } else if (!CreditCardUtils.isValidCardNumber(editCardNumber.textClear)) {
            val toast = Toast.makeText(context, R.string.msg_invalid_credit_card, Toast.LENGTH_SHORT)
            toast.show()
            return false
        }
        return true
    }

    private fun isValidCVV(): Boolean {
        // AMEX accepts 3 or more digits, bounded above by the 4-character filter, while other
        // cards need exactly 3; the !! throws if the field's text is null.
        if (CreditCardUtils.isAmex(getNumberCard(), isPromo, bines) && editCardCode.text!!.toString().count() >= 3) {
            return true
        } else if (!CreditCardUtils.isAmex(getNumberCard(), isPromo, bines) && editCardCode.text!!.toString().count() == 3) {
            return true
        }
        // Sets an empty error message, which marks the field without explanatory text.
        editCardCode.error = ""
        return false
    }

    /**
     * validate inputs values
     */
    private fun validateInput(): Boolean {
        var validInput = true
        // The expiration must hold a year part after its "/".
        if (editCardExpiration.text.toString().substringAfter("/", "").isEmpty()) {
            editCardExpiration.error = ""
            validInput = false
        }
        if (editCardNumber.text.isNullOrBlank()) {
            editCardNumber.error = ""
            validInput = false
        }
        if (editCardCode.text.isNullOrBlank()) {
            editCardCode.error = ""
            validInput = false
        }
        if (editNameCard.getText().isNullOrEmpty()) {
            editNameCard.error = ""
            validInput = false
        }
        // Installments are required only while the field is not GONE.
        if(numberInstallments.visibility != View.GONE && numberInstallments.text.isNullOrEmpty())
        {
            numberInstallments.error = ""
            validInput = false
        }
        return validInput
    }

    /**
     * Dashless digits, the same value the brand detection receives.
     */
    fun getNumberCard(): String {
        return editCardNumber.textClear
    }

    fun setNumberCard(number: String) {
        editCardNumber.setText(number)
    }

    fun getCardCode(): String {
        return editCardCode.text.toString()
    }

    fun getCardExperation(): String {
        return editCardExpiration.text.toString()
    }

    /**
     * Does not re-run detection; the new mode applies from the next number edit and the next
     * validation.
     */
    fun setIsPromo(promo: Boolean) {
        isPromo = promo
    }

    fun getCardMasked(): String {
        return Util.getCardMasked(editCardNumber.textClear)
    }

    fun getEditNameCard(): String
    {
        return editNameCard.getText().toString()
    }

    fun getNumberInstallments(): String
    {
        return numberInstallments.getText().toString()
    }


}
