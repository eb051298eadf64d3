/*
 * Drives the guest purchase screen under Robolectric against the test server kept by
 * PurchaseTestBase, and checks two ways of paying. The voucher test enters codes on the redeem tab
 * and watches the voucher list grow and shrink. It asks the server through voucherFree whether
 * each code is still held by the open order, then seats a voucher ticket and completes a
 * zero-total purchase with buyer data alone. The promotion test looks up a bank by six card digits
 * and buys the promoted ticket type. It expects a card from another bin to be refused before any
 * charge, and a matching card to reach the gateway's decline. After each action the tests wait for
 * its effect, through waitFor or a toast, before the next one.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Voucher codes as tickets of the order, and bank promotions chosen by the card's first six digits. */
@RunWith(RobolectricTestRunner.class)
public class VouchersAndBankPromotionsTest extends PurchaseTestBase {

    /**
     * Finds the tab by its visible label anywhere in the window and clicks the label's parent, so
     * the tab container gets the tap; the layout pass that follows lets the new page's views be
     * found by id.
     */
    private static void openTab(NewPurchaseActivity purchase, String name) {
        View label = viewWithText(purchase.getWindow().getDecorView(), name);
        assertNotNull("no tab " + name, label);
        click((View) label.getParent());
        layOut(purchase);
    }

    /**
     * Counts from the adapter rather than from visible children, so rows scrolled out of view
     * still count; a list with no adapter yet counts as 0.
     */
    private static int vouchersListed(NewPurchaseActivity purchase) {
        RecyclerView list = purchase.findViewById(R.id.recyclerView_vouchers);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Types the code into the code field and presses add; the result comes later, so callers wait
     * on the list or the error label.
     */
    private void addVoucher(NewPurchaseActivity purchase, String code) {
        type(purchase, R.id.inputNumberCode, code);
        click(purchase.findViewById(R.id.button_add));
    }

    /** Whether the server would still give a ticket for the code (it does not once an open order holds it). */
    private boolean voucherFree(String[] session, String code) {
        // Asks the server for the tickets this code would give in this theater and session; a
        // non-empty Tickets array means no open order holds the code. session[0] is the theater id
        // and session[1] the session id, as built in the voucher test.
        return call("GET", "cinemas/" + session[0] + "/sessions/" + session[1] + "/tickets-for-barcode?voucherBarcode=" + code, null)
                .getAsJsonObject().getAsJsonArray("Tickets").size() > 0;
    }

    @Test
    public void voucherCodesBecomeTicketsOfTheOrderAndCanBeRemoved() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        FilmByCity film = purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM);
        // Both ids come from the film the activity was started with, so the server queries address
        // the same session the screen shows.
        String[] session = {film.getTheater().getId(), film.getSessionSeleceted().getSessionId()};
        openTab(purchase, purchase.getString(R.string.tab_redeem_code));

        // An unknown code must fill the voucher error label; waitFor polls until its text equals
        // the resource string.
        addVoucher(purchase, "VX999999");
        waitFor("error", () -> purchase.getString(R.string.vouchers_lab_error).equals(((TextView) purchase.findViewById(R.id.lab_error_voucher)).getText().toString()));

        // Codes are taken in capitals.
        addVoucher(purchase, "vx100001");
        waitFor("first voucher", () -> vouchersListed(purchase) == 1);
        addVoucher(purchase, "VX100002");
        waitFor("second voucher", () -> vouchersListed(purchase) == 2);
        // Both accepted codes must now be held by the open order, so the server offers no tickets
        // for either.
        assertTrue(!voucherFree(session, "VX100001") && !voucherFree(session, "VX100002"));

        // Removing one, then all: the codes are free again.
        layOut(purchase);
        // Deletes the row at child index 1, laid out just before; the following assert shows that
        // row held the second code, so only that code becomes free.
        click(((RecyclerView) purchase.findViewById(R.id.recyclerView_vouchers)).getChildAt(1).findViewById(R.id.img_delete_concession));
        waitFor("one removed", () -> vouchersListed(purchase) == 1);
        assertTrue(voucherFree(session, "VX100002"));
        click(purchase.findViewById(R.id.button_delete_all));
        waitFor("all removed", () -> vouchersListed(purchase) == 0);
        assertTrue(voucherFree(session, "VX100001"));

        // A voucher ticket takes a seat like any other.
        addVoucher(purchase, "VX100003");
        waitFor("voucher", () -> vouchersListed(purchase) == 1);
        tapContinue(purchase);
        waitFor("seats", () -> !seatViews(purchase).isEmpty());
        // Holding F8 for the single voucher ticket must leave exactly that seat taken on the
        // server.
        holdSeats(purchase, "F8");
        assertEquals(Collections.singletonList("F8"), takenSeats(session[0], session[1]));

        // Nothing to pay: no card asked, the buyer's data is enough.
        tapContinue(purchase);
        // The payment step counts as reached once its card view exists; with nothing to pay,
        // continuing again leads to the buyer form.
        waitFor("payment step", () -> purchase.findViewById(R.id.cardCreditView) != null);
        tapContinue(purchase);
        waitFor("buyer form", () -> purchase.findViewById(R.id.editNames).isShown());
        type(purchase, R.id.editNames, "Luis");
        type(purchase, R.id.editLastNames, "Mora");
        type(purchase, R.id.editEmailPurchase, "luis@mail.example");
        type(purchase, R.id.editIdentificationNumber, "0911111111");
        type(purchase, R.id.editNumberPhone, "0990000000");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        waitFor("result", () -> shows(purchase, purchase.getString(R.string.msg_success_purchase)));
        assertEquals("$0", ((TextView) purchase.findViewById(R.id.lab_total_payed)).getText().toString());
        // The emailed receipt ends with the total in cents, here 0.
        assertTrue(serverRule.server.outbox("luis@mail.example").get(0).endsWith("total 0 centavos"));
    }

    @Test
    public void theCardBinChoosesThePromotionAndOnlyItsCardsPay() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        // This tab is found by a literal label, not by a string resource.
        openTab(purchase, "Promociones");
        // A bank without promotion.
        type(purchase, R.id.txt_number_card, "999999");
        // A bin with no promotion shows the no-promotions message.
        click(purchase.findViewById(R.id.lab_search));
        assertTrue(purchase.findViewById(R.id.txt_message_promotions_bins).isShown());
        click(purchase.findViewById(R.id.lab_search));
        type(purchase, R.id.txt_number_card, "411111");
        click(purchase.findViewById(R.id.lab_search));
        // One ticket of the promoted type for the bank found, then a seat and the card form.
        chooseTickets(purchase, "PROMO BANCO", 1);
        holdSeats(purchase, "B2");
        toPaymentForm(purchase);

        // The card field starts with the bin; a card of another bank is refused before any charge.
        assertEquals("411111", ((TextView) purchase.findViewById(R.id.editCardNumber)).getText().toString().replace(" ", ""));
        // A card outside the promoted bin is refused with a toast by the app's promo check, before
        // any charge is sent.
        fillBuyerAndCard(purchase, "5105105105105100");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.msg_invalid_promo_credit_card));
        // A number that starts with the bin passes that check and reaches the gateway, which
        // declines here because payments were never approved.
        type(purchase, R.id.editCardNumber, "4111111111111111");
        tapContinue(purchase);
        waitFor("decline", () -> shows(purchase, purchase.getString(R.string.msg_transaction_error_declined)));
    }
}
