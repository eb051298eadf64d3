package com.brisalin.cinemarkecuador.model.payconcessions;

import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.domain.FeeConcessionObjectValue;
import com.brisalin.cinemarkecuador.domain.NottificaEmail;
import com.brisalin.cinemarkecuador.domain.OrderPayment;
import com.brisalin.cinemarkecuador.domain.PaymentInfo;
import com.brisalin.cinemarkecuador.domain.Refund;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.TransactionResponse;
import com.brisalin.cinemarkecuador.mapper.CreditCardMapper;
import com.brisalin.cinemarkecuador.module.NetworkModule;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.net.Endpoints;
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse;
import com.brisalin.cinemarkecuador.net.responses.ReportMailResponse;
import com.brisalin.cinemarkecuador.net.responses.ReportPaymentResponse;
import com.brisalin.cinemarkecuador.nottifica.NottificaTransactional;
import com.brisalin.cinemarkecuador.payu.RefundPayment;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.NottificaKeys;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.SingleLiveEvent;
import com.brisalin.cinemarkecuador.util.Util;
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponsePayment;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.request.ConcessionRequest;
import com.garnolix.ckc.domain.request.FeeConcession;
import com.garnolix.ckc.domain.request.Movie;
import com.garnolix.ckc.domain.request.OrderConcession;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays the concessions bought from home. Every step posts its outcome to getResultRequest():
 * <ul>
 * <li>queryCreditsCards: GetCreditCards with the user's verified cards.</li>
 * <li>checkPaymentPSE: IsAvalaiblePSE. loadBanksPSE and loadBanks: SuccesfullBanks or
 * ErrorLoadBanks.</li>
 * <li>doPayment: the order is added to a new shopping cart, then SuccesfullOrder (the payment goes
 * on with its processor) or ErrorOrderConcession.</li>
 * <li>onSuccessFullPayment (PayU answer): OnSuccesfullPayment, DeclineTransaction or
 * ErrorTransaction; onUnSuccessFullPayment: UnSuccesfullPayment.</li>
 * <li>reportPayment (Vista completes the order): SetAnalytic and SuccesfullEmail, or
 * ExecuteRefund when Vista refuses a charged order.</li>
 * <li>executeRefundFromPAYU: ResponseRefundPayU, or ErrorExecuteRefund.</li>
 * <li>sendEmail: FinishPayConcessions or ErrorSendEmail.</li>
 * <li>sendPaymentVistaByPse: reportPayment for an approved PSE payment, UnSuccesfullPayment for a
 * pending one, ErrorPayPSE otherwise.</li>
 * </ul>
 */
public class PayConcessionsInHomeRepositoryImpl implements PayConcessionsInHomeRepository {

    private static final String URL_REPORT_PAYMENT =
            "https://api.theater-backend.example/vista/country/ec/RESTTicketing.svc/order/payment";
    private static final String OPTIONAL_CLIENT_ID = "203.0.113.211";
    private static final String OPTIONAL_CLIENT_CLASS = "WWW";
    private static final String NOTTIFICA_SERVICE = "concessions";
    /**
     * PayU transactionState values of the response page: 4 approved, 7 pending.
     */
    private static final String PSE_STATE_APPROVED = "4";
    private static final String PSE_STATE_PENDING = "7";

    private final CinemarkApi mCinemarkApi;
    private final Integer mFeeConcessionOnly;
    private final NottificaTransactional mNottificaTransactional;
    /**
     * Public because PayConcessionsViewModel reads it as the property resultRequest; Kotlin gives
     * no property for getResultRequest(), which implements a Kotlin interface function.
     */
    public final SingleLiveEvent<CodeResponsePayment> resultRequest = new SingleLiveEvent<>();

    private ConcessionPurchase mConcessionSelected;
    private NottificaTransactional.InfoBase mInfoPayment;
    private String mPayUOrderId;
    private String mTransactionId;
    private FirebaseFirestore mFirebaseDb;

    public PayConcessionsInHomeRepositoryImpl(CinemarkApi cinemarkApi, Integer feeConcessionOnly) {
        mCinemarkApi = cinemarkApi;
        mFeeConcessionOnly = feeConcessionOnly;
        mNottificaTransactional = new NottificaTransactional(cinemarkApi);
    }

    @Override
    public SingleLiveEvent<CodeResponsePayment> getResultRequest() {
        return resultRequest;
    }

