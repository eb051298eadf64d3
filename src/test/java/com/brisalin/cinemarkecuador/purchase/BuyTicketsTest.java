/*
 * Walks the NewPurchaseActivity screens end to end against the test server. PurchaseTestBase
 * helpers choose tariffs, hold seats, add snacks, fill the payment form and tap continue. After
 * key steps the test checks server state as well as the UI: the taken seats, the buyer's mail
 * outbox and the device's push groups. savedVerifiedCard calls the payment command endpoint
 * directly to add and verify a card for MEMBER, so the member tests start with a card already
 * stored on the server before logging in through the gate.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.ShowQrDialogFragment;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A guest buys tickets for a session: tariffs, seats, a snack, card payment, the result with its QR code. */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketsTest extends PurchaseTestBase {

    @Test
    public void guestBuysTwoTicketsAndASnackAndGetsTheBookingWithItsQrCode() {
        // Makes the server's gateway approve charges, which the success screen at the end relies
        // on.
        serverRule.server.approvePayments(true);
        String installation = registeredInstallation();
        NewPurchaseActivity purchase = purchaseAsGuest();
        FilmByCity film = purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM);
        assertFalse(film.isHasAccount());
        // The cinema and session ids come from the film the activity was started with, so the seat
        // checks query the same session the UI books.
        String cinema = film.getTheater().getId(), session = film.getSessionSeleceted().getSessionId();

        // Nothing chosen yet: the app asks for tickets.
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.lab_select_reserves));
        chooseTickets(purchase, "ADULTO", 2);
        holdSeats(purchase, "E5", "E6");
        // Holding seats already marks them taken on the server, before any payment.
        assertEquals(Arrays.asList("E5", "E6"), takenSeats(cinema, session));

        addConcession(purchase, "COMBO CLÁSICO");
        toPaymentForm(purchase);
        fillBuyerAndCard(purchase, "4111111111111111");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);

        waitFor("result", () -> shows(purchase, purchase.getString(R.string.msg_success_purchase)));
        // The booking code shown on screen is matched against the receipt mail below.
        String code = ((TextView) purchase.findViewById(R.id.lab_code)).getText().toString();
        assertTrue(code, code.startsWith("WB"));
        // The receipt of the booking goes to the buyer's e-mail.
        assertTrue(serverRule.server.outbox("luis@mail.example").contains("Compra " + code + " confirmada, total 2300 centavos"));
        // 2 x (6.50 + 0.50 fee) + 8.50 snack + 0.50 snack fee.
        assertEquals("$23", ((TextView) purchase.findViewById(R.id.lab_total_payed)).getText().toString());
        // The seats may appear as the joined "E5-E6" or at least as "E5" somewhere on screen; the
        // failure message lists every shown text.
        assertTrue(shownTexts(purchase).toString(), shows(purchase, "E5-E6") || shownTexts(purchase).toString().contains("E5"));
        click(purchase.findViewById(R.id.lab_see_qr));
        ShowQrDialogFragment qr = dialog(purchase, ShowQrDialogFragment.class);
        assertNotNull(qr);
        android.widget.ImageView qrImage = qr.getDialog().findViewById(R.id.img_qr);
        // A drawable on the image view shows that the QR code was rendered.
        assertNotNull(qrImage.getDrawable());
        // The whole square code shows.
        assertTrue(qrImage.getWidth() > 0 && qrImage.getWidth() == qrImage.getHeight() && qrImage.getScaleType() == android.widget.ImageView.ScaleType.FIT_CENTER);
        // Sold seats stay taken for everyone else.
        assertEquals(Arrays.asList("E5", "E6"), takenSeats(cinema, session));
        // The device joins the movie's purchases group at the push admin.
        waitFor("the purchases group", () -> serverRule.server.device(installation).contains("Compras de " + Util.getTitle(film.getTitle())));
    }

    /** A card the member saved and verified earlier (the bank's verification charge is in his outbox); leaves the gateway approving. */
    void savedVerifiedCard(String number) {
        // Adds the card for member id 1000001 through the payment command endpoint; the returned
        // transaction id is needed by the VERIFY command below.
        JsonObject added = call("POST", "payments/commands", "{\"gateway\":{\"partner\":\"paymentez\",\"command\":\"ADD_CARD\"},\"payload\":{"
                + "\"user\":{\"id\":\"1000001\",\"email\":\"" + MEMBER + "\"},\"card\":{\"number\":\"" + number + "\",\"expiry_month\":12,"
                + "\"expiry_year\":2030,\"holder_name\":\"ANA PEREZ\"}}}").getAsJsonObject();
        List<String> outbox = serverRule.server.outbox(MEMBER);
        // Reads the verification amount from the member's latest mail: the regex keeps the digits
        // and dots after " por ", so a mail "... por 1.23 ..." yields "1.23".
        String charge = outbox.get(outbox.size() - 1).replaceAll(".* por ([0-9.]+).*", "$1");
        // Approval is switched on only after the card is added, so the verification and later
        // charges go through.
        serverRule.server.approvePayments(true);
        // A BY_AMOUNT verification sends back the amount that was charged, tied to the ADD_CARD
        // transaction id.
        call("POST", "payments/commands", "{\"gateway\":{\"partner\":\"paymentez\",\"command\":\"VERIFY\"},\"payload\":{\"user\":{\"id\":\"1000001\"},"
                + "\"transaction\":{\"id\":\"" + added.getAsJsonObject("transaction").get("id").getAsString() + "\"},\"type\":\"BY_AMOUNT\",\"value\":\"" + charge + "\"}}");
    }

    @Test
    public void memberPaysWithHisSavedCard() {
        savedVerifiedCard("5105105105105100");

        NewPurchaseActivity purchase = purchase(logInThroughTheGate());
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "G2");
        toPaymentForm(purchase);
        TextView saved = purchase.findViewById(R.id.txtNumberCardSave);
        // The panel shows at once; the card fills it when the server's list comes back.
        waitFor("saved card", () -> purchase.findViewById(R.id.includeCreditCard).isShown() && saved.length() > 0);
        // The saved card is shown masked, so only its last four digits are compared.
        assertTrue(saved.getText().toString().endsWith("5100"));
        // The member's data is filled in; the saved card needs its CVV.
        assertEquals(MEMBER, ((TextView) purchase.findViewById(R.id.editEmailPurchase)).getText().toString());
        click(purchase.findViewById(R.id.radioButtonSaveCard));
        click(purchase.findViewById(R.id.chk_term_conditions));
        // The first continue has no CVV, so the form must refuse and set an error on the CVV
        // layout.
        tapContinue(purchase);
        // String.valueOf turns a missing error into "null", so the wait ends only once the CVV
        // error text is actually set.
        waitFor("cvv error", () -> purchase.getString(R.string.text_error_card_cvv).equals(
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) purchase.findViewById(R.id.textInputCardCodeToken)).getError())));
        type(purchase, R.id.txtCardCodeToken, "123");
        tapContinue(purchase);
        waitFor("result", () -> shows(purchase, purchase.getString(R.string.msg_success_purchase)));
        // 5.00 + 0.50 fee.
        assertEquals("$5.50", ((TextView) purchase.findViewById(R.id.lab_total_payed)).getText().toString());
    }

    /** My Cards from the payment form: the member opens "Mis tarjetas", picks another verified card, and pays with it. */
    @Test
    public void memberPicksAnotherSavedCardInHisCardsAndPaysWithIt() {
        // Two cards are saved in this order; the tokenized panel starts with the first one,
        // "**1111".
        savedVerifiedCard("4111111111111111");
        savedVerifiedCard("5105105105105100");
        NewPurchaseActivity purchase = purchase(logInThroughTheGate());
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "G3");
        toPaymentForm(purchase);
        TextView chosen = purchase.findViewById(R.id.txtNumberCardSaveTokenized);
        waitFor("tokenized card", () -> chosen.isShown() && chosen.length() > 0);
        assertEquals("**1111", chosen.getText().toString());

        click(purchase.findViewById(R.id.buttonChangeCardTokenized));
        // The change button starts MyCardsActivity from the purchase, and follow picks up that
        // activity.
        MyCardsActivity cards = follow(purchase, MyCardsActivity.class);
        waitFor("two cards", () -> viewWithText(cards.findViewById(R.id.recycler_my_cards), "**5100") != null);
        // The match is the text inside a card row; the loop climbs parents until it reaches the
        // view that holds that row's selection checkbox.
        View row = viewWithText(cards.findViewById(R.id.recycler_my_cards), "**5100");
        while (row.findViewById(R.id.chk_card_selected) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.chk_card_selected));
        // Hands MyCardsActivity's result back to the purchase, which updates the chosen-card label
        // to the picked card.
        deliverResult(purchase, cards);
        assertEquals("**5100", chosen.getText().toString());

        // The tokenized card needs its CVV before paying.
        click(purchase.findViewById(R.id.radioButtonSaveCardTokenized));
        type(purchase, R.id.txtCardCodeToken, "123");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        waitFor("result", () -> shows(purchase, purchase.getString(R.string.msg_success_purchase)));
    }
}
