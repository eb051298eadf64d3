/*
 * Collects a card's number, holder name, expiry, CVV and ID document, validates them, and either
 * registers the card through the CmkCore payment helper or returns without saving. Typing the
 * number drives brand detection, which sets paymentMethod, the brand icon and the CVV length
 * limit, while afterTextChanged reshapes the expiry into MM/YY. A saved card that the helper
 * reports as needing verification goes through VerifyPaymentezDialogFragment. The outcome reaches
 * the caller through setResult: a success flag, or, when opened from the pay form, the matching
 * card fetched again from the helper.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.mapper.CreditCardMapper;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyPaymentezDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.CardExpirationDateTexWatcher;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;
import com.brisalin.cinemarkecuador.util.CardType;
import com.brisalin.cinemarkecuador.util.CreditCardUtils;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.tokenization.domain.Card;
import com.garnolix.ckc.tokenization.domain.MoreInfo;
import com.garnolix.ckc.tokenization.domain.User;

import io.card.payment.CreditCard;

import java.util.List;

import kotlin.Unit;

/**
 * Also acts as the expiry field's TextWatcher through afterTextChanged, and as the no-internet
 * dialog's retry listener through onRetryConnection.
 */
public class AddCreditCardActivity extends NewBaseActivity implements TextWatcher, NoInternetConnection.noInternetConnection {

    public static final int REQUEST_CODE = 101;
    /**
     * Request code given to the card scanner in scanCard.
     */
    public static final int REQUEST_CODE_SCAN = 201;
    /**
     * Bundle key that is set to true only after the verify dialog confirms a saved card.
     */
    public static final String CARD_ADDED_SUCCESSFULLY = "param.card.added.successfully";
    public static final String PARAM_CARD_ADDED = "param.card.added";
    public static final String PARAM_CARD_LIST = "param.card.list";
    /**
     * Boolean intent extra read by isCalledFromPayForm; when it is true, the result carries the
     * selected card as well as the flag.
     */
    public static final String IS_CALLED_FROM_PAY_FORM = "is_called_from_pay_form";
    /**
     * Result key for the card matched by token; its value is null when no card matched or the save
     * failed.
     */
    public static final String SELECTED_CARD_TO_PAY = "selected_card_to_pay";
    @BindView(R.id.txt_card_number)
    CustomTextInputEditText mTxtCardNumber;
    @BindView(R.id.txt_card_expiration)
    CustomTextInputEditText mTxtCardExpirationDate;
    @BindView(R.id.txt_card_code)
    CustomTextInputEditText mTxtCardCode;
    @BindView(R.id.txt_card_name)
    CustomTextInputEditText mTxtUserName;
    @BindView(R.id.chk_save_card)
    CheckBox mChkSaveCard;
    @BindView(R.id.txt_id_number)
    CustomFontEditText mTxtDocument;
    @BindView(R.id.lab_payu)
    TextView mLabPayu;

    /**
     * Latest text of the number field, refreshed on every edit by cardNumberWatcher.
     */
    private String cardNumber;
    /**
     * Expiry text after the previous afterTextChanged pass; it lets that method tell a fresh
     * two-digit entry from a backspace over the slash.
     */
    private String mLastInput = "";
    /**
     * Brand name set by setTradeMark. It is sent as the card type and decides which token goes to
     * the verify dialog, and it stays null until the number field first changes.
     */
    private String paymentMethod;

