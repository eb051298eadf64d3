/*
 * Runs the last step of a ticket purchase. It shows the film, session, seats, tickets, concessions
 * and fees taken from the Reserve and from the cart's order, collects buyer details, and lets the
 * user choose a payment source: a new card, a saved card, a tokenized card, or the zero-total
 * voucher path. onCreate reads the arguments and the host activity's order, and onViewCreated
 * fills the views in a fixed order. A pay attempt enters at checkPaymentMethod, which sets
 * paymentMethod; doPayment validates the form and doPurchase picks the payment path. Each path
 * builds payment params and starts a fresh PaymentController. The controller's OrderStatusUpdater
 * callbacks drive the outcome: success, decline, refund, or the extra verification loop tracked by
 * dinersStatus.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.PurchaseOrReserveFinished;
import com.brisalin.cinemarkecuador.domain.Refund;
import com.brisalin.cinemarkecuador.domain.RequestReserve;
import com.brisalin.cinemarkecuador.domain.Reserve;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.mapper.CreditCardMapper;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.PurchasesSubscriptions;
import com.brisalin.cinemarkecuador.paymentez.DinersStatus;
import com.brisalin.cinemarkecuador.paymentez.OrderPaymentAdapter;
import com.brisalin.cinemarkecuador.paymentez.PaymentMethod;
import com.brisalin.cinemarkecuador.paymentez.ResponseVerifyPayment;
import com.brisalin.cinemarkecuador.ui.activities.ActivityPolicyDataManagement;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.CardsAdapter;
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsFinishedAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CVVDialog;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyDinersDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.CardCreditView;
import com.brisalin.cinemarkecuador.ui.views.NumberPickerDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;
import com.brisalin.cinemarkecuador.ui.views.ViewHelperTicketType;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;
import com.brisalin.cinemarkecuador.util.AppConstants;
import com.brisalin.cinemarkecuador.util.CardType;
import com.brisalin.cinemarkecuador.util.ConnectivityHelper;
import com.brisalin.cinemarkecuador.util.CreditCardUtils;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.gson.Gson;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.payment.PaymentParams;
import com.garnolix.ckc.domain.payment.co.payu.Buyer;
import com.garnolix.ckc.domain.payment.ec.paymentez.Card;
import com.garnolix.ckc.domain.payment.ec.paymentez.Order;
import com.garnolix.ckc.domain.payment.ec.paymentez.PaymentezPayload;
import com.garnolix.ckc.domain.payment.ec.paymentez.PaymentezTokenizationPayload;
import com.garnolix.ckc.domain.payment.ec.paymentez.User;
import com.garnolix.ckc.domain.payment.vista.PaymentInfo;
import com.garnolix.ckc.domain.payment.vista.Vista;
import com.garnolix.ckc.domain.payment.vista.VistaBody;
import com.garnolix.ckc.domain.responses.VistaOrder;
import com.garnolix.ckc.payment.OrderStatusUpdater;
import com.garnolix.ckc.payment.PaymentController;
import com.garnolix.ckc.payment.PaymentType;
import com.garnolix.ckc.payment.status.StatusMessage;
import com.garnolix.ckc.payment.status.error_processor.CkcError;
import com.garnolix.ckc.payment.status.error_processor.ec.model.ResponsePaymentezPay;
import com.garnolix.ckc.payment.status.result.SuccessfulPaymentResponse;
import com.garnolix.ckc.tokenization.PaymentezHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements the alert dialog listener so that the close button of the error dialog reaches
 * onNeutralClick; the positive and negative callbacks do nothing.
 */