    @Override
    public void setConcessionSelected(ConcessionPurchase mConcessionSelected) {
        this.mConcessionSelected = mConcessionSelected;
    }

    /**
     * A missing flag counts as enabled, as for the concessions tabs.
     */
    @Override
    public String isShowPayment() {
        String show = Util.getKeyFromDatabase(NottificaKeys.SHOULD_SHOW_SALE_CONCESSIONS);
        return show != null ? show : "true";
    }

    @Override
    public String getUserSessionId(boolean isGuestUser) {
        if (isGuestUser) {
            return SharedPreferencesHelper.loadString("com.android.android.guest_user_session");
        }
        return SharedPreferencesHelper.loadString("com.android.android.user_session");
    }

    @Override
    public void queryCreditsCards() {
        String memberId = SharedPreferencesHelper.loadString("com.android.android.member_id");
        CmkCore.getInstance().getPaymentezHelper().getCards(memberId, true, cards -> {
            // Cards still waiting for verification cannot pay.
            ArrayList<CreditCard> creditCards =
                    new ArrayList<>(CreditCardMapper.mapperCreditCardTokens(CreditCardMapper.filterCards(cards)));
            resultRequest.setValue(new CodeResponsePayment.GetCreditCards(creditCards));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadBanksPSE() {
        if (isActivePSE()) {
            loadBanks();
        } else {
            resultRequest.setValue(new CodeResponsePayment.IsAvalaiblePSE(false));
        }
    }

    @Override
    public void loadBanks() {
        CmkCore.getInstance().getPayUHelper().getListBanks(banks -> {
            if (banks.isEmpty()) {
                resultRequest.setValue(new CodeResponsePayment.ErrorLoadBanks("Error"));
            } else {
                resultRequest.setValue(new CodeResponsePayment.SuccesfullBanks(banks));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void checkPaymentPSE(String email) {
        resultRequest.setValue(new CodeResponsePayment.IsAvalaiblePSE(isActivePSE()));
    }

    private boolean isActivePSE() {
        return "true".equals(Util.getKeyFromDatabase(NottificaKeys.ACTIVATE_PSE))
                && "true".equals(Util.getKeyFromDatabase(NottificaKeys.ACTIVATE_CMK_PSE));
    }

    /**
     * Adds the selected concessions, and the fee item when a fee is charged, to a new shopping cart
     * of the selected theater. The Nottifica record of the payment is opened at the same time.
     */
    @Override
    public void doPayment(String email, NetworkModule networkModule, String payType) {
        Theater theater = mConcessionSelected.getMTheaterSelected();
        Movie movie = new Movie.BuilderWithTickets()
                .cinemaId(Integer.parseInt(theater.getId()))
                .cinemaName(theater.getName())
                .cinemaAddress(theater.getAddress())
                .build();
        openNottificaTransaction(email);
        OrderConcession orderConcession = buildOrderConcession();
        CmkCore.getInstance().getNewShoppingCart(getUserSessionId(mConcessionSelected.isGuestUser()), movie, processor -> {
            processor.addConcessions(orderConcession, vistaOrder -> {
                if (vistaOrder != null) {
                    mConcessionSelected.setOrderAdded(true);
                    mConcessionSelected.setTotalBookingFee(vistaOrder.getBookingFeeValueCents());
                    resultRequest.setValue(new CodeResponsePayment.SuccesfullOrder(mConcessionSelected, payType, processor));
                } else {
                    resultRequest.setValue(new CodeResponsePayment.ErrorOrderConcession("Error"));
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private OrderConcession buildOrderConcession() {
        ArrayList<ConcessionRequest> concessions = new ArrayList<>();
        for (Concession concession : mConcessionSelected.getConcessionsToPay()) {
            if (concession.getQtySelected() > 0) {
                concessions.add(new ConcessionRequest(concession.getDescription(), concession.getId(),
                        concession.getPriceInCents(), concession.getQtySelected(), null, null));
            }
        }
        Concession fee = mConcessionSelected.getFeeConcession();
        boolean chargeFee = fee != null && mFeeConcessionOnly != null && mFeeConcessionOnly > 0;
        if (chargeFee) {
            // The fee goes in as one item whose variable price is the fee in cents.
            concessions.add(new ConcessionRequest(fee.getDescription(), fee.getId(), 0, 1, null, mFeeConcessionOnly));
        }
        OrderConcession orderConcession = new OrderConcession.Builder().concessions(concessions).build();
        FeeConcessionObjectValue value = Util.checkIsActivateFeeConcession();
        if (chargeFee && value.getFeeConcessionId() != null && value.getFeeConcessionTab() != null) {
            orderConcession.setFeeConcession(new FeeConcession.BuilderFeeConcession()
                    .addFeeConcessionId(value.getFeeConcessionId())
                    .feeConcessionTab(value.getFeeConcessionTab())
                    .isFeeConcessionEnabled(value.isFeeConcessionEnabled())
                    .build());
        } else {
            orderConcession.setFeeConcession(new FeeConcession.BuilderFeeConcession()
                    .isFeeConcessionEnabled(false).addFeeConcessionId("").feeConcessionTab("").build());
        }
        return orderConcession;
    }

    private void openNottificaTransaction(String email) {
        mInfoPayment = new NottificaTransactional.InfoBase(null, email,
                gcmToken());
        mNottificaTransactional.createTransaction(mInfoPayment, NOTTIFICA_SERVICE, transaction -> Unit.INSTANCE);
    }

    /**
     * The push token, "" while the device has none yet.
     */
    private static String gcmToken() {
        String token = SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken");
        return token != null ? token : "";
    }

    @Override
    public void onUnSuccessFullPayment(@Nullable String response) {
        resultRequest.setValue(new CodeResponsePayment.UnSuccesfullPayment(response));
    }

    /**
     * Reads the PayU answer of the charge. An approved charge keeps its order and transaction ids
     * for a later refund.
     */
    @Override
    public void onSuccessFullPayment(@Nullable PaymentResponse response, @Nullable CreditCard mCreditCardToPay) {
        TransactionResponse transaction = response != null ? response.getTransactionResponse() : null;
        if (transaction == null) {
            resultRequest.setValue(new CodeResponsePayment.UnSuccesfullPayment(response != null ? response.getError() : null));
            return;
        }
        if (TransactionResponse.STATE_APPROVED.equals(transaction.state)) {
            mPayUOrderId = transaction.orderId;
            mTransactionId = transaction.transactionId;
            resultRequest.setValue(new CodeResponsePayment.OnSuccesfullPayment(
                    transaction.bankReference != null ? transaction.bankReference : "", transaction.transactionId));
        } else if (TransactionResponse.STATE_DECLINED.equals(transaction.state)) {
            resultRequest.setValue(CodeResponsePayment.DeclineTransaction.INSTANCE);
        } else {
            resultRequest.setValue(new CodeResponsePayment.ErrorTransaction(
                    transaction.orderId != null ? transaction.orderId : "",
                    transaction.transactionId != null ? transaction.transactionId : ""));
        }
    }

    /**
     * Completes the paid order in Vista. The booking id and number go on the purchase; a refusal
     * means the charge has to be refunded.
     */
    @Override
    public void reportPayment(OrderPayment payment) {
        mCinemarkApi.reportPayment(URL_REPORT_PAYMENT, payment).enqueue(new Callback<ReportPaymentResponse>() {
            @Override
            public void onResponse(Call<ReportPaymentResponse> call, Response<ReportPaymentResponse> response) {
                ReportPaymentResponse body = response.body();
                if (body != null && body.getResult() == 0 && body.getVistaBookingId() != null) {
                    mConcessionSelected.setVistaBookingId(body.getVistaBookingId());
                    mConcessionSelected.setVistaBookingNumber(
                            body.getVistaBookingNumber() != null ? body.getVistaBookingNumber() : "");
                    resultRequest.setValue(new CodeResponsePayment.SetAnalytic(body.getVistaBookingId()));
                    resultRequest.setValue(new CodeResponsePayment.SuccesfullEmail(mConcessionSelected,
                            body.getPrintStream() != null ? body.getPrintStream() : ""));
                } else {
                    resultRequest.setValue(new CodeResponsePayment.ExecuteRefund(buildRefund(null)));
                }
            }

            @Override
            public void onFailure(Call<ReportPaymentResponse> call, Throwable t) {
                resultRequest.setValue(new CodeResponsePayment.ExecuteRefund(buildRefund(null)));
            }
        });
    }

    @Override
    public void sendEmail(NottificaEmail report) {
        mCinemarkApi.reportPurchaseConcessions("YOUR_NOTTIFICA_API_KEY", Endpoints.getUrlToReportPurchaseConcessions(), report)
                .enqueue(new Callback<ReportMailResponse>() {
                    @Override
                    public void onResponse(Call<ReportMailResponse> call, Response<ReportMailResponse> response) {
                        if (response.isSuccessful()) {
                            resultRequest.setValue(CodeResponsePayment.FinishPayConcessions.INSTANCE);
                        } else {
                            resultRequest.setValue(CodeResponsePayment.ErrorSendEmail.INSTANCE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportMailResponse> call, Throwable t) {
                        resultRequest.setValue(CodeResponsePayment.ErrorSendEmail.INSTANCE);
                    }
                });
    }

    /**
     * The PSE payment came back from the bank page. An approved one is completed in Vista like a
     * card payment; infoUser holds the buyer's name, e-mail and phone, in that order.
     */
    @Override
    public void sendPaymentVistaByPse(ConcessionPurchase mConcessionSelected, PaymentUrl pseInfo, ArrayList<String> infoUser) {
        this.mConcessionSelected = mConcessionSelected;
        if (PSE_STATE_APPROVED.equals(pseInfo.getTransactionState())) {
            mPayUOrderId = pseInfo.getReference_pol();
            mTransactionId = pseInfo.getTransactionId();
            OrderPayment payment = new OrderPayment();
            payment.setUserSessionId(getUserSessionId(mConcessionSelected.isGuestUser()));
            payment.setCustomerName(infoUser.size() > 0 ? infoUser.get(0) : null);
            payment.setCustomerEmail(infoUser.size() > 1 ? infoUser.get(1) : null);
            payment.setCustomerPhone(infoUser.size() > 2 ? infoUser.get(2) : null);
            payment.setPerformPayment(false);
            payment.setGenerateConcessionVoucherPrintStream(true);
            payment.setOptionalClientId(OPTIONAL_CLIENT_ID);
            payment.setOptionalClientClass(OPTIONAL_CLIENT_CLASS);
            payment.setPaymentInfo(new PaymentInfo("PSE", payment.getCustomerName(), true,
                    mConcessionSelected.getTotalToPay(), pseInfo.getTransactionId(), pseInfo.getCus()));
            reportPayment(payment);
        } else if (PSE_STATE_PENDING.equals(pseInfo.getTransactionState())) {
            resultRequest.setValue(new CodeResponsePayment.UnSuccesfullPayment(pseInfo.getMessage()));
        } else {
            resultRequest.setValue(CodeResponsePayment.ErrorPayPSE.INSTANCE);
        }
    }

    @Override
    public void loadFireStoreSettings() {
        mFirebaseDb = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
        mFirebaseDb.setFirestoreSettings(settings);
    }

    /**
     * Refunds the charge through PayU, then records the refund state in Nottifica. state is the
     * state of the charge, kept when PayU gives none for the refund.
     */
    @Override
    public void executeRefundFromPAYU(@Nullable String state, String transactionId) {
        RefundPayment refundPayment = new RefundPayment(mCinemarkApi);
        refundPayment.buildBody(mPayUOrderId != null ? mPayUOrderId : "", transactionId);
        refundPayment.execute((response, isSuccess) -> {
            if (!isSuccess || response == null) {
                resultRequest.setValue(CodeResponsePayment.ErrorExecuteRefund.INSTANCE);
                return;
            }
            TransactionResponse refundTransaction = response.getTransactionResponse();
            Refund refund = buildRefund(refundTransaction != null && refundTransaction.state != null
                    ? refundTransaction.state : state);
            if (mInfoPayment == null) {
                mInfoPayment = new NottificaTransactional.InfoBase(null, "",
                        gcmToken());
            }
            refundPayment.executeRefund(new RefundPayment.RefundInfo(refund, mInfoPayment), mNottificaTransactional,
                    (nottificaResponse, changed) -> resultRequest.setValue(new CodeResponsePayment.ResponseRefundPayU(refund)));
        });
    }

    private Refund buildRefund(String state) {
        Refund refund = new Refund();
        refund.setCodeTransaction(mTransactionId);
        refund.setState(state);
        refund.setValue(Util.formatDecimals(mConcessionSelected.getTotalToPay() / 100D));
        refund.setDateTransaction(DateUtils.getCurrent());
        refund.setTheater(mConcessionSelected.getMTheaterSelected().getName());
        return refund;
    }
}