    /**
     * Detects the brand again after every change to the number field, so the icon, CVV limit and
     * paymentMethod follow each keystroke or scanned number.
     */
    TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            cardNumber = mTxtCardNumber.getText().toString();
            selectTypeTrademark(cardNumber);
        }
    };

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any view field is used, since each one stays null until
        // it is filled. The activity, itself a TextWatcher, is handed to
        // CardExpirationDateTexWatcher.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.title_add_card));
        setDrawableCardNumberListener();
        mTxtCardNumber.addTextChangedListener(cardNumberWatcher);
        mTxtCardExpirationDate.addTextChangedListener(new CardExpirationDateTexWatcher(mTxtCardExpirationDate,this));
        initViews();
    }

    private void initViews() {
        // Replaces the label text only when the stored value is non-empty; otherwise the layout's
        // own text stays.
        String messagePayU = Util.getValueFromDatabase("add_card_payu_description");
        if (!messagePayU.isEmpty()) mLabPayu.setText(messagePayU);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any returned data that carries the scanner's result.
        if (data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            // A formatted "4111 1111 1111 1111" becomes "4111111111111111". Setting it on the
            // field runs brand detection through cardNumberWatcher.
            String cardNumber = scanResult.getFormattedCardNumber().replace(" ", "");
            String cardName = scanResult.cardholderName;
            String cvv = scanResult.cvv;
            String expMonth = "";
            String expYear = "";
            if (scanResult.isExpiryValid()) {
                expMonth = String.valueOf(scanResult.expiryMonth);
                expYear = String.valueOf(scanResult.expiryYear);
            }
            mTxtCardNumber.setText(cardNumber);
        }

    }

    /**
     * Wired to the add label by the view binding. Loading is shown before either branch. Without
     * saving, a pay-form caller goes on to fetch cards with a null token, so no card matches and
     * SELECTED_CARD_TO_PAY is null.
     */
    @OnClick(R.id.lab_add)
    void addCard() {
        if (validFields()) {
            showLoading(getString(R.string.loading));
            if (mChkSaveCard.isChecked()) {
                saveCard();
            } else {
                returnResult(false, null);
            }

        }
    }

    private Card getCard() {
        // Splits on "/" and puts "20" before the year part, so "07/27" gives month 7 and year
        // 2027. validFields has already required two parts, but a non-numeric part still makes
        // parseInt throw.
        String[] expiration = mTxtCardExpirationDate.getText().toString().split("/");
        int expirationMonth = Integer.parseInt(expiration[0]);
        int expirationYear = Integer.parseInt("20" + expiration[1]);

        return new Card.BuilderAddCard()
                .addNumber(mTxtCardNumber.getText().toString())
                .addHolderName(mTxtUserName.getText().toString())
                .addExpiryMonth(expirationMonth)
                .addExpiryYear(expirationYear)
                .addCvc(mTxtCardCode.getText().toString())
                .addType(paymentMethod)
                .build();
    }

    private User buildPaymentezUser() {
        // Identifies the card owner by the email and member id kept in shared preferences.
        String email = SharedPreferencesHelper.loadString("com.android.android.mail");
        String id = SharedPreferencesHelper.loadString("com.android.android.member_id");
        return new User(email, id);
    }

    /**
     * Shows the verification dialog for the given token, and its callback receives a Boolean. On
     * success the token goes to returnResult with the verified flag. On failure the declined
     * message shows and the activity finishes without setResult, so the caller gets a cancelled
     * result.
     */
    private void showVerifyDialog(String resSecondaryToken) {

        VerifyPaymentezDialogFragment.Companion.newInstance(paymentMethod, resSecondaryToken, responseDialog -> {
            boolean isVerify = (boolean) responseDialog;
            if (isVerify) {
                AddCreditCardActivity.this.returnResult(true, resSecondaryToken);
            } else {
                Toast.makeText(AddCreditCardActivity.this, getString(R.string.msg_transaction_error_declined), Toast.LENGTH_LONG).show();
                finish();
            }
            // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }).show(getSupportFragmentManager(), "VerifyPaymentezDialogFragment");
    }

    /**
     * CARD_ADDED_SUCCESSFULLY is put only when verified, so a missing key means not verified. From
     * the pay form, the bundle moves on to the card fetch, which does the finishing; otherwise the
     * activity finishes here with RESULT_OK.
     */
    private void returnResult(boolean cardWasVerified, String resSecondaryToken) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (cardWasVerified)
            bundle.putBoolean(CARD_ADDED_SUCCESSFULLY, true);

        if (isCalledFromPayForm()) {
            getCreditCardToPay(bundle, resSecondaryToken);
        } else {
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getCreditCardToPay(Bundle bundle, String resSecondaryToken) {
        // Fetches the member's cards again and looks up the one with a matching token; an empty
        // list skips the search and returns a null card. Loading is dismissed inside the callback,
        // before the result is set.
        showLoading(getString(R.string.query_cards));
        String userId = SharedPreferencesHelper.loadString("com.android.android.member_id");
        CmkCore.getInstance().getPaymentezHelper().getCards(userId, true, cards -> {
            com.brisalin.cinemarkecuador.domain.CreditCard creditCard = null;
            dismissLoading();
            if(cards.size() > 0){
                creditCard = getCreditCardByToken(cards, resSecondaryToken);
            }
            returnCardSelected(bundle, creditCard);
            return Unit.INSTANCE;
        });
    }

    /**
     * Always finishes with RESULT_OK, even when creditCard is null. A null bundle, as passed after
     * a failed save, is replaced with an empty one.
     */
    private void returnCardSelected(Bundle bundle, com.brisalin.cinemarkecuador.domain.CreditCard creditCard) {
        Intent intent = new Intent();
        if (bundle == null) bundle = new Bundle();
        bundle.putParcelable(SELECTED_CARD_TO_PAY, creditCard);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps each card to the app's type and returns the first match, or null when none matches.
     */
    private com.brisalin.cinemarkecuador.domain.CreditCard getCreditCardByToken(List<Card> cards, String secondaryToken) {
        com.brisalin.cinemarkecuador.domain.CreditCard creditCard = null;
        for (Card paymentezCard: cards) {
            com.brisalin.cinemarkecuador.domain.CreditCard customCreditCard = CreditCardMapper.mapperCreditCardToken(paymentezCard);
            // Diners cards are matched by identification number, the rest by token id
            switch (customCreditCard.getPaymentMethod()){
                case "di":
                    if(customCreditCard.getIdentificationNumber().equals(secondaryToken)){
                        creditCard = customCreditCard;
                    }
                    break;
                default:
                    if(customCreditCard.getCreditCardTokenId().equals(secondaryToken)){
                        creditCard = customCreditCard;
                    }
                    break;
            }
            // Stopping at the first match means a later card with the same value cannot replace
            // it.
            if(creditCard != null){
                break;
            }
        }
        return creditCard;
    }

    private boolean isCalledFromPayForm() {
        // False when the intent has no extras or lacks the flag, since getBoolean defaults to
        // false.
        return (getIntent().getExtras() != null) ?
                getIntent().getExtras().getBoolean(IS_CALLED_FROM_PAY_FORM) : false;
    }

    /**
     * Sends the built card and user to the helper, whose callback always dismisses loading first.
     * When verification is needed, Diners cards pass the secondary token and other brands the main
     * token, which matches how getCreditCardByToken compares identification number against token
     * id. Otherwise a toast says whether the card was already registered or was declined, and a
     * pay-form caller gets an empty selection.
     */
    private void saveCard() {
        Card card = getCard();
        User user = buildPaymentezUser();

        CmkCore.getInstance().getPaymentezHelper().addCard(card, user, (isVerify, resToken, resSecondaryToken, moreInfo) -> {
            dismissLoading();
            if (isVerify) {
                if (paymentMethod.equals(CardType.DINERS_CLUB.getCardTypeName())) {
                    showVerifyDialog(resSecondaryToken);
                } else {
                    showVerifyDialog(resToken);
                }
            } else {
                boolean isRegisteredCard = isRegisteredCard(moreInfo);
                String message = (isRegisteredCard) ? getString(R.string.registered_card_message) :
                        getString(R.string.msg_transaction_error_declined);
                Toast.makeText(AddCreditCardActivity.this, message , Toast.LENGTH_LONG).show();
                if (isCalledFromPayForm()) {
                    returnCardSelected(null, null);
                }
            }
            return Unit.INSTANCE;
        });

    }

    private boolean isRegisteredCard(MoreInfo moreInfo) {
        // True only when every level of moreInfo down to the error type is non-null, and that type
        // contains the comparison text from resources.
        return moreInfo != null && moreInfo.getError() != null &&
                moreInfo.getError().getType() != null &&
                moreInfo.getError().getType().
                        contains(getString(R.string.text_registed_card_to_compare));
    }

    private boolean isValidCreditCard() {
        String mCardNumber = mTxtCardNumber.getText().toString();
        // On failure the number field is marked and validation stops in validFields.
        if (!CreditCardUtils.isValidCardNumber(mCardNumber)) {
            mTxtCardNumber.setError(getString(R.string.msg_invalid_credit_card));
            return false;
        }
        return true;
    }

    private boolean isValidCVV() {
        // Picks the CVV rule from the brand of the card number: Diners and Amex accept three or
        // more digits, other brands exactly three. The upper bound comes from the length filter
        // that selectTypeTrademark sets. For example, a Visa with "12" fails, and an Amex with
        // "123" or "1234" passes.
        String mCVV = mTxtCardNumber.getText().toString();
        if (CreditCardUtils.isDiners(mCVV)) {
            int numDigits = mTxtCardCode.getText().toString().length();
            if (numDigits < 3) {
                mTxtCardCode.setError(getString(R.string.msg_invalid_cvv));
                return false;
            }
        } else if (CreditCardUtils.isAmex(mCVV, false, null)) {
            int numDigits = mTxtCardCode.getText().toString().length();
            if (numDigits < 3) {
                mTxtCardCode.setError(getString(R.string.msg_invalid_cvv));
                return false;
            }
        } else {
            if (!CreditCardUtils.isAmex(mCVV, false, null)) {
                int numDigits = mTxtCardCode.getText().toString().length();
                if (numDigits != 3) {
                    mTxtCardCode.setError(getString(R.string.msg_invalid_cvv));
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sets paymentMethod and the start icon for the detected brand. A brand outside these cases
     * leaves paymentMethod unchanged and shows the icon loaded before the switch.
     */
    private void setTradeMark(CardType TradeMark) {

        Drawable icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.brand_dinners, null);
        Drawable icnChargcards = ResourcesCompat.getDrawable(getResources(), R.drawable.camera_grey_24, null);
        switch (TradeMark) {
            case VISA:
                paymentMethod = CardType.VISA.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_brand_visa, null);
                break;
            case DINERS_CLUB:
                paymentMethod = CardType.DINERS_CLUB.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_brand_diners, null);
                break;
            case MASTERCARD:
                paymentMethod = CardType.MASTERCARD.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_brand_mastercard, null);
                break;
            case DISCOVER:
                paymentMethod = CardType.DISCOVER.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_card_discover, null);
                break;
            case MAESTRO:
                paymentMethod = CardType.MAESTRO.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_card_maestro, null);
                break;
            case AMEX:
                paymentMethod = CardType.AMEX.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_brand_amex, null);
                break;
            case UNKNOWN:
                paymentMethod = CardType.UNKNOWN.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_card_black_24, null);
                break;
            case EMPTY:
                paymentMethod = CardType.EMPTY.getCardTypeName();
                icnCard = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_card_black_24, null);
                break;
            default:
                break;
        }
        // The camera icon is always placed at the end; it must stay non-null because the touch
        // listener reads its width.
        mTxtCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(icnCard, null, icnChargcards, null);
    }

    private void selectTypeTrademark(String cardNumber) {

        CardType TradeMark;
        // The promo flag from shared preferences is passed into brand detection.
        boolean discountPromo = SharedPreferencesHelper.loadBoolean("com.android.android.promo").booleanValue();

        TradeMark = CreditCardUtils.getCardType(cardNumber,discountPromo,null);

        // The CVV limit is set before the icon and paymentMethod are updated. UNKNOWN takes a
        // three-digit limit, and that branch catches a NullPointerException from setting the
        // filter or the icon.
        if (TradeMark != CardType.UNKNOWN) {
            // Amex and Diners allow a 4-digit CVV
            int cvvLenght = 3;
            if (TradeMark == CardType.AMEX || TradeMark == CardType.DINERS_CLUB) {
                cvvLenght = 4;
            }
            mTxtCardCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLenght)});
            setTradeMark(TradeMark);
        } else {
            try {

                mTxtCardCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                setTradeMark(TradeMark);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    private boolean isValidId() {
        // Accepts any document of six or more characters without checking its format, so "12345"
        // fails and "123456" passes.
        if (mTxtDocument.getText().toString().length() < 6) {
            mTxtDocument.setError(getString(R.string.msg_invalid_id));
            return false;
        }
        return true;
    }

    /**
     * Checks in this order and stops at the first failure, so only one field shows an error at a
     * time: document, name, number, CVV, expiry.
     */
    private boolean validFields() {
        if (!isValidId()) return false;
        if (!Util.isValidStringName(mTxtUserName.getText().toString())) {
            mTxtUserName.setError(getString(R.string.msg_invalid_name));
            return false;
        }
        if (!isValidCreditCard()) return false;
        if (!isValidCVV()) return false;

        // The expiration must hold both a month and a year part.
        if (mTxtCardExpirationDate.getText().toString().split("/").length < 2) {
            mTxtCardExpirationDate.setError("");
            return false;
        }

        return true;
    }

    void scanCard() {
        // The scan result comes back through onActivityResult.
        IntentHelper.openCardScanner(this, REQUEST_CODE_SCAN);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Builds MM/ as the user types. A single digit above 1, such as "5", becomes "05/". Two
        // digits such as "07" gain a slash when the previous text had none, and a month above 12
        // clears the field and shows a toast. When the previous text ended in "/", two characters
        // mean the slash was just deleted, so "07/" backspaced to "07" becomes "0".
        String working = s.toString();
        if (s.length() == 2 && !mLastInput.endsWith("/")) {
            int month = Integer.parseInt(working);
            if (month <= 12) {
                // Each setText runs this method again on the new text; at three characters no
                // branch matches, so that nested pass only records mLastInput.
                mTxtCardExpirationDate.setText(mTxtCardExpirationDate.getText().toString() + "/");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            } else {
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
                Toast.makeText(AddCreditCardActivity.this, getString(R.string.msg_invalid_month), Toast.LENGTH_LONG).show();
            }
        } else if (s.length() == 2 && mLastInput.endsWith("/")) {
            int month = Integer.parseInt(working);
            if (month <= 12) {
                mTxtCardExpirationDate.setText(mTxtCardExpirationDate.getText().toString().substring(0, 1));
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            } else {
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
                Toast.makeText(AddCreditCardActivity.this, getString(R.string.msg_invalid_month), Toast.LENGTH_LONG).show();
            }
        } else if (s.length() == 1) {
            if (Integer.parseInt(working) > 1) {

                mTxtCardExpirationDate.setText("0" + mTxtCardExpirationDate.getText().toString() + "/");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            }
        }
        // Recorded after any rewrite, so the next pass compares against what the field now holds.
        mLastInput = mTxtCardExpirationDate.getText().toString();
    }


    /**
     * method used when clicking the try again button
     */
    @Override
    public void onRetryConnection() {
        // Retries the whole save, rebuilding the card from the current fields. Loading is shown
        // again because saveCard's callback dismisses it.
        showLoading(getString(R.string.updating_user_loading_message));
        saveCard();
    }

    /**
     * show the dialog that it will notify the user that there is no internet.
     */
    public void showNoInternetDialog() {
        NoInternetConnection noInternetDialog = NoInternetConnection.newInstance(false);
        noInternetDialog.show(getSupportFragmentManager(), "dialog_no_internet");
    }

    // a tap on the card number's end drawable opens the card scanner
    private void setDrawableCardNumberListener() {
        mTxtCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift is handled. It counts as a scan tap when its raw X is within
                // the end icon's width of the field's right edge: with right 1000 and width 72,
                // that is X from 928. Other touches return false, so the field keeps normal
                // editing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mTxtCardNumber.getRight() - mTxtCardNumber.getCompoundDrawables()[2].getBounds().width())) {
                        scanCard();
                        return true;
                    }

                }
                return false;

            }
        });

    }

}