public class PurchaseConfirmFragment extends BaseFragment
    implements CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener {

  @BindView(R.id.label_payment_method)
  TextView textPaymentMethod;

  @BindView(R.id.content_payu)
  LinearLayout includePaymentLayout;

  @BindView(R.id.panel_seats)
  LinearLayout mPanelSeats;

  @BindView(R.id.panel_order_info)
  LinearLayout mPanelOrderInfo;

  @BindView(R.id.panel_formats)
  LinearLayout mPanelFormat;

  @BindView(R.id.rv_concessions_tickets_detail)
  RecyclerView mRecyclerTicketsConcessions;

  @BindView(R.id.lab_date)
  TextView mLabDate;

  @BindView(R.id.lab_header_concessions)
  TextView mLabHeaderConcessions;

  @BindView(R.id.img_film)
  ImageView mFilmImage;

  @BindView(R.id.lab_theater)
  TextView mLabTheater;

  @BindView(R.id.lab_film_title)
  TextView mFilmTitle;

  @BindView(R.id.lab_tickets_prices)
  TextView mLabTicketsPrices;

  @BindView(R.id.lab_tax_tickets_prices)
  TextView mLabTaxTickets;

  @BindView(R.id.panel_tax_tickets)
  LinearLayout mPanelTaxTickets;

  @BindView(R.id.txtIdentificationNumber)
  TextInputLayout txtIdentificationNumber;

  @BindView(R.id.rb__save_card)
  RadioButton radioButtonSaveCard;

  @BindView(R.id.rb__payment_method)
  RadioButton radioButtonPaymentCard;

  @BindView(R.id.chkTermConditions)
  CheckBox mChkTermConditions;

  @BindView(R.id.edit_names_purchase)
  CustomTextInputEditText editNames;

  @BindView(R.id.edit_number_phone)
  CustomTextInputEditText editNumberPhone;

  @BindView(R.id.edit_last_name_purchase)
  CustomTextInputEditText editLastNames;

  @BindView(R.id.card_credit_tickets_view)
  CardCreditView cardCreditView;

  @BindView(R.id.txtNumberCardSave)
  TextViewBold txtNumberCardSave;

  @BindView(R.id.txtNameCardSave)
  TextViewBold txtNameCardSave;

  @BindView(R.id.lab_terms)
  TextView mLabTerms;

  @BindView(R.id.rd_saved_card_tokenized)
  RadioButton radioButtonSaveCardTokenized;

  @BindView(R.id.rv_concessions_tickets)
  RecyclerView mRecyclerConcessions;

  @BindView(R.id.expandableInfoCard)
  ExpandableLayout expandableInfoCard;

  @BindView(R.id.edit_email_purchase)
  CustomTextInputEditText editEmailPurchase;

  @BindView(R.id.edit_identification_number)
  CustomTextInputEditText editIdentificationNumber;

  @BindView(R.id.imgCardSaveType)
  ImageView imgCardSaveType;

  @BindView(R.id.btn_change_card)
  ImageView buttonChangeCard;

  @BindView(R.id.includeBillingInformation)
  LinearLayout includeBillingInformation;

  @BindView(R.id.panel_includeCreditCard)
  LinearLayout includeCreditCard;

  @BindView(R.id.panel_includeTokenizedCard)
  LinearLayout includeTokenizedCard;

  @BindView(R.id.includePaymentMethod)
  LinearLayout includePaymentMethod;

  @BindView(R.id.lab_tickets)
  TextView mLabTickets;

  @BindView(R.id.txtNumberCardSaveTokenized)
  TextViewBold txtNumberCardSaveTokenized;

  @BindView(R.id.imgCardSaveTypeTokenized)
  ImageView imgCardSaveTypeTokenized;

  @BindView(R.id.btn_change_card_tokenized)
  ImageView buttonChangeCardTokenized;

  @BindView(R.id.txt_card_code_tokenized)
  CustomTextInputEditText txtCardCodeToken;

  @BindView(R.id.input_text_card_code_tokenized)
  TextInputLayout textInputCardCodeToken;

  @BindView(R.id.panel_tax)
  RelativeLayout mPanelTax;

  @BindView(R.id.lab_tax)
  TextView mLabTax;

  @BindView(R.id.lab_tokenized_card)
  TextViewBold lab_choice_card_tokenized;

  @BindView(R.id.lab_dash_saved_cards)
  View line_dash;

  @BindView(R.id.lab_saved_cards)
  TextViewBold label_saved_cards;

  @BindView(R.id.lab_add_new_card)
  TextViewBold label_add_new_card;

  static final String PAYMENT_SERVICE_PAYU = "pay_u";

  private FirebaseFirestore mFirebaseDb;

  public static final String COLLECTION_PATH = "cmkapp_log";
  public static final String DOCUMENT_PATH = "purchase";
  public static final String PURCHASE_FLOW_STEP = "PANTALLA PAGO";

  /**
   * Set by newInstance on the field rather than through the arguments bundle. sendAnalyticsVista
   * writes its request and response JSON into this same bundle before logging it.
   */
  private Bundle mContentAnalytics;

  /**
   * Film and chosen session, read from the "key_refund" argument. Its isHasAccount flag decides
   * whether stored profile data is prefilled and whether saved cards are queried.
   */
  private FilmByCity mFilmSelected;

  /**
   * Source of the ticket list, seats, concessions, concession fee, promo BIN and ticket type used
   * by every loader and by the success summary.
   */
  private Reserve mReserve;

  /**
   * Request code given to each dialog built by showErrorDialog; onNeutralClick acts only on this
   * code.
   */
  public static final int TRANSACTION_PAYMENT_ERROR = 1;

  /**
   * Receives reserveFinished after a successful payment and onReportRefundPayment when the gateway
   * reports a refund.
   */
  private PurchaseTariffFragment.onProcessFinished listener;

  /**
   * Request code passed to the card scanner; onActivityResult reads the scan extra under this
   * code.
   */
  public static final int REQUEST_CODE_SCAN = 201;

  /**
   * Reservation request read from the arguments. Its surcharge string, seat text, description and
   * value feed the fee panel, the success summary, the order description and the purchase
   * analytics.
   */
  private RequestReserve request;

  static final int REQUEST_CHANGE_CARD = 102;

  /**
   * Ticket surcharge in cents; loadTickets divides it by 100 for display, so 75 is shown as 0.75.
   */
  private int mSurchage;

  /**
   * Payment source chosen in checkPaymentMethod. doPayment, doPurchase, getPaymentType, buildCard
   * and buildVista read it; the voucher path never sets or reads it.
   */
  private PaymentMethod paymentMethod;

  /**
   * Host activity cast in onCreate. It holds the purchase state that blocks option changes while
   * PROCESSING, the session timer checked on redirects, and the cart processor that supplies
   * vistaOrder.
   */
  private NewPurchaseActivity newPurchaseActivity;

  /**
   * Verification progress. It starts at WITHOUT_STARTING, becomes SENT when the verification
   * dialog confirms, and becomes CANCEL on cancel, error or refund. A redirect result opens the
   * dialog again only from WITHOUT_STARTING or CANCEL.
   */
  private DinersStatus dinersStatus = DinersStatus.WITHOUT_STARTING;

  /**
   * Replaced on every payment attempt. The verification callback and the URL_REDIRECT branch call
   * checkOrderStatus on whichever controller was created last.
   */
  private PaymentController paymentController;

  /**
   * Taken from CmkCore in onCreate; queryCards uses it to fetch the member's tokenized cards.
   */
  private PaymentezHelper paymentezHelper;

  /**
   * Cart order from the host activity, with amounts in cents. It is used for totals, fees, the
   * order description and refunds; when it is null, loadTickets closes the activity.
   */
  private VistaOrder vistaOrder;

  /**
   * Saved cards used by the TOKEN option. queryCreditCards selects the first one by default, and
   * the list is handed to MyCardsActivity by changeCard.
   */
  private ArrayList<CreditCard> mUserCreditCards = new ArrayList<>();

  /**
   * Card charged by the TOKEN option. buildCard splits its number at ".." into a BIN part and a
   * trailing part, so the number must contain that separator.
   */
  private CreditCard mCreditCardToPay;

  /**
   * All tokenized cards returned by queryCards, mapped to CreditCard, including pending ones.
   */
  private ArrayList<CreditCard> mUserTokenizedCards = new ArrayList<>();

  /**
   * Card charged by the TOKENIZED_CARD option. It is the first non-pending card from queryCards or
   * the card returned from the card list; while it is null, checkPaymentMethod rejects that
   * option.
   */
  private CreditCard mCreditTokenizedCardToPay = null;

  private String nameCountry = "";

  String bankReference;

  String transactionId;

  /**
   * Film, request and reserve go into the arguments bundle under the keys that onCreate reads
   * back. The analytics bundle, listener and surcharge are assigned straight to fields.
   */
  public static PurchaseConfirmFragment newInstance(
      Bundle content,
      FilmByCity paramsReport,
      RequestReserve requestReserve,
      Reserve reserve,
      PurchaseTariffFragment.onProcessFinished processListener,
      int surchage) {
    PurchaseConfirmFragment fragment = new PurchaseConfirmFragment();
    Bundle args = new Bundle();
    fragment.mContentAnalytics = content;
    fragment.listener = processListener;
    fragment.mSurchage = surchage;
    args.putParcelable("key_refund", paramsReport);
    args.putParcelable("com.android.cinemark.PARAM_RESERVE_FINISHED", requestReserve);
    args.putParcelable("com.android.cinemark.PARAM_RESERVE", reserve);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseFirestoreSettings settings =
        new FirebaseFirestoreSettings.Builder().build();
    // Arguments must have been set by newInstance; all three values are read here once and kept in
    // fields for the fragment's lifetime.
    mFilmSelected = getArguments().getParcelable("key_refund");
    mReserve = getArguments().getParcelable("com.android.cinemark.PARAM_RESERVE");
    request = getArguments().getParcelable("com.android.cinemark.PARAM_RESERVE_FINISHED");
    // The cast requires the host to be NewPurchaseActivity; any other host throws
    // ClassCastException here.
    newPurchaseActivity = (NewPurchaseActivity) getActivity();
    paymentezHelper = CmkCore.getInstance().getPaymentezHelper();
    // Order is read once. Later steps use this snapshot, and loadTickets checks it for null before
    // any amount is shown.
    vistaOrder = newPurchaseActivity.currentShoppingCartProcessor.getOrder();
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_confirm_purchase, container, false);
    setHasOptionsMenu(true);
    ButterKnife.bind(this, rootView);
    // Loading stays visible until loadViews (guest path), loadPaymentForm or one of the card
    // queries calls dismissLoading.
    showLoading(getString(R.string.loading));
    // An empty listener still makes the root view clickable, so taps are consumed here instead of
    // reaching views under the fragment.
    rootView.setOnClickListener((view) -> {
    });
    return rootView;
  }

  /**
   * Shows the concessions header and list only when the reserve has concessions;
   * loadConcessionsTickets may show the same header for packages.
   */
  private void loadConcessions() {
    if (!(mReserve.getmConcessions().isEmpty())) {
      mLabHeaderConcessions.setVisibility(View.VISIBLE);
      RecyclerView.LayoutManager layoutManagerDetail = new LinearLayoutManager(getContext());
      mRecyclerConcessions.setLayoutManager(layoutManagerDetail);
      mRecyclerConcessions.setItemAnimator(new DefaultItemAnimator());
      mRecyclerConcessions.setAdapter(new ConcessionsFinishedAdapter(getContext(), mReserve.getmConcessions(), false));
    }
  }

  /**
   * Builds two parallel columns, descriptions and prices, one line per ticket with a quantity
   * above zero. The price uses getQty while the "xN" suffix uses getQuantitySelected; for example,
   * price 5.0 with qty 2 adds a price of 10.0 and a description such as "Adult x2".
   */
  private void loadTickets() {
    StringBuilder tickets = new StringBuilder();
    StringBuilder ticketValues = new StringBuilder();
    for (int i = 0; i < mReserve.getTicketList().size(); i++) {
      Ticket ticket = mReserve.getTicketList().get(i);
      if (ticket.getQty() > 0) {
        double value = ticket.getTicketPrice() * ticket.getQty();
        ticketValues.append(Util.removeDecimals(value));
        tickets.append(ticket.getDescription()).append(" ");
        if (ticket.getQuantitySelected() > 1) {
          tickets.append("x").append(ticket.getQuantitySelected());
        }
        if ((i + 1) != mReserve.getTicketList().size()) {
          tickets.append("\n");
          ticketValues.append("\n");
        }
      }
    }
    // Without an order nothing else is filled: a general error toast is shown and the host
    // activity is finished.
    if (vistaOrder == null) {
      Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT)
          .show();
      getActivity().finish();
    } else {
      // Converts the surcharge from cents to units, e.g. 150 becomes 1.5 before
      // Util.removeDecimals formats it.
      Double charge = mSurchage / 100D;
      mLabTaxTickets.setText(Util.removeDecimals(charge));
      if (mReserve.getFeeConcession() != null) {
        mLabTax.setText(Util.removeDecimals(mReserve.getFeeConcession()));
      }

      // The ticket fee panel hides only when getRecargoVenta() is exactly the string "0"; a value
      // such as "0.00" keeps it visible.
      if (request.getRecargoVenta().equals("0")) {
        mPanelTaxTickets.setVisibility(View.GONE);
      }

      // The concession fee panel hides when the fee is null or zero; a non-null fee was already
      // written to mLabTax above.
      if (mReserve.getFeeConcession() == null || mReserve.getFeeConcession() == 0) {
        mPanelTax.setVisibility(View.GONE);
      }

      mLabTickets.setText(tickets.toString());
      mLabTicketsPrices.setText(ticketValues.toString());
    }
  }

  /**
   * Concatenates, without separators, the descriptions of every ticket in the given area,
   * regardless of quantity.
   */
  private String getTicketsByAreaCode(List<Ticket> tickets, String areaCode) {
    StringBuilder description = new StringBuilder();
    for (Ticket ticket : tickets) {
      if (ticket.getAreaCategoryCode().equals(areaCode)) {
        description.append(ticket.getDescription());
      }
    }
    return description.toString();
  }

  /**
   * Returns the seat text of the first ticket in the area, or "" when no ticket matches.
   */
  private String getChairsByAreaCode(List<Ticket> tickets, String areaCode) {
    for (Ticket ticket : tickets) {
      if (ticket.getAreaCategoryCode().equals(areaCode)) {
        return ticket.getmChair();
      }
    }
    return "";
  }

  /**
   * Collects the distinct area codes, in first-seen order, of tickets with at least one selected,
   * then adds one seat panel per area. For example, tickets in areas A, B, A with selections give
   * two panels, A then B.
   */
  private void loadSeats() {
    ArrayList<String> areaCodeDone = new ArrayList<>();
    for (Ticket ticket : mReserve.getTicketList()) {
      if (ticket.getQuantitySelected() > 0) {
        if (!areaCodeDone.contains(ticket.getAreaCategoryCode())) {
          areaCodeDone.add(ticket.getAreaCategoryCode());
        }
      }
    }

    for (String areaCodeToProcess : areaCodeDone) {
      String ticket = getTicketsByAreaCode(mReserve.getTicketList(), areaCodeToProcess);
      String chairs = getChairsByAreaCode(mReserve.getTicketList(), areaCodeToProcess);
      View panelSeatType = ViewHelperTicketType.buildSeatType(getContext(), ticket, chairs);
      mPanelSeats.addView(panelSeatType);
    }
  }

  /**
   * With RESULT_OK, codes 101 (add card) and 203 (tokenized card list) go to
   * processTokenizedCreditCard, and any other code, such as 202 from changeCard, goes to
   * continueOldValidation. The scanner branch is checked only when the result code is not
   * RESULT_OK.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 101 || requestCode == 203) {
        processTokenizedCreditCard(data);
      } else {
        continueOldValidation(requestCode, data);
      }
    } else if (requestCode == REQUEST_CODE_SCAN) {
      // The scan result carries the number with spaces; removing them turns "1234 5678" into
      // "12345678" before it goes to the card view.
      if (data != null && data.hasExtra("io.card.payment.scanResult")) {
        io.card.payment.CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

        String resultDisplayStr;
        resultDisplayStr = scanResult.getFormattedCardNumber().replace(" ", "");

        String month = "";
        String year = "";
        if (scanResult.isExpiryValid()) {
          month = String.valueOf(scanResult.expiryMonth);
          year = String.valueOf(scanResult.expiryYear);
        }

        cardCreditView.setNumberCard(resultDisplayStr);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Clears the selection flag on the current saved cards. It then either takes the new list and
   * chosen card from the extras and redraws the card panel, or queries the cards again. It
   * requires data with non-null extras.
   */
  private void continueOldValidation(int requestCode, Intent data) {
    for (CreditCard creditCard : mUserCreditCards) {
      creditCard.setSelected(false);
    }

    if (data.getExtras().containsKey("param.card.list")) {
      mUserCreditCards = data.getExtras().getParcelableArrayList("param.card.list");
      mCreditCardToPay = data.getExtras().getParcelable("param.card.added");
      loadDataCard();
    } else {
      queryCreditCards();
    }

    if (requestCode == 101) {
      mUserCreditCards.add(mCreditCardToPay);
    }
  }

  /**
   * Hides the fee and order info panels and shows the payment layout; for a voucher order it also
   * hides the method choice and its label.
   */
  public void showPaymentLayout() {
    mPanelTax.setVisibility(View.GONE);
    mPanelOrderInfo.setVisibility(View.GONE);

    if (isFromVoucherTicket()) {
      includePaymentLayout.setVisibility(View.VISIBLE);
      includePaymentMethod.setVisibility(View.GONE);
      textPaymentMethod.setVisibility(View.GONE);
    } else {
      includePaymentLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Writes into mContentAnalytics itself, so the request and response keys stay in that bundle for
   * later events.
   */
  private void sendAnalyticsVista(String request, String response, String event) {
    Bundle eventBundle = mContentAnalytics;
    eventBundle.putString("Jsonenvio", request);
    eventBundle.putString("Jsonrespuesta", response);
    mAnalytics.logEvent(event, eventBundle);
  }

  /**
   * The loaders run in this order. loadViews starts the saved-card query and fills the header,
   * loadTickets may finish the activity when there is no order, and loadPaymentForm dismisses the
   * initial loading.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadFormats(mFilmSelected, mPanelFormat);
    loadViews();
    loadSeats();
    loadConcessions();
    loadConcessionsTickets();
    loadTickets();
    loadMsgConditions();
    loadPaymentForm();
    setupListenerRadioButton();
  }

  /**
   * Same as loadConcessions but for concession packages, shown in their own list under the shared
   * header.
   */
  private void loadConcessionsTickets() {
    if (!(mReserve.getMConcessionsPackage().isEmpty())) {
      mLabHeaderConcessions.setVisibility(View.VISIBLE);
      RecyclerView.LayoutManager layoutManagerDetail = new LinearLayoutManager(getContext());
      mRecyclerTicketsConcessions.setLayoutManager(layoutManagerDetail);
      mRecyclerTicketsConcessions.setItemAnimator(new DefaultItemAnimator());
      mRecyclerTicketsConcessions.setAdapter(
          new ConcessionsFinishedAdapter(getContext(), mReserve.getMConcessionsPackage(), false));
    }
  }

  /**
   * Wires the card view callbacks for scanner, installments and CVV help; each returns
   * Unit.INSTANCE because the view takes Kotlin function types. The new-card form starts collapsed
   * until the new-card option is chosen.
   */
  private void loadPaymentForm() {
    dismissLoading();
    expandableInfoCard.collapse();
    // The card view receives every BIN listed by any ticket, collected by getBinesByTicket.
    cardCreditView.setBines(getBinesByTicket());
    cardCreditView.setClickCameraRead(() -> {
      IntentHelper.openCardScanner(getActivity(), REQUEST_CODE_SCAN);
      return Unit.INSTANCE;
    });
    cardCreditView.setOnclickInstallments(() -> {
      showNumberPicker();
      return Unit.INSTANCE;
    });
    cardCreditView.setClickHelp(() -> {
      showDialogOnTop(CVVDialog.newInstance());
      return Unit.INSTANCE;
    });

    cardCreditView.hideNumberInstallments();

    // The card icon and the change button both open the saved-card list through changeCard.
    imgCardSaveType.setOnClickListener((v) -> {
      changeCard();
    });

    buttonChangeCard.setOnClickListener((v) -> {
      changeCard();
    });

    label_add_new_card.setOnClickListener((v) -> {
      addNewCard();
    });

    // The tokenized card section is considered only when the reserve carries no promo BIN.
    if (mReserve.getBinSelected() == null) {

      validIfHasToShowTokenizedCards();
    }
  }

  /**
   * for select number instalments
   */
  private void showNumberPicker() {
    // Offers 1 to 24 installments and writes the choice into the card view as text. The second
    // callback, for concessions, does nothing here.
    NumberPickerDialogFragment fragment =
        NumberPickerDialogFragment.newInstance(new NumberPickerDialogFragment.OnCountSelectedListener() {
          @Override public void onCountSelected(int selectedNumber) {
            cardCreditView.setNumberInstallments(String.valueOf(selectedNumber));
          }

          @Override public void onCountSelected(int selectedNumber, Ticket concession) {
          }
        }, 1, 24, getString(R.string.lab_select_installments_number));
    // Added through the child fragment manager, so the picker belongs to this fragment rather than
    // to the activity.
    getChildFragmentManager().beginTransaction()
        .add(fragment, "fragment_numberPicker")
        .commit();
  }

  /**
   * Opens MyCardsActivity with the current saved cards under "user.list.cards". Request 202
   * returns through onActivityResult to continueOldValidation.
   */
  private void changeCard() {
    Bundle params = new Bundle();
    params.putParcelableArrayList("user.list.cards", mUserCreditCards);
    Intent intent = new Intent(getContext(), MyCardsActivity.class);
    intent.putExtras(params);
    startActivityForResult(intent, 202);
  }

  /**
   * Expands only when collapsed, so repeated clicks do not restart the animation.
   */
  private void expandCreditCart() {
    if (!(expandableInfoCard.isExpanded())) {
      expandableInfoCard.expand();
    }
  }

  private void collapseCreditCart() {
    if (expandableInfoCard.isExpanded()) {
      expandableInfoCard.collapse();
    }
  }

  /**
   * The three option radio buttons are not grouped. Each click handler unchecks the other two
   * through the enable methods. The CVV field is enabled only for the tokenized option, and
   * disabled again when either other option is chosen.
   */
  private void setupListenerRadioButton() {
    radioButtonPaymentCard.setOnClickListener((v) -> {
      textInputCardCodeToken.setErrorEnabled(false);
      txtCardCodeToken.setEnabled(false);
      enablePaymentCard();
    });

    radioButtonSaveCard.setOnClickListener((v) -> {
      textInputCardCodeToken.setErrorEnabled(false);
      txtCardCodeToken.setEnabled(false);
      enableSaveCard();
    });

    radioButtonSaveCardTokenized.setOnClickListener((v) -> {
      txtCardCodeToken.setEnabled(radioButtonSaveCardTokenized.isChecked());
      txtCardCodeToken.setEnabled(true);
      enableSaveCardTokenized();
    });

    // Any edit to the CVV field clears the error that doPayment sets when fewer than three
    // characters were entered.
    txtCardCodeToken.addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        textInputCardCodeToken.setErrorEnabled(false);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textInputCardCodeToken.setErrorEnabled(false);
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        textInputCardCodeToken.setErrorEnabled(false);
      }
    });
  }

  /**
   * Ignored while the purchase is PROCESSING, so the selection cannot change mid-payment. It
   * unchecks the other options, greys the tokenized label and expands the new-card form. The
   * chosen panel gets bg_white_border and the others bg_white_border_black.
   */
  private void enablePaymentCard() {
    if (newPurchaseActivity.getStatePurchase() != NewPurchaseActivity.PurchaseStates.PROCESSING) {
      radioButtonSaveCard.setChecked(false);
      radioButtonSaveCardTokenized.setChecked(false);
      lab_choice_card_tokenized.setTextColor(getResources().getColor(R.color.gray));
      expandCreditCart();
      changeSelectionMethodPayment(R.drawable.bg_white_border_black, R.drawable.bg_white_border,
          R.drawable.bg_white_border_black, R.drawable.bg_white_border_black);
    }
  }

  /**
   * Same guard as enablePaymentCard. It selects the saved-card option, collapses the new-card form
   * and highlights the saved-card panel.
   */
  private void enableSaveCard() {
    if (newPurchaseActivity.getStatePurchase() != NewPurchaseActivity.PurchaseStates.PROCESSING) {
      radioButtonPaymentCard.setChecked(false);
      radioButtonSaveCardTokenized.setChecked(false);
      lab_choice_card_tokenized.setTextColor(getResources().getColor(R.color.gray));
      collapseCreditCart();
      changeSelectionMethodPayment(R.drawable.bg_white_border, R.drawable.bg_white_border_black,
          R.drawable.bg_white_border_black, R.drawable.bg_white_border_black);
    }
  }

  /**
   * Same guard. It selects the tokenized option, colours its label with the primary colour,
   * collapses the new-card form and highlights the tokenized panel.
   */
  private void enableSaveCardTokenized() {
    if (newPurchaseActivity.getStatePurchase() != NewPurchaseActivity.PurchaseStates.PROCESSING) {
      radioButtonPaymentCard.setChecked(false);
      radioButtonSaveCard.setChecked(false);
      lab_choice_card_tokenized.setTextColor(getResources().getColor(R.color.colorPrimary));
      collapseCreditCart();
      changeSelectionMethodPayment(R.drawable.bg_white_border_black,
          R.drawable.bg_white_border_black, R.drawable.bg_white_border_black,
          R.drawable.bg_white_border);
    }
  }

  /**
   * Called with false when a pay attempt starts and with true on every rejection and in each
   * status callback, so the options unlock after any outcome.
   */
  private void enablePayOptions(boolean enable) {
    radioButtonPaymentCard.setEnabled(enable);
    radioButtonSaveCard.setEnabled(enable);
    radioButtonSaveCardTokenized.setEnabled(enable);
  }

  /**
   * panelCashBack sets the saved-card panel includeCreditCard, panelPaymentMethod sets the
   * new-card panel, and panelTokenizedCard sets the tokenized panel.
   */
  private void changeSelectionMethodPayment(int panelCashBack, int panelPaymentMethod,
      int panelGitCard, int panelTokenizedCard) {
    includeCreditCard.setBackground(getResources().getDrawable(panelCashBack));
    includePaymentMethod.setBackground(getResources().getDrawable(panelPaymentMethod));
    includeTokenizedCard.setBackground(getResources().getDrawable(panelTokenizedCard));
  }

  /**
   * Union of the BIN lists of all tickets. Tickets with a null list are skipped, and duplicates
   * are kept.
   */
  private ArrayList<String> getBinesByTicket() {
    ArrayList<String> bines = new ArrayList<>();
    for (Ticket ticket : mReserve.getTicketList()) {
      if (ticket.getBinesForCards() != null) {
        bines.addAll(ticket.getBinesForCards());
      }
    }
    return bines;
  }

  /**
   * Only account holders get the names, email, phone and document prefilled from shared
   * preferences; guests start with empty fields.
   */
  private void loadUserData() {
    if (mFilmSelected.isHasAccount()) {
      editNames.setText(SharedPreferencesHelper.loadString("com.android.android.name"));
      editLastNames.setText(SharedPreferencesHelper.loadString("com.android.android.lastname"));
      editEmailPurchase.setText(SharedPreferencesHelper.loadString("com.android.android.mail"));
      editNumberPhone.setText(SharedPreferencesHelper.loadString("com.android.android.phone"));
      editIdentificationNumber.setText(SharedPreferencesHelper.loadString("com.android.android.document"));
    }
  }

  /**
   * Builds one string from the purchase text, the policy text and the terms text, then marks two
   * clickable spans. The first span starts one character after the purchase text, past the space;
   * with a purchase text of 10 characters and a policy text of 6, it covers offsets 11 to 17. The
   * second span covers the last characters, as many as the terms text has.
   */
  private void loadMsgConditions() {
    Spannable str = new SpannableString(getString(R.string.msg_purchase)
        + " "
        + getString(R.string.police)
        + ", "
        + getString(R.string.msg_terms));
    str.setSpan(createSpan(0), getString(R.string.msg_purchase).length() + 1,
        getString(R.string.police).length() + getString(R.string.msg_purchase).length() + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    str.setSpan(createSpan(1), str.length() - getString(R.string.msg_terms).length(), str.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    mLabTerms.setText(str);
    // LinkMovementMethod is needed for ClickableSpan clicks to be delivered by the TextView.
    mLabTerms.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void goToPolicyDataManagement() {
    startActivity(new Intent(getContext(), ActivityPolicyDataManagement.class));
  }

  /**
   * Codes 0 and 1 both open the policy screen, and any other code does nothing. updateDrawState
   * keeps the default link styling.
   */
  private ClickableSpan createSpan(final int code) {
    return new ClickableSpan() {
      @Override public void onClick(View view) {
        if (code == 0 || code == 1) {
          goToPolicyDataManagement();
        }
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
      }
    };
  }

  /**
   * Returns false with a long toast when the terms box is unchecked.
   */
  private boolean isCheckedTerms() {
    if (mChkTermConditions.isChecked()) {
      return true;
    } else {
      Toast.makeText(getContext(), getString(R.string.msg_required_terms_and_conditions),
          Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * Entry point for a pay attempt. The voucher path goes straight to validation without touching
   * the options. Otherwise the options are disabled first, and each rejection below re-enables
   * them. The tokenized option also needs a selected non-pending card.
   */
  public void checkPaymentMethod() {

    if (isFromVoucherTicket()) {
      validatePayment();
    } else {

      enablePayOptions(false);
      if (radioButtonPaymentCard.isChecked()) {
        paymentMethod = PaymentMethod.CREDIT_CARD;
        validatePayment();
      } else if (radioButtonSaveCard.isChecked()) {
        paymentMethod = PaymentMethod.TOKEN;
        validatePayment();
      } else if (radioButtonSaveCardTokenized.isChecked()) {

        if (mCreditTokenizedCardToPay != null) {
          paymentMethod = PaymentMethod.TOKENIZED_CARD;
          validatePayment();
        } else {
          enablePayOptions(true);
          Toast.makeText(getContext(), getString(R.string.error_tokenized_card_payment),
              Toast.LENGTH_SHORT).show();
        }
      } else {
        enablePayOptions(true);
        Toast.makeText(getContext(), getString(R.string.error_not_payment), Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private void validatePayment() {
    doPayment();
  }

  /**
   * Checks fields in order and stops at the first failure: names, last names, email format,
   * identification, phone, then the terms box. setError("") marks the field without a message, and
   * the terms toast appears only when all fields pass.
   */
  private boolean isValidDataForm() {
    if (editNames.getText().toString().equals("")) {
      editNames.setError("");
      return false;
    } else if (editLastNames.getText().toString().equals("")) {
      editLastNames.setError("");
      return false;
    } else if (!Util.isValidEmail(editEmailPurchase.getText().toString())) {
      editEmailPurchase.setError("");
      return false;
    } else if (editIdentificationNumber.getText().toString().isEmpty()) {
      editIdentificationNumber.setError("");
      return false;
    } else if (editNumberPhone.getText().toString().equals("")) {
      editNumberPhone.setError("");
      return false;
    } else {
      return isCheckedTerms();
    }
  }

  /**
   * Joins first and last names with one space; it is used for the buyer name, the gateway user and
   * the order buyer.
   */
  private String completedName() {
    return editNames.getText() + " " + editLastNames.getText().toString();
  }

  /**
   * Builds the success summary from the reserve, the request and the order. The promo flag is read
   * and then cleared, so type 3 applies to this purchase only. It ends by dismissing the loading
   * and handing the summary to the listener.
   */
  private void showQRDialog(String bookingId) {
    PurchaseOrReserveFinished finished = new PurchaseOrReserveFinished();
    if (SharedPreferencesHelper.loadBoolean("com.android.android.promo")) {
      finished.setType(3);
    }
    SharedPreferencesHelper.saveBoolean("com.android.android.promo", false);
    finished.setmTitle(mReserve.getMovie());
    finished.setMail(editEmailPurchase.getText().toString());
    finished.setmTheatherName(mReserve.getNameTheater());
    finished.setmDate(mReserve.getDate());
    // The hour comes straight from the reserve when it has a ticket list, otherwise it is
    // converted from the full hour string.
    if (mReserve.getTicketList() != null) {
      finished.setmHour(mReserve.getHour());
    } else {
      finished.setmHour(DateUtils.convertSchedule(mReserve.getFullHour()));
    }
    finished.setmNumberSeats(mReserve.getNumbersReserve());

    if (request.getSeats() != null) {
      finished.setmSeats(request.getSeats());
    } else {
      // Without seat text in the request, seats are numbered from the start position in the
      // relative row. Row "F", position "7" and 3 seats give "F7-F8-F9".
      StringBuilder sb = new StringBuilder();
      String separate = "";
      int count = Integer.parseInt(mReserve.getPosToShow());
      for (int i = 0; i < mReserve.getNumbersReserve(); i++) {
        sb.append(separate).append(mReserve.getFilaRelativa()).append(String.valueOf(count + i));
        separate = "-";
      }
      finished.setmSeats(sb.toString());
    }

    finished.setmCode(bookingId);
    finished.setmRoom(mReserve.getHall());
    finished.setTicketList(mReserve.getTicketList());

    // Amounts come from the order in cents and are divided by 100, so a total of 1250 is shown
    // from 12.5.
    finished.setSurchageIva(getIvaCharge(vistaOrder.getBookingFeeValueCents()));

    finished.setmTotalValue(Util.removeDecimals(vistaOrder.getTotalValueCents() / 100D));

    finished.setmSurchage(
        Util.removeDecimals(vistaOrder.getBookingFeeValueCents() / 100D));

    dismissLoading();
    listener.reserveFinished(finished);
  }

  /**
   * Converts cents to units, then divides by AppConstants.IVA_NUMBER and multiplies by
   * AppConstants.IVA.
   */
  public double getIvaCharge(int surchage) {
    return (surchage / 100D) / AppConstants.IVA_NUMBER * AppConstants.IVA;
  }

  /**
   * Requires a network connection; without one the options unlock and an error dialog is shown.
   * Setting the activity to PROCESSING blocks option changes until a callback changes the state.
   * TOKEN and CREDIT_CARD both go to doPurchasePaymentez.
   */
  private void doPurchase() {

    if (ConnectivityHelper.Companion.isConnectedToNetwork(getContext())) {
      showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
      newPurchaseActivity.setStatePurchaseProcessing();
      if (isFromVoucherTicket()) {
        showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
        paymentVoucher();
      } else {
        if (paymentMethod == PaymentMethod.TOKENIZED_CARD) {
          doPurchaseTokenizedPaymentez();
        } else {
          doPurchasePaymentez();
        }
      }
    } else {
      enablePayOptions(true);
      showErrorDialog(getString(R.string.msg_no_internet));
    }
  }

  /**
   * Voucher orders send no gateway payload (a null first param). The Vista body carries the buyer
   * data and a fixed PaymentInfo. startPayment is followed by checkOrderStatus, and the outcome
   * arrives in statusUpdaterPaymentez.
   */
  private void paymentVoucher() {
    showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
    PaymentType paymentType = PaymentType.PaymentVistaVoucher;
    OrderStatusUpdater statusUpdater = statusUpdaterPaymentez();
    paymentController =
        CmkCore.getInstance().getNewPaymentController(paymentType, vistaOrder, statusUpdater);

    PaymentInfo paymentInfo = new PaymentInfo(null, "8888888888888888", "VOUCHERA",
        "-", 0, null, null);
    VistaBody body = new VistaBody.Builder()
        .customerDNI(editIdentificationNumber.getText().toString())
        .customerEmail(editEmailPurchase.getText().toString())
        .customerName(completedName())
        .customerPhone(editNumberPhone.getText().toString())
        .paymentInfo(paymentInfo)
        .build();

    Vista vistaParams = new Vista(body);
    PaymentParams paymentParams = new PaymentParams(null, vistaParams);
    paymentController.startPayment(paymentParams);
    paymentController.checkOrderStatus();
  }

  /**
   * Voucher orders need only the form. New cards need the form and then the card view's own
   * validation. TOKEN and TOKENIZED_CARD first need at least three CVV characters: "12" shows the
   * CVV error and unlocks the options without checking the form.
   */
  private void doPayment() {
    if (isFromVoucherTicket()) {
      if (isValidDataForm()) {
        doPurchase();
      }
    } else {
      switch (paymentMethod) {
        case CREDIT_CARD:
          if (isValidDataForm()) {
            if (cardCreditView.validaterCardCredit()) {
              doPurchase();
            } else {
              enablePayOptions(true);
            }
          } else {
            enablePayOptions(true);
          }
          break;
        case TOKENIZED_CARD:
        case TOKEN:
          if (txtCardCodeToken.getText().length() < 3) {
            textInputCardCodeToken.setError(getString(R.string.text_error_card_cvv));
            enablePayOptions(true);
          } else {
            if (isValidDataForm()) {
              doPurchase();
            } else {
              enablePayOptions(true);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Used only for TOKENIZED_CARD. It builds the card, order and user, wraps them in a tokenization
   * payload, pairs it with the Vista body, then starts the payment and polls its status.
   */
  private void doPurchaseTokenizedPaymentez() {
    showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
    PaymentType paymentType = getPaymentType();
    OrderStatusUpdater statusUpdater = statusUpdaterPaymentez();
    paymentController =
        CmkCore.getInstance().getNewPaymentController(paymentType, vistaOrder, statusUpdater);

    Card card = buildCard();
    Order order = buildPaymentezOrderTokenization();
    User user = buildPaymentezUser();

    PaymentezTokenizationPayload payload = new PaymentezTokenizationPayload.Builder()
        .user(user)
        .card(card)
        .order(order)
        .build();

    VistaBody body = buildVista();

    Vista vistaParams = new Vista(body);
    PaymentParams paymentParams = new PaymentParams(payload, vistaParams);
    paymentController.startPayment(paymentParams);
    paymentController.checkOrderStatus();
  }

  /**
   * Shares every builder with doPurchaseTokenizedPaymentez and differs only in the payload class.
   * getPaymentType chooses between the token type for saved cards and the plain type for new
   * cards.
   */
  private void doPurchasePaymentez() {
    showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
    PaymentType paymentType = getPaymentType();
    OrderStatusUpdater statusUpdater = statusUpdaterPaymentez();
    paymentController =
        CmkCore.getInstance().getNewPaymentController(paymentType, vistaOrder, statusUpdater);

    Card card = buildCard();
    Order order = buildPaymentezOrderTokenization();
    User user = buildPaymentezUser();

    PaymentezPayload payload = new PaymentezPayload.Builder().user(user)
        .card(card)
        .order(order)
        .build();

    VistaBody body = buildVista();

    Vista vistaParams = new Vista(body);
    PaymentParams paymentParams = new PaymentParams(payload, vistaParams);
    paymentController.startPayment(paymentParams);
    paymentController.checkOrderStatus();
  }

  /**
   * TOKEN maps to PaymentTokenPaymentez, TOKENIZED_CARD to PaymentTokenizationPaymentez, and
   * anything else, including CREDIT_CARD, to PaymentPaymentez.
   */
  private PaymentType getPaymentType() {
    if (paymentMethod == PaymentMethod.TOKEN) {
      return PaymentType.PaymentTokenPaymentez;
    } else if (paymentMethod == PaymentMethod.TOKENIZED_CARD) {
      return PaymentType.PaymentTokenizationPaymentez;
    } else {
      return PaymentType.PaymentPaymentez;
    }
  }

  /**
   * Saved and tokenized cards send the token, the typed CVV, the type, and the two halves of the
   * stored number split at "..". A number "411111..1234" gives BIN "411111" and number "1234". New
   * cards parse the expiry "MM/YY": "08/27" becomes month 8 and year 2027.
   */
  private Card buildCard() {
    Card card;
    if (paymentMethod == PaymentMethod.TOKEN) {
      String[] cardPaymentParameters = mCreditCardToPay.getNumber().split("\\.\\.", 2);
      card = new Card.BuilderToken().addToken(mCreditCardToPay.getCreditCardTokenId())
          .addCvc(txtCardCodeToken.getText().toString())
          .addType(mCreditCardToPay.getPaymentMethod())
          .addNumber(cardPaymentParameters[1])
          .addBine(cardPaymentParameters[0])
          .build();
    } else if (paymentMethod == PaymentMethod.TOKENIZED_CARD) {
      String[] cardPaymentParameters = mCreditTokenizedCardToPay.getNumber().split("\\.\\.", 0);
      card = new Card.BuilderToken().addToken(mCreditTokenizedCardToPay.getCreditCardTokenId())
          .addCvc(txtCardCodeToken.getText().toString())
          .addType(mCreditTokenizedCardToPay.getPaymentMethod())
          .addNumber(cardPaymentParameters[1])
          .addBine(cardPaymentParameters[0])
          .build();
    } else {
      // The expiry must contain "/" with two parts that parse as integers, or this line throws.
      String[] cardExperation = cardCreditView.getCardExperation().split("/");
      int expiryMonth = Integer.parseInt(cardExperation[0]);
      int expiryYear = Integer.parseInt("20" + cardExperation[1]);
      card = new Card.BuilderGuest().addHolderName(cardCreditView.getEditNameCard())
          .addNumber(cardCreditView.getNumberCard())
          .addExpiryMonth(expiryMonth)
          .addExpiryYear(expiryYear)
          .addCvc(cardCreditView.getCardCode())
          .addType(cardCreditView.getTypeCardName())
          .build();
    }

    return card;
  }

  /**
   * Every body bills the full outstanding amount. The card number is the saved or tokenized card's
   * stored number, or the masked number from the card view for new cards. Buyer details are not
   * set here, unlike the voucher body.
   */
  private VistaBody buildVista() {

    VistaBody body = null;
    if (paymentMethod == PaymentMethod.TOKEN || paymentMethod == PaymentMethod.TOKENIZED_CARD) {

      PaymentInfo paymentInfo = new PaymentInfo.Builder().billFullOutstandingAmount(true)
          .cardNumber((paymentMethod == PaymentMethod.TOKEN)
              ? mCreditCardToPay.getNumber()
              : mCreditTokenizedCardToPay.getNumber())
          .build();

      body = new VistaBody.Builder().paymentInfo(paymentInfo).build();
    } else {

      PaymentInfo paymentInfo = new PaymentInfo.Builder().billFullOutstandingAmount(true)
          .cardNumber(cardCreditView.getCardMasked())
          .build();

      body = new VistaBody.Builder().paymentInfo(paymentInfo).build();
    }
    return body;
  }

  private User buildPaymentezUser() {
    String id = "";

    id = (mFilmSelected.isHasAccount())
        ? SharedPreferencesHelper.loadString("com.android.android.member_id")
        : editIdentificationNumber.getText().toString() + "_" + editEmailPurchase.getText().toString();

    User user = new User.BuilderGuest().addEmail(editEmailPurchase.getText().toString())
        .addId(id)
        .fiscalNumber(editIdentificationNumber.getText().toString())
        .name(completedName())
        .phone(editNumberPhone.getText().toString())
        .build();

    return user;
  }

  private Order buildPaymentezOrder() {
    Integer installments = (!(cardCreditView.getNumberInstallments().isEmpty())
        && paymentMethod == PaymentMethod.CREDIT_CARD)
        ? Integer.parseInt(cardCreditView.getNumberInstallments())
        : null;

    Buyer buyer = null;

    OrderPaymentAdapter orderAdapter = new OrderPaymentAdapter(vistaOrder, descriptionOrder(), buyer);
    Order order = orderAdapter.orderBuild();

    return order;
  }

  /**
   * Used by both gateway paths. The buyer gets the phone, email and full name, and
   * OrderPaymentAdapter combines the cart order, the description text and the buyer into the
   * gateway order.
   */
  private Order buildPaymentezOrderTokenization() {
    Integer installments = (!(cardCreditView.getNumberInstallments().isEmpty())
        && paymentMethod == PaymentMethod.CREDIT_CARD)
        ? Integer.parseInt(cardCreditView.getNumberInstallments())
        : null;

    Buyer buyer = new Buyer(editNumberPhone.getText().toString(), null,
        editEmailPurchase.getText().toString(), completedName(), null, null);

    OrderPaymentAdapter orderAdapter = new OrderPaymentAdapter(vistaOrder, descriptionOrder(), buyer);
    Order order = orderAdapter.orderBuild();

    return order;
  }

  /**
   * Joins request description, total, first name, email, identification, platform and app version
   * with "_". The total uses integer division of cents, so 1250 becomes 12. The version is
   * "Versión " followed by the version name and code with no separator. Without a request the
   * description is empty.
   */
  private String descriptionOrder() {

    String appVersion = String.format("%s%s%s", "Versi\u00f3n ",
        Util.getAppVersionName(getContext()), Util.getAppVersionCode(getContext()));

    String observation = (request != null) ? request.getDescription()
        + "_"
        + (vistaOrder.getTotalValueCents() / 100)
        + "_"
        + editNames.getText().toString()
        + "_"
        + editEmailPurchase.getText().toString()
        + "_"
        + editIdentificationNumber.getText().toString()
        + "_"
        + "Plat:"
        + getContext().getString(R.string.platform_android)
        + "_"
        + appVersion : "";

    return observation;
  }

  /**
   * A new updater is created for each controller. All three callbacks unlock the options first, so
   * the user can retry or pick another card.
   */
  private OrderStatusUpdater statusUpdaterPaymentez() {
    return new OrderStatusUpdater() {
      // Marks the purchase as successful, shows the summary with the booking id, then sends the
      // subscription and analytics events for that id.
      @Override
      public void completedSuccessFully(SuccessfulPaymentResponse response) {

        enablePayOptions(true);
        newPurchaseActivity.setStateSuccessPurchase();
        showQRDialog(response.getVistaBookingId());
        sendEvents(response.getVistaBookingId());
      }

      @Override
      public void orderCompletedWithErrors(CkcError error) {

        enablePayOptions(true);
        dismissLoading();
        newPurchaseActivity.setStatePurchaseDeclined();
        showErrorDialog(getString(R.string.msg_transaction_error_declined));
        dinersStatus = DinersStatus.CANCEL;
      }

      @Override
      public void orderFinishedWithStatus(StatusMessage result) {

        enablePayOptions(true);

        try {
          switch (result.getMessageOrderType()) {

            case URL_REDIRECT:
              if (!newPurchaseActivity.isTimerFinished()) {
                if (dinersStatus != DinersStatus.SENT) {
                  checkPaymentIsDiner(result.getResponse());
                } else {
                  paymentController.checkOrderStatus();
                }
              } else {
                newPurchaseActivity.setStatePurchaseDeclined();
              }
              break;
            case ERROR:
              dismissLoading();
              newPurchaseActivity.setStatePurchaseDeclined();

              if (dinersStatus == DinersStatus.SENT) {
                showErrorDialog(getString(R.string.paymentez_message_otp_error));
              } else {
                showErrorDialog(getString(R.string.msg_error_undefined));
              }
              dinersStatus = DinersStatus.CANCEL;
              break;
            case REFUND:
            case REFUND_ERROR:
              dismissLoading();
              newPurchaseActivity.setStateSuccessPurchase();
              Gson gson = new Gson();
              ResponsePaymentezPay payResponse =
                  gson.fromJson(result.getResponse(), ResponsePaymentezPay.class);
              handleRefundResponse(payResponse.getTransaction().getStatus(),
                  payResponse.getTransaction().getId());
              dinersStatus = DinersStatus.CANCEL;
              break;
            default:
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
          dismissLoading();
          newPurchaseActivity.setStatePurchaseDeclined();
          showErrorDialog(getString(R.string.msg_transaction_error_declined));
        }
      }
    };
  }

  /**
   * Parses the transaction id from the redirect response and opens verification only when none is
   * pending, that is, in WITHOUT_STARTING or CANCEL.
   */
  private void checkPaymentIsDiner(String response) {
    Gson gson = new Gson();
    ResponseVerifyPayment verifyPayment = gson.fromJson(response, ResponseVerifyPayment.class);
    if (dinersStatus == DinersStatus.WITHOUT_STARTING || dinersStatus == DinersStatus.CANCEL) {
      executeVerifyWithDiners(verifyPayment.getTransactionId());
    }
  }

  private String getTypeCard() {
    String type = "";
    if (paymentMethod == PaymentMethod.TOKEN) {
      type = mCreditCardToPay.getPaymentMethod();
    } else {
      type = cardCreditView.getTypeCardName();
    }
    return type;
  }

  /**
   * Uses the same id rule as buildPaymentezUser. A confirmed dialog sets SENT and polls the order
   * again, so the next redirect polls instead of reopening. A cancelled dialog sets CANCEL and
   * shows the cancel message. Nothing happens when the fragment has no fragment manager.
   */
  private void executeVerifyWithDiners(String transactionId) {
    String id = (mFilmSelected.isHasAccount())
        ? SharedPreferencesHelper.loadString("com.android.android.member_id")
        : editIdentificationNumber.getText().toString() + "_" + editEmailPurchase.getText().toString();

    if (getFragmentManager() != null) {
      VerifyDinersDialogFragment.Companion.newInstance(transactionId, id,
          vistaOrder,
          radioButtonSaveCardTokenized.isChecked(), b -> {
            if (b) {
              showLoading(getString(R.string.connecting_with_payment_gateway_loading_message));
              dinersStatus = DinersStatus.SENT;
              paymentController.checkOrderStatus();
            } else {
              dinersStatus = DinersStatus.CANCEL;
              dismissLoading();
              showErrorDialog(getString(R.string.paymentez_message_cancel_otp));
            }
            return Unit.INSTANCE;
          }).show(getFragmentManager(), "VerifyDinersDialogFragment");
    }
  }

  /**
   * Registered on start and unregistered on stop, so bus events reach this fragment only while it
   * is visible.
   */
  @Override public void onStart() {
    super.onStart();
    CinemarkApplication.getEventBus().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    CinemarkApplication.getEventBus().unregister(this);
  }

  /**
   * commitAllowingStateLoss lets the dialog be added even after the state is saved, since gateway
   * callbacks can arrive while the fragment is stopped. Its close button returns to onNeutralClick
   * with TRANSACTION_PAYMENT_ERROR.
   */
  private void showErrorDialog(final String msg) {
    CinemarkAlertDialogFragment dialogFragment =
        CinemarkAlertDialogFragment.newInstance(this, TRANSACTION_PAYMENT_ERROR, null, msg, null,
            null, getString(R.string.btn_close));
    getFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
  }

  /**
   * Starts with the payment layout hidden. Guests dismiss the initial loading at once. A promo
   * reserve prefills the card view with its BIN and locks it as promo. Account holders without a
   * promo query saved cards, which manage their own loading, and get their profile prefilled.
   */
  private void loadViews() {
    includePaymentLayout.setVisibility(View.GONE);
    if (!mFilmSelected.isHasAccount()) {
      dismissLoading();
      if (mReserve.isPromo()) {
        cardCreditView.setNumberCard(mReserve.getBinSelected());
        cardCreditView.setIsPromo(true);
      }
    } else {
      if (mReserve.isPromo()) {
        cardCreditView.setNumberCard(mReserve.getBinSelected());
        cardCreditView.setIsPromo(true);
      } else {
        queryCreditCards();
      }
      loadUserData();
    }

    mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
    // Midnight sessions display the original show time instead of the regular show time.
    if (mFilmSelected.getSessionSeleceted().isMidnight()) {
      mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowTimeOriginal()));
    } else {
      mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
    }
    mLabTheater.setText(mFilmSelected.getTheater().getName());
    // Glide loads the poster only while the fragment is attached to an activity.
    if (getActivity() != null) {
      Glide.with(getContext()).load(mFilmSelected.getGraphicUrl()).into(mFilmImage);
    }
  }

  /**
   * Runs only when the remote key is "true" and the order is not a voucher. The saved-card panel
   * hides when no cards come back. Otherwise the filtered, mapped cards replace the list and the
   * first one is selected for TOKEN payments.
   */
  private void queryCreditCards() {

    String isEnable = Util.getKeyFromDatabase("paymentezIsTokenizationEnabled");
    if (isEnable.equals("true") && !isFromVoucherTicket()) {
      showLoading(getString(R.string.loading));
      String memberId = SharedPreferencesHelper.loadString("com.android.android.member_id");
      CmkCore.getInstance().getPaymentezHelper().getCards(memberId, true, (cards) -> {
        dismissLoading();
        if (cards.isEmpty()) {
          includeCreditCard.setVisibility(View.GONE);
        } else {
          includeCreditCard.setVisibility(View.VISIBLE);
          mUserCreditCards.clear();
          mUserCreditCards.addAll(CreditCardMapper.mapperCreditCardTokens(CreditCardMapper.filterCards(cards)));
          mUserCreditCards.get(0).setSelected(true);
          mCreditCardToPay = mUserCreditCards.get(0);
          loadDataCard();
        }
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Requires mCreditCardToPay to be set; it fills the saved-card name, masked number and brand
   * image.
   */
  private void loadDataCard() {
    txtNameCardSave.setText(mCreditCardToPay.getName());
    txtNumberCardSave.setText(mCreditCardToPay.getMaskedNumber());
    loadTypeSaveCard();
  }

  private void loadTypeSaveCard() {
    CardType cardType = CreditCardUtils.getCardType(mCreditCardToPay.getPaymentMethod());
    Glide.with(getContext()).load(cardType.getFrontResource()).into(imgCardSaveType);
  }

  @Override public void onPositiveClick(int requestCode) {

  }

  @Override public void onNegativeClick(int requestCode) {
  }

  /**
   * Acts only for payment error dialogs. It dismisses the fragment found under the dialog tag
   * looked up here, if there is one.
   */
  @Override public void onNeutralClick(int requestCode) {

    if (requestCode == TRANSACTION_PAYMENT_ERROR) {
      Fragment fragment = null;
      if (getFragmentManager() != null) {
        fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
      }

      if (fragment != null) {
        ((DialogFragment) fragment).dismiss();
      }
    }
  }

  /**
   * Reports the gateway status and transaction id with the order total, formatted from cents (1250
   * becomes 12.5), plus the reserve's date and theater.
   */
  private void handleRefundResponse(String status, String codeTransaction) {
    Refund refund = new Refund();
    refund.setCodeTransaction(codeTransaction);
    refund.setState(status);
    refund.setValue(Util.formatDecimals(vistaOrder.getTotalValueCents() / 100D));
    refund.setDateTransaction(mReserve.getDate());
    refund.setTheater(mReserve.getNameTheater());
    listener.onReportRefundPayment(refund);
  }

  /**
   * Runs in order: topic subscription for the film, push notification analytics, then the purchase
   * analytics event.
   */
  private void sendEvents(String id) {
    subscribePurchases();
    sendAnalyticsNotification();
    setAnalyticsPurchase(id);
  }

  /**
   * Subscribes to a group named after the film title; the result callback is ignored.
   */
  private void subscribePurchases() {
    getNewSubscribeGroup().subscribeToAGroup(new PurchasesSubscriptions(Util.getTitle(mFilmSelected.getTitle())), (one, two) -> Unit.INSTANCE);
  }

  /**
   * Sends the push purchase event only when the stored notification name is longer than one
   * character. The stored push data is cleared in every case, so a notification is credited with
   * at most one purchase.
   */
  private void sendAnalyticsNotification() {
    String pushNotificationName = SharedPreferencesHelper.loadString("key_notification_name");
    if (pushNotificationName != null && !(pushNotificationName.isEmpty()) && (pushNotificationName.length() > 1)) {
      Bundle pushNotificationPurchase = new Bundle();
      pushNotificationPurchase.putString("notification_name", pushNotificationName);
      pushNotificationPurchase.putString("type_of_tickets", getTypeTickets());
      pushNotificationPurchase.putString("tickets_quantity", String.valueOf(countTickets()));
      pushNotificationPurchase.putDouble("amount", mReserve.getOrder().getTotalValue());
      sendEventAnalytics(pushNotificationPurchase, "in_app_push_purchase");
    }
    SharedPreferencesHelper.clearEventPush();
  }

  /**
   * Same selection as the description column in loadTickets, but joined by " - " for a single
   * analytics value, e.g. "Adult x2 - Child ".
   */
  private String getTypeTickets() {
    StringBuilder tickets = new StringBuilder();
    for (int i = 0; i < mReserve.getTicketList().size(); i++) {
      Ticket ticket = mReserve.getTicketList().get(i);
      if (ticket.getQty() > 0) {
        tickets.append(ticket.getDescription()).append(" ");
        if (ticket.getQuantitySelected() > 1) {
          tickets.append("x").append(ticket.getQuantitySelected());
        }
        if ((i + 1) != mReserve.getTicketList().size()) {
          tickets.append(" - ");
        }
      }
    }
    return tickets.toString();
  }

  /**
   * Sums the selected quantity of every ticket, including zeros, e.g. selections 2, 0 and 1 give
   * 3.
   */
  private int countTickets() {
    int tickets = 0;
    for (Ticket ticket : mReserve.getTicketList()) {
      tickets += ticket.getQuantitySelected();
    }
    return tickets;
  }

  /**
   * Parses the request's value and surcharge strings as doubles and reports their sum as value and
   * the surcharge as tax: "10.50" and "0.75" give 11.25 and 0.75. A non-numeric string throws
   * NumberFormatException.
   */
  private void setAnalyticsPurchase(String purchaseId) {
    double value = Double.valueOf(request.getValor());
    double charge = Double.valueOf(request.getRecargoVenta());
    Bundle purchaseBundle = new Bundle();
    purchaseBundle.putString("coupon", purchaseId);
    purchaseBundle.putString("currency", "USD");
    purchaseBundle.putFloat("value", (float) (value + charge));
    purchaseBundle.putFloat("tax", (float) charge);
    purchaseBundle.putString("transaction_id", String.valueOf(transactionId));
    sendEventAnalytics(purchaseBundle, "ecommerce_purchase");
  }

  /**
   * Both conditions must hold: ticket type "Voucher_Fragment" and an order total of 0 cents. The
   * check is evaluated on every call and needs a non-null vistaOrder.
   */
  private boolean isFromVoucherTicket() {
    if (mReserve.getTicketType().equals("Voucher_Fragment") && vistaOrder.getTotalValueCents() == 0) {
      return true;
    }

    return false;
  }

  /**
   * The tokenized section appears only when the remote flag is "true" and the user is stored as
   * logged in. The CVV field stays disabled until the tokenized option is picked. Cards are then
   * queried, and the label and change button open the card list.
   */
  private void validIfHasToShowTokenizedCards() {
    boolean logged = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
    String isEnable = Util.getKeyFromDatabase("feature_tokenization_enable");

    if (isEnable.equals("true") && logged) {
      includeTokenizedCard.setVisibility(View.VISIBLE);
      txtCardCodeToken.setEnabled(false);
      label_saved_cards.setVisibility(View.VISIBLE);
      label_add_new_card.setVisibility(View.VISIBLE);
      line_dash.setVisibility(View.VISIBLE);
      queryCards();

      lab_choice_card_tokenized.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {

          goToMyCards();
        }
      });

      buttonChangeCardTokenized.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {

          goToMyCards();
        }
      });
    } else {
      includeTokenizedCard.setVisibility(View.GONE);
      label_saved_cards.setVisibility(View.GONE);
      label_add_new_card.setVisibility(View.GONE);
      line_dash.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the card list in pay-form mode with the current tokenized card. Request 203 returns
   * through onActivityResult to processTokenizedCreditCard.
   */
  private void goToMyCards() {
    Bundle params = new Bundle();
    params.putBoolean("is_called_from_pay_form", true);
    params.putParcelable("selected_card_to_pay", mCreditTokenizedCardToPay);
    IntentHelper.goToMyCards(getActivity(), params, 203);
  }

  /**
   * With no cards, the list and its labels hide, the choose-card label shows and the tokenized
   * panel is highlighted. Otherwise all cards are stored and the first non-pending one is
   * selected. If every card is pending, the radio row hides and the choose-card label shows
   * instead.
   */
  private void queryCards() {
    showLoading(getString(R.string.query_cards));
    String memberId = SharedPreferencesHelper.loadString("com.android.android.member_id");
    paymentezHelper.getCards(memberId, true, (cards) -> {

      dismissLoading();
      if (cards.isEmpty()) {
        includeTokenizedCard.setVisibility(View.GONE);
        label_saved_cards.setVisibility(View.GONE);
        line_dash.setVisibility(View.GONE);
        mUserTokenizedCards.clear();
        showTokenizedCardData(false);
        showChoiceCardLabel(true);
        changeSelectionMethodPayment(R.drawable.bg_white_border_black,
            R.drawable.bg_white_border_black, R.drawable.bg_white_border_black,
            R.drawable.bg_white_border);
      } else {
        mUserTokenizedCards.clear();
        setTokenizedCards(cards);
        mCreditTokenizedCardToPay = getTokenizedCardData(cards);

        if (mCreditTokenizedCardToPay != null) {
          showTokenizedCardData(true);
          setDataTokenizedCardLabel(mCreditTokenizedCardToPay);
          showChoiceCardLabel(false);
        } else {
          showTokenizedCardData(false);
          showChoiceCardLabel(true);
        }
      }
      return Unit.INSTANCE;
    });
  }

  private void setTokenizedCards(List<com.garnolix.ckc.tokenization.domain.Card> cards) {
    for (com.garnolix.ckc.tokenization.domain.Card card : cards) {
      mUserTokenizedCards.add(CreditCardMapper.mapperCreditCardToken(card));
    }
  }

  private void setDataTokenizedCardLabel(CreditCard current) {
    txtNumberCardSaveTokenized.setText(current.getMaskedNumber());
    CardsAdapter.setTradeMark(current.getPaymentMethod(), imgCardSaveTypeTokenized);
  }

  /**
   * Returns the first card that is not pending, mapped to CreditCard, or null for an empty list or
   * when all cards are pending.
   */
  private CreditCard getTokenizedCardData(List<com.garnolix.ckc.tokenization.domain.Card> cards) {
    CreditCard creditCard = null;
    for (com.garnolix.ckc.tokenization.domain.Card card : cards) {
      if (!(card.is_pending())) {
        creditCard = CreditCardMapper.mapperCreditCardToken(card);
        break;
      }
    }

    return creditCard;
  }

  private void showChoiceCardLabel(boolean show) {
    int visibility = (show) ? View.VISIBLE : View.GONE;
    lab_choice_card_tokenized.setVisibility(visibility);
  }

  /**
   * Shows or hides the radio button, masked number, brand image and change button of the tokenized
   * row together.
   */
  private void showTokenizedCardData(boolean show) {
    int visibility = (show) ? View.VISIBLE : View.GONE;
    radioButtonSaveCardTokenized.setVisibility(visibility);
    txtNumberCardSaveTokenized.setVisibility(visibility);
    imgCardSaveTypeTokenized.setVisibility(visibility);
    buttonChangeCardTokenized.setVisibility(visibility);
  }

  /**
   * A result without a card leaves the current selection untouched. Otherwise the returned card
   * becomes the tokenized card to pay, and its row is shown in place of the choose-card label.
   */
  private void processTokenizedCreditCard(Intent data) {
    CreditCard card = data.getExtras().getParcelable("selected_card_to_pay");
    if (card != null) {
      mCreditTokenizedCardToPay = card;
      includeTokenizedCard.setVisibility(View.VISIBLE);
      line_dash.setVisibility(View.VISIBLE);
      showTokenizedCardData(true);
      showChoiceCardLabel(false);
      setDataTokenizedCardLabel(mCreditTokenizedCardToPay);
    }
  }

  /**
   * Opens the add-card screen in pay-form mode. Request 101 returns through onActivityResult to
   * processTokenizedCreditCard, which expects the new card under "selected_card_to_pay".
   */
  private void addNewCard() {
    Bundle params = new Bundle();
    params.putBoolean("is_called_from_pay_form", true);
    IntentHelper.goToAddCardActivity(getActivity(), 101, params);
  }
}
