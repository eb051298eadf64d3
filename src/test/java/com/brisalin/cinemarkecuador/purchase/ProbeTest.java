package com.brisalin.cinemarkecuador.purchase;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest extends PurchaseTestBase {
    @Test public void probe() throws Exception {
        NewPurchaseActivity purchase = purchaseAsGuest();
        chooseTickets(purchase, "ADULTO", 2);
        holdSeats(purchase, "E5", "E6");
        addConcession(purchase, "COMBO CLÁSICO");
        System.out.println("PROBE snacks " + shownTexts(purchase));
        toPaymentForm(purchase);
        System.out.println("PROBE pay " + shownTexts(purchase));
        fillBuyerAndCard(purchase, "4111111111111111");
        click(purchase.findViewById(R.id.chk_term_conditions));
        tapContinue(purchase);
        try {
        waitFor("declined", () -> shows(purchase, purchase.getString(R.string.msg_transaction_error_declined)));
        } finally {
        System.out.println("PROBE declined " + shownTexts(purchase) + " toast=" + ShadowToast.getTextOfLatestToast());
        }
    }
}
