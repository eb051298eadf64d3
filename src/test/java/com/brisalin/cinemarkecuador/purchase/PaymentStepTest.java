/*
 * Drives the NewPurchaseActivity payment form as a guest. It checks what the form validates before
 * charging, the bank-code step for a Diners card, and the refund when a snack is out of stock.
 * Validation is checked through the error set on each field, the purchase state staying UNASIGNED
 * and an empty outbox. Successful flows are checked through the success or refund text shown.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyDinersDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.RefundFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The purchase's payment step: what the payment form checks before a charge, the Diners bank code, and the refund when the theater cannot deliver. */
@RunWith(RobolectricTestRunner.class)
public class PaymentStepTest extends PurchaseTestBase {

    /**
     * A field counts as marked when its TextView holds an error set by the form's validation.
     */
    private static boolean marked(NewPurchaseActivity purchase, int field) {
        return ((TextView) purchase.findViewById(field)).getError() != null;
    }

    @Test
    public void theFormWantsAPaymentMethodTheBuyersDataAndACompleteCardBeforeAnyCharge() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "C4");
        toPaymentForm(purchase);
        click(purchase.findViewById(R.id.chk_term_conditions));
        // No payment method has been chosen yet, so continue shows a toast instead of field
        // errors.
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.error_not_payment));

        // Fills every field with valid data; the steps below break one field at a time and restore
        // it, so each assertion sees only that field's error.
        fillBuyerAndCard(purchase, "4111111111111111");
        type(purchase, R.id.editNames, "");
        tapContinue(purchase);
        assertTrue("names", marked(purchase, R.id.editNames));
        type(purchase, R.id.editNames, "Luis");
        // The address has no top-level part.
        type(purchase, R.id.editEmailPurchase, "luis@mail");
        tapContinue(purchase);
        assertTrue("e-mail", marked(purchase, R.id.editEmailPurchase));
        type(purchase, R.id.editEmailPurchase, "luis@mail.example");
        // Two digits are too few for the CVV.
        type(purchase, R.id.editCardCode, "12");
        tapContinue(purchase);
        assertTrue("cvv", marked(purchase, R.id.editCardCode));
        type(purchase, R.id.editCardCode, "123");
        type(purchase, R.id.editNameCard, "");
        tapContinue(purchase);
        assertTrue("name on card", marked(purchase, R.id.editNameCard));
        // No charge was started: the state is still UNASIGNED and no receipt mail was sent.
        assertEquals(NewPurchaseActivity.PurchaseStates.UNASIGNED, purchase.getStatePurchase());
        assertTrue(serverRule.server.outbox("luis@mail.example").isEmpty());
    }

    @Test
    public void aDinersPaymentWaitsForTheCodeTheBankSends() {
        serverRule.server.approvePayments(true);
        NewPurchaseActivity purchase = purchaseAsGuest();
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "C5");
        toPaymentForm(purchase);
        // A 14-digit card number starting with 36, in the Diners range, leads to the bank-code
        // dialog.
        fillBuyerAndCard(purchase, "36000000000008");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        // Confirming with an empty code must show the input error on the dialog.
        tapInDialog(purchase, VerifyDinersDialogFragment.class, R.id.button_verify_confirm);
        VerifyDinersDialogFragment otp = dialog(purchase, VerifyDinersDialogFragment.class);
        assertEquals(purchase.getString(R.string.paymentez_error_input),
                String.valueOf(((TextInputLayout) otp.getDialog().findViewById(R.id.text_input_value_verify)).getError()));
        List<String> outbox = serverRule.server.outbox("luis@mail.example");
        ((TextView) otp.getDialog().findViewById(R.id.edit_value_verify)).setText(outbox.get(outbox.size() - 1).replaceAll("\\D", ""));
        click(otp.getDialog().findViewById(R.id.button_verify_confirm));
        waitFor("result", () -> shows(purchase, purchase.getString(R.string.msg_success_purchase)));
    }

    @Test
    public void aSnackTheTheaterRanOutOfRefundsTheChargeAndFreesTheSeats() {
        serverRule.server.approvePayments(true);
        // Stock of concession item 5001 is set to zero, so the theater cannot deliver after the
        // charge.
        serverRule.server.concessionStock("5001", 0);
        NewPurchaseActivity purchase = purchaseAsGuest();
        FilmByCity film = purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM);
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "C6");
        addConcession(purchase, "COMBO CLÁSICO");
        toPaymentForm(purchase);
        fillBuyerAndCard(purchase, "4111111111111111");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        // The refund fragment must appear together with the approved-refund text.
        waitFor("refund", () -> dialog(purchase, RefundFragment.class) != null && shows(purchase, purchase.getString(R.string.refund_text_state_approved)));
        assertNotNull(purchase.findViewById(R.id.buttonFinish));
        // The refund also releases the held seat, so no seats stay taken for the session.
        assertEquals(Collections.emptyList(), takenSeats(film.getTheater().getId(), film.getSessionSeleceted().getSessionId()));
    }
}
