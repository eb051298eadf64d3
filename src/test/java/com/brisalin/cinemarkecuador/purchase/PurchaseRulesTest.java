package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CloseTimerDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.SeatsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The rules a ticket purchase rests on: the seat rules, declined payments, closing, the 12-minute hold. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest extends PurchaseTestBase {

    private static String[] sessionOf(NewPurchaseActivity purchase) {
        FilmByCity film = purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM);
        return new String[]{film.getTheater().getId(), film.getSessionSeleceted().getSessionId()};
    }

    /** Another client's order holding the given seat (row and column index as the server numbers them). */
    private void otherOrderHolds(String[] session, int row, int column) {
        call("POST", "order/tickets", "{\"UserSessionId\":\"other-" + row + "-" + column + "\",\"CinemaId\":\"" + session[0] + "\",\"SessionId\":" + session[1]
                + ",\"TicketTypes\":[{\"TicketTypeCode\":\"0001\",\"Qty\":1}],\"SelectedSeats\":[{\"AreaNumber\":1,\"RowIndex\":" + row
                + ",\"ColumnIndex\":" + column + "}]}");
    }

    @Test
    public void seatsOfAnotherOrderCannotBeChosenNorReservedAndTheCountMustMatch() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        otherOrderHolds(session, 4, 4);  // E5
        chooseTickets(purchase, "ADULTO", 2);
        // E5 is drawn taken: tapping it does not select it.
        click(seat(purchase, "E5"));
        waitForToast(purchase.getString(R.string.msg_wrong_reserve_selection));
        // One seat for two tickets.
        click(seat(purchase, "E6"));
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.msg_missing_locations));
        // E7 is taken by someone else after the map was drawn: the order fails and nothing is held for this guest.
        click(seat(purchase, "E7"));
        otherOrderHolds(session, 4, 7);
        tapContinue(purchase);
        tapInDialog(purchase, SeatsDialogFragment.class, R.id.lab_continue);
        waitForToast(purchase.getString(R.string.error_msg_general_error));
        assertEquals(Arrays.asList("E5", "E7"), takenSeats(session[0], session[1]));
    }

    /** Changes a setting as the server's configuration would. */
    private static void setting(String key, String value) {
        ConfigurationDao dao = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        Configuration row = dao.queryBuilder().where(ConfigurationDao.Properties.Name.eq(key)).unique();
        row.setValue(value);
        dao.update(row);
    }

    @Test
    public void wheelchairSpacesAskFirstAndNoSingleEmptySeatMayBeLeftWhenTheSettingSaysSo() {
        setting("isRestrictionIntermediateSeatEnabled", "true");
        NewPurchaseActivity purchase = purchaseAsGuest();
        otherOrderHolds(sessionOf(purchase), 4, 9);  // E9
        chooseTickets(purchase, "ADULTO", 1);
        click(seat(purchase, "A1"));
        assertTrue(shows(purchase, purchase.getString(R.string.msg_handicapped)));
        tapInDialog(purchase, CommonDialogFragment.class, R.id.lab_continue);
        assertTrue(shows(purchase, "Sillas: A1"));
        // E7 would leave E8 alone between it and the taken E9.
        click(seat(purchase, "E7"));
        tapContinue(purchase);
        waitFor("lone seat warning", () -> shows(purchase, purchase.getString(R.string.msg_no_empty_chair)));
        tapInDialog(purchase, CinemarkAlertDialogFragmentLarge.class, R.id.lab_neutral);
        click(seat(purchase, "E8"));
        tapContinue(purchase);
        assertNotNull(dialog(purchase, SeatsDialogFragment.class));
    }

    @Test
    public void seatsBesideTakenOnesAreBlockedWhenDistancingIsOn() {
        setting("isSeatsContingencyEnabled", "true");
        NewPurchaseActivity purchase = purchaseAsGuest();
        otherOrderHolds(sessionOf(purchase), 4, 9);  // E9
        chooseTickets(purchase, "ADULTO", 1);
        click(seat(purchase, "E8"));
        assertTrue(shows(purchase, "Se bloquearán asientos junto a los tuyos."));
        assertTrue(!shows(purchase, "Sillas: E8"));
    }

    @Test
    public void theGatewayDeclinesByDefaultAndTheOrderKeepsItsSeats() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        chooseTickets(purchase, "NIÑO", 1);
        holdSeats(purchase, "C3");
        toPaymentForm(purchase);
        fillBuyerAndCard(purchase, "4111111111111112");
        // Terms not accepted yet.
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.msg_required_terms_and_conditions));
        click(purchase.findViewById(R.id.chk_term_conditions));
        // A mistyped card number (Luhn) is refused before any charge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tapContinue(purchase);
        waitForToast(purchase.getString(R.string.msg_invalid_credit_card));
        type(purchase, R.id.editCardNumber, "4111111111111111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tapContinue(purchase);
        waitFor("decline", () -> shows(purchase, purchase.getString(R.string.msg_transaction_error_declined)));
        assertEquals(NewPurchaseActivity.PurchaseStates.DECLINED, purchase.getStatePurchase());
        assertEquals(Collections.singletonList("C3"), takenSeats(session[0], session[1]));
    }

    @Test
    public void closingThePurchaseCancelsTheOrderAndFreesItsSeats() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        chooseTickets(purchase, "ADULTO", 1);
        holdSeats(purchase, "H12");
        assertEquals(Collections.singletonList("H12"), takenSeats(session[0], session[1]));
        click(purchase.findViewById(R.id.close_purchase));
        tapInDialog(purchase, CommonDialogFragment.class, R.id.lab_continue);
        waitForToast(purchase.getString(R.string.msg_canceled_reserve));
        assertEquals(Collections.emptyList(), takenSeats(session[0], session[1]));
        assertEquals(HomeActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTwelveMinuteHoldRunsOutInTheAppAndOnTheServer() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        otherOrderHolds(session, 4, 0);  // E1, by a client that goes away
        chooseTickets(purchase, "ADULTO", 1);
        holdSeats(purchase, "D4");
        // The app's timer runs out: its dialog ends the purchase and cancels the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(12));
        assertTrue(purchase.isTimerFinished());
        tapInDialog(purchase, CloseTimerDialogFragment.class, R.id.lab_continue);
        waitFor("purchase closed", purchase::isFinishing);
        waitFor("seat freed", () -> takenSeats(session[0], session[1]).equals(Collections.singletonList("E1")));
        // The server lets the other client's hold go after 12 minutes too.
        serverRule.server.advanceClock(Duration.ofMinutes(13).toMillis());
        assertEquals(Collections.emptyList(), takenSeats(session[0], session[1]));
    }
}
