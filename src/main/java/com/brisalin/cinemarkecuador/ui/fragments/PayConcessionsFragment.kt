/*
 * Pays for a concessions order: it shows the items, the total including the fee, the e-mail field,
 * a card choice and the terms. Pay validates the form and asks the view model to create the order.
 * Results arrive through the view model's LiveData in onResultRequest, and a created order leads
 * to payOrder. payOrder builds the gateway payload from a saved or a new card and starts a
 * PaymentController whose callbacks go to statusUpdater. Those callbacks finish the purchase,
 * cancel the order through the kept ShoppingCartProcessor, or report a refund to the activity.
 * mCreditCardToPay, together with the radio button, decides which card path every step takes.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.Refund
import com.brisalin.cinemarkecuador.paymentez.OrderPaymentAdapter
import com.brisalin.cinemarkecuador.ui.activities.ActivityPurchaseConcessionsFinished
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity
import com.brisalin.cinemarkecuador.ui.activities.PayConcessionsActivity
import com.brisalin.cinemarkecuador.ui.adapters.CardsAdapter
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsFinishedAdapter
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.ui.fragments.viewmodel.PayConcessionsViewModel
import com.brisalin.cinemarkecuador.ui.views.CardCreditView
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.ui.views.TextViewBold
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponsePayment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.payment.PaymentParams
import com.garnolix.ckc.domain.payment.ec.paymentez.Card
import com.garnolix.ckc.domain.payment.ec.paymentez.PaymentezPayload
import com.garnolix.ckc.domain.payment.ec.paymentez.User
import com.garnolix.ckc.domain.payment.vista.PaymentInfo
import com.garnolix.ckc.domain.payment.vista.Vista
import com.garnolix.ckc.domain.payment.vista.VistaBody
import com.garnolix.ckc.domain.responses.VistaOrder
import com.garnolix.ckc.payment.OrderStatusUpdater
import com.garnolix.ckc.payment.PaymentController
import com.garnolix.ckc.payment.PaymentType
import com.garnolix.ckc.payment.status.MessageOrderType
import com.garnolix.ckc.payment.status.StatusMessage
import com.garnolix.ckc.payment.status.error_processor.ec.model.ResponsePaymentezPay
import com.garnolix.ckc.payment.status.error_processor.CkcError
import com.garnolix.ckc.payment.status.result.SuccessfulPaymentResponse
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor

/**
 * Payment of concessions bought from home: the items and their total, the buyer's e-mail, the
 * card and the terms. A member is offered a verified saved card, as in the ticket payment. Paying
 * first creates the order (through the view model's repository) and then charges the card through
 * the payment gateway; a charge that fails cancels the order.
 */
class PayConcessionsFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate, replaced by the view model's copy once the order is
     * created, and later given the booking ids passed on to the finished screen.
     */
    private lateinit var mConcessionSelected: ConcessionPurchase
    /**
     * Added to the item total before it is divided by 100, so it is in the same hundredths as that
     * total.
     */
    private var mFeeConcession: Int = 0
    private lateinit var viewModel: PayConcessionsViewModel
    /**
     * A new controller is created for each payOrder call.
     */
    private var paymentController: PaymentController? = null
    /**
     * Kept from the created order so that declined() can cancel it; declined() resets it to null,
     * so one order is cancelled at most once.
     */
    private var shoppingCartProcessor: ShoppingCartProcessor? = null
    /**
     * The member's saved card shown as the saved-card option; null while there is none.
     */
    private var mCreditCardToPay: CreditCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing; newInstance always puts it.
        mConcessionSelected = requireArguments().getParcelable(ARG_PURCHASE)!!
        mFeeConcession = requireArguments().getInt(ARG_FEE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pay_concessions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so it survives configuration changes; the repository and the
        // selection are set before anything is observed or requested.
        viewModel = ViewModelProviders.of(this).get(PayConcessionsViewModel::class.java)
        viewModel.setRepository(mCinemarkApi, mFeeConcession)
        viewModel.setConcessionSelected(mConcessionSelected)
        // Tied to the view's lifecycle, so results stop arriving once the view is destroyed.
        viewModel.getResultRequest().observe(viewLifecycleOwner, Observer { onResultRequest(it) })
        loadViews(view)
        // As in the ticket payment, members get their verified saved cards when tokenization is on.
        if (!mConcessionSelected.isGuestUser && SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED)
            && Util.getKeyFromDatabase("paymentezIsTokenizationEnabled") == "true") {
            // The cards come back as a GetCreditCards result in onResultRequest.
            viewModel.getCreditCards()
        }
    }

    private fun loadViews(view: View) {
        view.findViewById<TextView>(R.id.lab_theater).text = mConcessionSelected.mTheaterSelected.name

        val recycler = view.findViewById<RecyclerView>(R.id.rv_concessions)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = ConcessionsFinishedAdapter(requireContext(), mConcessionSelected.concessionsToPay, false)

        // Only the first element of the pair is used, as the items' total in hundredths.
        val total = viewModel.loadTotalValue(mConcessionSelected)
        // Example: a first value of 1250 and a fee of 50 give 1300 / 100.0 = 13.0 for display.
        view.findViewById<TextView>(R.id.lab_total).text = Util.removeDecimals((total.first + mFeeConcession) / 100.0)

        // A logged-in user's stored mail fills the e-mail field; a guest types it.
        if (SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED)) {
            view.findViewById<CustomFontEditText>(R.id.txt_email)
                .setText(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MAIL))
        }

        // Concessions are paid in one instalment, as the ticket payment form does by default.
        getCardView().hideNumberInstallments()
        // Puts clickable police and terms links into the label.
        loadMsgConditions(view.findViewById(R.id.lab_terms))

        // The saved card asks only for its CVV; a new card for the whole form.
        view.findViewById<RadioGroup>(R.id.rg_card).setOnCheckedChangeListener { _, checkedId ->
            val saved = checkedId == R.id.rb_saved_card
            getCardView().visibility = if (saved) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.input_saved_card_code).visibility = if (saved) View.VISIBLE else View.GONE
        }
        // Opens My Cards, whose answer arrives in onActivityResult.
        view.findViewById<View>(R.id.btn_change_card).setOnClickListener { chooseSavedCard() }

        view.findViewById<View>(R.id.lab_pay).setOnClickListener { onPayClick() }
    }

    /**
     * "msg_purchase police, msg_terms": the police and the terms open the data policy screen.
     */
    private fun loadMsgConditions(labTerms: TextView) {
        val purchase = getString(R.string.msg_purchase)
        val police = getString(R.string.police)
        val terms = getString(R.string.msg_terms)
        // Example: purchase "Buy", police "P" and terms "T" give "Buy P, T"; the police span
        // covers 4..5 and the terms span covers 7..8.
        val text = SpannableString("$purchase $police, $terms")
        // The first argument tells the spans apart: 0 for the police, 1 for the terms.
        text.setSpan(PayConcessionsClickableSpan(0, this), purchase.length + 1,
            purchase.length + 1 + police.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(PayConcessionsClickableSpan(1, this), text.length - terms.length, text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        labTerms.text = text
        // Without this movement method the spans would not receive clicks.
        labTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Trimmed, so spaces around the address do not fail validation or reach the payment.
     */
    private fun getEmail(): String = requireView().findViewById<CustomFontEditText>(R.id.txt_email).text.toString().trim()

    private fun getCardView(): CardCreditView = requireView().findViewById(R.id.card_credit_view)

    private fun getSavedCardCode(): String = requireView().findViewById<EditText>(R.id.txt_saved_card_code).text.toString()

    /**
     * The saved-card path needs both a loaded card and its radio checked; otherwise the new-card
     * form is used.
     */
    private fun isPayingWithSavedCard() = mCreditCardToPay != null && requireView().findViewById<RadioButton>(R.id.rb_saved_card).isChecked

    private fun showSavedCard(card: CreditCard) {
        mCreditCardToPay = card
        val view = requireView()
        // The saved-card choice becomes visible only here, once a card exists.
        view.findViewById<View>(R.id.rg_card).visibility = View.VISIBLE
        view.findViewById<TextViewBold>(R.id.lab_saved_card_number).text = card.maskedNumber
        CardsAdapter.setTradeMark(card.paymentMethod, view.findViewById<ImageView>(R.id.img_saved_card_type))
    }

    /**
     * My Cards, opened as from the ticket payment, hands back the verified card the member checks.
     */
    private fun chooseSavedCard() {
        val params = Bundle()
        params.putBoolean(MyCardsActivity.IS_CALLED_FROM_PAY_FORM, true)
        // Passes the current card so that My Cards can mark it as selected.
        params.putParcelable(MyCardsActivity.SELECTED_CARD_TO_PAY, mCreditCardToPay)
        IntentHelper.goToMyCards(requireActivity(), params, REQUEST_CHOOSE_CARD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no data, a cancelled result or another request code, nothing changes.
        val card = data?.getParcelableExtra<CreditCard>(MyCardsActivity.SELECTED_CARD_TO_PAY)
        if (requestCode == REQUEST_CHOOSE_CARD && resultCode == Activity.RESULT_OK && card != null) {
            showSavedCard(card)
            // Checking the radio fires the group listener, which hides the card form and shows the
            // CVV field.
            requireView().findViewById<RadioButton>(R.id.rb_saved_card).isChecked = true
        }
    }

    private fun onPayClick() {
        // Checks run in order (e-mail, terms, then card) and stop at the first failure, so only
        // one message shows at a time.
        if (!Util.isValidEmail(getEmail())) {
            Toast.makeText(context, R.string.msg_invalid_email, Toast.LENGTH_SHORT).show()
            return
        }
        if (!requireView().findViewById<CheckBox>(R.id.chk_term_conditions).isChecked) {
            Toast.makeText(context, R.string.msg_required_terms_and_conditions, Toast.LENGTH_LONG).show()
            return
        }
        if (isPayingWithSavedCard()) {
            // Only the length is checked: "12" fails and "123" passes.
            if (getSavedCardCode().length < 3) {
                requireView().findViewById<TextInputLayout>(R.id.input_saved_card_code).error = getString(R.string.text_error_card_cvv)
                return
            }
        } else if (!getCardView().validaterCardCredit()) return

        // Disabled so that a second order cannot be started; showError turns it back on, and a
        // successful finish closes the activity.
        enablePay(false)
        showLoading(getString(R.string.connecting_with_payment_gateway_loading_message))
        // The payment type comes from the same saved-card check that payOrder later uses to build
        // the card.
        viewModel.doPayment(getEmail(), networkModule, getPaymentType().name)
    }

    private fun getPaymentType(): PaymentType =
        if (isPayingWithSavedCard()) PaymentType.PaymentTokenPaymentez else PaymentType.PaymentPaymentez

    private fun enablePay(enable: Boolean) {
        view?.findViewById<View>(R.id.lab_pay)?.isEnabled = enable
    }

    private fun onResultRequest(code: CodeResponsePayment) {
        when (code) {
            is CodeResponsePayment.SuccesfullOrder -> {
                // Replaced with the copy sent back with the order, so the booking ids and the
                // refund value are taken from it.
                mConcessionSelected = code.mConcessionSelected
                shoppingCartProcessor = code.currentShoppingCartProcessor
                payOrder(code.currentShoppingCartProcessor.order)
            }
            is CodeResponsePayment.ErrorOrderConcession -> showError(code.errorMessage)
            is CodeResponsePayment.UnSuccesfullPayment ->
                showError(code.response ?: getString(R.string.msg_transaction_error_declined))
            is CodeResponsePayment.DeclineTransaction -> showError(getString(R.string.msg_transaction_error_declined))
            is CodeResponsePayment.StrangerError, is CodeResponsePayment.SimpleError ->
                showError(getString(R.string.error_msg_general_error))
            is CodeResponsePayment.ExecuteRefund ->
                (activity as PayConcessionsActivity).onReportRefundPayment(code.refund)
            is CodeResponsePayment.ResponseRefundPayU ->
                (activity as PayConcessionsActivity).onReportRefundPayment(code.refund)
            is CodeResponsePayment.FinishPayConcessions -> finishPurchase()
            is CodeResponsePayment.GetCreditCards -> code.mUserCreditCards.firstOrNull()?.let { showSavedCard(it) }
            else -> {
            }
        }
    }

    /**
     * Every failure path ends here, which stops the loading and lets the user pay again.
     */
    private fun showError(message: String) {
        dismissLoading()
        enablePay(true)
        showDialogOnTop(WarningDialogFragment.newInstance(message, 0))
    }

    /**
     * Charges the card for the order just created.
     */
    private fun payOrder(vistaOrder: VistaOrder) {
        val cardView = getCardView()
        // Null for a new card; later it also picks the holder name and the card number of the
        // request body.
        val saved = if (isPayingWithSavedCard()) mCreditCardToPay else null
        val card = if (saved != null) {
            // A saved card's number is stored as "bin..last4".
            val number = saved.number.split("..", limit = 2)
            Card.BuilderToken()
                .addToken(saved.creditCardTokenId)
                .addCvc(getSavedCardCode())
                .addType(saved.paymentMethod)
                .addNumber(number[1])
                .addBine(number[0])
                .build()
        } else {
            // Expiry is "MM/YY".
            val expiration = cardView.getCardExperation().split("/")
            Card.BuilderGuest()
                .addHolderName(cardView.getEditNameCard())
                .addNumber(cardView.getNumberCard())
                .addExpiryMonth(expiration[0].toInt())
                .addExpiryYear(("20" + expiration[1]).toInt())
                .addCvc(cardView.getCardCode())
                .addType(cardView.typeCardName)
                .build()
        }
        val isLogged = SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED)
        // A member is identified by the stored member id, a guest by the e-mail typed in.
        val userId = if (isLogged) SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID) else getEmail()
        val user = User.BuilderGuest()
            .addEmail(getEmail())
            .addId(userId)
            .fiscalNumber(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_DOCUMENT) ?: "")
            .phone(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_PHONE) ?: "")
            .name(saved?.name ?: cardView.getEditNameCard())
            .build()
        val order = OrderPaymentAdapter(vistaOrder, mConcessionSelected.mTheaterSelected.name, null).orderBuild()
        val payload = PaymentezPayload.Builder().user(user).card(card).order(order).build()
        val body = VistaBody.Builder()
            .customerEmail(getEmail())
            .paymentInfo(PaymentInfo.Builder().billFullOutstandingAmount(true).cardNumber(saved?.number ?: cardView.getCardMasked()).build())
            .build()

        // statusUpdater receives every outcome of this payment.
        paymentController = CmkCore.getInstance().getNewPaymentController(getPaymentType(), vistaOrder, statusUpdater)
        // The payment is started first, and only then is its order status checked.
        paymentController?.startPayment(PaymentParams(payload, Vista(body)))
        paymentController?.checkOrderStatus()
    }

    /**
     * Receives the controller's outcomes: success finishes, an error declines, and a status is
     * either reported as a refund or declined.
     */
    private val statusUpdater = object : OrderStatusUpdater {
        override fun completedSuccessFully(response: SuccessfulPaymentResponse) {
            // Stored before finishPurchase so that the finished screen receives them; a null
            // booking number becomes "".
            mConcessionSelected.vistaBookingId = response.vistaBookingId
            mConcessionSelected.vistaBookingNumber = response.vistaBookingNumber ?: ""
            finishPurchase()
        }

        override fun orderCompletedWithErrors(error: CkcError) {
            declined()
        }

        /**
         * A refunded charge is reported on the refund screen, as the ticket payment does; an error
         * or a further verification the concessions payment does not offer: the purchase does not
         * go through.
         */
        override fun orderFinishedWithStatus(result: StatusMessage) {
            // Only refund statuses are parsed; any other status leaves the transaction null and is
            // declined.
            val transaction = if (result.messageOrderType == MessageOrderType.REFUND || result.messageOrderType == MessageOrderType.REFUND_ERROR)
                Gson().fromJson(result.response, ResponsePaymentezPay::class.java)?.transaction else null
            // A parse that yields no object, or an object without a transaction, is also declined.
            if (transaction == null) {
                declined()
                return
            }
            dismissLoading()
            val refund = Refund()
            refund.codeTransaction = transaction.id
            refund.state = transaction.status
            // Example: totalToPay 1250 with a fee of 50 gives 13.0 before formatting.
            refund.value = Util.formatDecimals((mConcessionSelected.totalToPay + mFeeConcession) / 100.0)
            refund.dateTransaction = DateUtils.getCurrent()
            refund.theater = mConcessionSelected.mTheaterSelected.name
            (activity as PayConcessionsActivity).onReportRefundPayment(refund)
        }
    }

    /**
     * The charge failed: the order is cancelled so its items are released.
     */
    private fun declined() {
        // The result of the cancellation is ignored.
        shoppingCartProcessor?.cancelOrder { }
        shoppingCartProcessor = null
        showError(getString(R.string.msg_transaction_error_declined))
    }

    private fun finishPurchase() {
        dismissLoading()
        // With the fragment detached there is nothing to start from, and only the loading is
        // dismissed.
        val activity = activity ?: return
        ActivityPurchaseConcessionsFinished.startActivity(mConcessionSelected, activity, mFeeConcession)
        // Finishes the payment activity so that back does not return to a paid form.
        activity.finish()
    }

    companion object {
        private const val ARG_PURCHASE = "concession.to.pay"
        private const val ARG_FEE = "fee.concession"
        /**
         * Lets onActivityResult recognise the My Cards answer.
         */
        private const val REQUEST_CHOOSE_CARD = 203

        /**
         * The arguments are the only source onCreate reads, so both values survive recreation.
         */
        fun newInstance(purchase: ConcessionPurchase, feeConcession: Int): PayConcessionsFragment {
            val fragment = PayConcessionsFragment()
            val args = Bundle()
            args.putParcelable(ARG_PURCHASE, purchase)
            args.putInt(ARG_FEE, feeConcession)
            fragment.arguments = args
            return fragment
        }
    }
}
