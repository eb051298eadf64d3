/*
 * Robolectric tests drive the purchase screen through the PurchaseTestBase helpers (the way in as
 * a guest or member, paced taps, waits) and check both what the screen shows and what the local
 * test server holds. Other clients are played by raw HTTP calls through call(): they post orders
 * that hold seats, validate a member or pay, so a test can shape the server's state before or
 * during the app's steps. sessionOf reads the theater and session ids from the purchase intent, so
 * those calls and takenSeats address the session the app opened. Settings are written to the app's
 * local configuration table before the purchase screen opens.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CloseTimerDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.KartDetailDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog;
import com.brisalin.cinemarkecuador.ui.dialog.SeatsDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.TimerDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.QuantityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The rules a ticket purchase rests on: tariffs and recognitions, seat rules, private parties, snack tabs, declined payments, back and close, the 12-minute hold. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest extends PurchaseTestBase {

    /**
     * Returns the theater id at index 0 and the session id at index 1, the order that order() and
     * takenSeats expect; the intent must carry the film under PARAM_FILM with a selected session.
     */
    private static String[] sessionOf(NewPurchaseActivity purchase) {
        FilmByCity film = purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM);
        return new String[]{film.getTheater().getId(), film.getSessionSeleceted().getSessionId()};
    }

    /** Another client's order holding the given seat (row and column index as the server numbers them). */
    private void otherOrderHolds(String[] session, int row, int column) {
        // The user session id comes from the position, so row 4, column 9 gives "other-4-9" and
        // holds on different seats never share an order; each hold is one ticket of type "0001".
        order("other-" + row + "-" + column, session, "{\"TicketTypeCode\":\"0001\",\"Qty\":1}", row, column);
    }

    /** An order of a user session holding seats of one row for the given ticket types. */
    private String order(String userSession, String[] session, String ticketTypes, int row, int... columns) {
        // The comma is added only once the builder has content, so columns 7 and 8 give two seat
        // objects with one comma between them; no columns give an empty SelectedSeats array.
        // AreaNumber is fixed at 1.
        StringBuilder seats = new StringBuilder();
        for (int column : columns) {
            seats.append(seats.length() > 0 ? "," : "").append("{\"AreaNumber\":1,\"RowIndex\":").append(row).append(",\"ColumnIndex\":").append(column).append('}');
        }
        // session[1] is written unquoted, so it must be numeric JSON; ticketTypes goes into the
        // array as given, so a caller passes comma-separated objects. The returned InternalOrderId
        // is what the payment call needs, and a reply without an Order object makes the chained
        // reads throw.
        return call("POST", "order/tickets", "{\"UserSessionId\":\"" + userSession + "\",\"CinemaId\":\"" + session[0] + "\",\"SessionId\":" + session[1]
                + ",\"TicketTypes\":[" + ticketTypes + "],\"SelectedSeats\":[" + seats + "]}").getAsJsonObject().getAsJsonObject("Order").get("InternalOrderId").getAsString();
    }

    /**
     * The rows are lettered from index 0, so row 4 is E and column 4 is seat 5.
     */
    @Test
    public void seatsOfAnotherOrderCannotBeChosenNorReservedAndTheCountMustMatch() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        otherOrderHolds(session, 4, 4);  // E5
        chooseTickets(purchase, "ADULTO", 2);
        // E5 is drawn taken: tapping it does not select it.
        click(seat(purchase, "E5"));
        // Tapping a seat another order holds only raises this toast.
        waitForToast(purchase.getString(R.string.msg_wrong_reserve_selection));
        // One seat for two tickets.
        click(seat(purchase, "E6"));
        tapContinue(purchase);
        // Two tickets with only E6 chosen: Continue is refused.
        waitForToast(purchase.getString(R.string.msg_missing_locations));
        // E7 is taken by someone else after the map was drawn: the order fails and nothing is held for this guest.
        click(seat(purchase, "E7"));
        otherOrderHolds(session, 4, 7);
        tapContinue(purchase);
        // Confirming the dialog sends the order, which the server refuses because E7 is now held.
        tapInDialog(purchase, SeatsDialogFragment.class, R.id.lab_continue);
        waitForToast(purchase.getString(R.string.error_msg_general_error));
        // Only the other client's two holds remain, so the failed order left neither E6 nor E7
        // held.
        assertEquals(Arrays.asList("E5", "E7"), takenSeats(session[0], session[1]));
    }

    /** Changes a setting as the server's configuration would. */
    private static void setting(String key, String value) {
        // The key must already have a row in the table; the new value is written back with update.
        ConfigurationDao dao = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        Configuration row = dao.queryBuilder().where(ConfigurationDao.Properties.Name.eq(key)).unique();
        row.setValue(value);
        dao.update(row);
    }

    @Test
    public void cartRecreatedByTheSystemCloses() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        addTickets(purchase, "ADULTO", 1);
        click(purchase.findViewById(R.id.panel));
        assertNotNull(dialog(purchase, KartDetailDialogFragment.class));
        // CONTROLLERS maps each activity to its controller; launch and follow fill it, and
        // storeCityAndWaitForSettings clears it before each test.
        ActivityController<? extends Activity> screen = CONTROLLERS.get(purchase);
        screen.recreate();
        // Runs the work the recreation posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, screen.get() is the new activity instance, which must come back without
        // the cart dialog.
        assertNull(dialog((NewPurchaseActivity) screen.get(), KartDetailDialogFragment.class));
    }

    @Test
    public void wheelchairSpacesAskFirstAndNoSingleEmptySeatMayBeLeftWhenTheSettingSaysSo() {
        // Switched on before the purchase screen opens.
        setting("isRestrictionIntermediateSeatEnabled", "true");
        NewPurchaseActivity purchase = purchaseAsGuest();
        otherOrderHolds(sessionOf(purchase), 4, 9);  // E9
        chooseTickets(purchase, "ADULTO", 1);
        click(seat(purchase, "A1"));
        // A1 is a wheelchair space: the first tap asks for confirmation instead of selecting it.
        assertTrue(shows(purchase, purchase.getString(R.string.msg_handicapped)));
        tapInDialog(purchase, CommonDialogFragment.class, R.id.lab_continue);
        assertTrue(shows(purchase, "Sillas: A1"));
        // E7 would leave E8 alone between it and the taken E9.
        click(seat(purchase, "E7"));
        tapContinue(purchase);
        waitFor("lone seat warning", () -> shows(purchase, purchase.getString(R.string.msg_no_empty_chair)));
        // The neutral button only dismisses the warning and leaves the seat map open.
        tapInDialog(purchase, CinemarkAlertDialogFragmentLarge.class, R.id.lab_neutral);
        click(seat(purchase, "E8"));
        tapContinue(purchase);
        // With E8 tapped as well, Continue reaches the seat confirmation dialog, so the lone-seat
        // check passed.
        assertNotNull(dialog(purchase, SeatsDialogFragment.class));
    }

    @Test
    public void twoSeatsSideBySideUpToATakenOneLeaveNoSingleEmptySeat() {
        setting("isRestrictionIntermediateSeatEnabled", "true");
        NewPurchaseActivity purchase = purchaseAsGuest();
        otherOrderHolds(sessionOf(purchase), 4, 9);  // E9
        chooseTickets(purchase, "ADULTO", 2);
        click(seat(purchase, "E8"));
        // E7 and E8 together reach the taken E9, so no single empty seat is left between them.
        click(seat(purchase, "E7"));
        tapContinue(purchase);
        assertNotNull(dialog(purchase, SeatsDialogFragment.class));
    }

    @Test
    public void seatsBesideTakenOnesAreBlockedWhenDistancingIsOn() {
        // Switched on before the purchase screen opens.
        setting("isSeatsContingencyEnabled", "true");
        NewPurchaseActivity purchase = purchaseAsGuest();
        otherOrderHolds(sessionOf(purchase), 4, 9);  // E9
        chooseTickets(purchase, "ADULTO", 1);
        click(seat(purchase, "E8"));
        assertTrue(shows(purchase, "Se bloquearán asientos junto a los tuyos."));
        // The seat beside the taken E9 is not selected.
        assertTrue(!shows(purchase, "Sillas: E8"));
    }

    @Test
    public void theGatewayDeclinesByDefaultAndTheOrderKeepsItsSeatsUntilPayingAgainGoesThrough() {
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
        // The test server declines payments unless told otherwise.
        waitFor("decline", () -> shows(purchase, purchase.getString(R.string.msg_transaction_error_declined)));
        assertEquals(NewPurchaseActivity.PurchaseStates.DECLINED, purchase.getStatePurchase());
        // After the decline the order still holds C3, so paying again needs no new seat choice.
        assertEquals(Collections.singletonList("C3"), takenSeats(session[0], session[1]));
        // Paying again once the gateway approves: while the new payment is on its way, the order still shows the
        // declined one, which must not be taken for the new attempt's result.
        tapInDialog(purchase, CinemarkAlertDialogFragment.class, R.id.lab_neutral);
        serverRule.server.approvePayments(true);
        // Delays the start of the new payment on the server, so the app polls while the order
        // still shows the declined attempt.
        serverRule.server.paymentStartDelay(1000);
        tapContinue(purchase);
        // Index 4 is the fifth entry of the step titles, shown once the purchase has its result.
        waitFor("result", () -> shows(purchase, purchase.getResources().getStringArray(R.array.steps_new_purchase)[4]));
        // The code shown on the result step must appear in the confirmation mail sent to the
        // buyer's address.
        String code = ((TextView) purchase.findViewById(R.id.lab_code)).getText().toString();
        assertTrue(serverRule.server.outbox("luis@mail.example").contains("Compra " + code + " confirmada, total 550 centavos"));
    }

    @Test
    public void backGoesOnlyFromSeatsToTariffsAndClosingAsksFirstThenCancelsTheOrder() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        chooseTickets(purchase, "ADULTO", 1);
        // Back from the seats: the tariffs again, the purchase still open.
        purchase.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // One check for three conditions: no seat map, tariff pickers back, activity still open.
        assertTrue(seatViews(purchase).isEmpty() && !quantities(purchase).isEmpty() && !purchase.isFinishing());
        // Continuing again redraws the seat map before seats are held.
        tapContinue(purchase);
        waitFor("seats", () -> !seatViews(purchase).isEmpty());
        holdSeats(purchase, "H12");
        // Back does nothing from the snacks on.
        purchase.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Snacks are still on screen and the activity is still open after back.
        assertTrue(!purchase.isFinishing() && viewWithText(purchase.getWindow().getDecorView(), "COMBO CLÁSICO") != null);
        // Closing asks first; saying no keeps the order.
        click(purchase.findViewById(R.id.close_purchase));
        // lab_close is the answer that keeps the order.
        tapInDialog(purchase, CommonDialogFragment.class, R.id.lab_close);
        assertTrue(!purchase.isFinishing());
        assertEquals(Collections.singletonList("H12"), takenSeats(session[0], session[1]));
        click(purchase.findViewById(R.id.close_purchase));
        // lab_continue confirms the closing: the order is cancelled on the server and home is
        // started.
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
        // With less than three minutes left the app warns once; the buyer goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 60 + 30));
        assertTrue(!purchase.isTimerFinished());
        waitFor("warning", () -> shows(purchase, purchase.getString(R.string.msg_timer_running_out)));
        tapInDialog(purchase, TimerDialogFragment.class, R.id.lab_continue);
        // The app's timer runs out: its dialog ends the purchase and cancels the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(purchase.isTimerFinished());
        waitFor("time is up", () -> shows(purchase, purchase.getString(R.string.msg_timer_finished)));
        tapInDialog(purchase, CloseTimerDialogFragment.class, R.id.lab_continue);
        waitFor("purchase closed", purchase::isFinishing);
        // D4 is released, so only the other client's E1 is still held.
        waitFor("seat freed", () -> takenSeats(session[0], session[1]).equals(Collections.singletonList("E1")));
        // The server lets the other client's hold go after 12 minutes too.
        serverRule.server.advanceClock(Duration.ofMinutes(13).toMillis());
        assertEquals(Collections.emptyList(), takenSeats(session[0], session[1]));
    }

    @Test
    public void aSoldOutSessionSaysSoAndClosesThePurchase() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        String[] session = sessionOf(purchase);
        // Other clients take every seat (column 6 is the aisle) while the guest picks his tariff.
        for (int row = 0; row < 8; row++) {
            order("left-" + row, session, "{\"TicketTypeCode\":\"0001\",\"Qty\":6}", row, 0, 1, 2, 3, 4, 5);
            order("right-" + row, session, "{\"TicketTypeCode\":\"0001\",\"Qty\":6}", row, 7, 8, 9, 10, 11, 12);
        }
        // addTickets instead of chooseTickets, since the seat map is never drawn for a sold-out
        // session.
        addTickets(purchase, "ADULTO", 1);
        tapContinue(purchase);
        waitFor("sold out", () -> shows(purchase, purchase.getString(R.string.error_msg_seats_sold_out)));
        assertTrue(seatViews(purchase).isEmpty());
        // Dismissing the sold-out dialog ends the purchase.
        tapInDialog(purchase, CinemarkAlertDialogFragmentLarge.class, R.id.lab_neutral);
        waitFor("purchase closed", purchase::isFinishing);
    }

    @Test
    public void aPrivatePartyShowsTheRoomMapAndOrdersItsTicketsWithoutSeats() {
        serverRule.server.addSession("HO00000101", "101", 1, "10:00", "FPC");
        NewFilmDetailActivity detail = filmDetail();
        RadioGroup days = detail.findViewById(R.id.rb_group_dates);
        // Builds tomorrow's label in the day buttons' tag format, with dots removed; 86400000 ms
        // is one day.
        String tomorrow = new SimpleDateFormat("EEE\nMMM dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86400000L)).replace(".", "");
        // Checks the radio button whose tag matches tomorrow's label.
        for (int i = 0; i < days.getChildCount(); i++) if (tomorrow.equals(days.getChildAt(i).getTag())) ((RadioButton) days.getChildAt(i)).setChecked(true);
        layOut(detail);
        // Taps the 10:00 session added above.
        click(viewWithText(detail.findViewById(R.id.recycler_theaters), "10:00"));
        NewLoginActivity login = follow(detail, NewLoginActivity.class);
        click(login.findViewById(R.id.lab_continue_guest));
        deliverResult(detail, login);
        NewPurchaseActivity purchase = purchase(detail);
        String[] session = sessionOf(purchase);
        // No voucher page for a film with private parties.
        assertNull(purchase.findViewById(R.id.inputNumberCode));
        addTickets(purchase, "ADULTO", 2);
        tapContinue(purchase);
        // The room image is shown instead of a seat map.
        waitFor("room map", () -> purchase.findViewById(R.id.imgFpc).isShown());
        assertTrue(seatViews(purchase).isEmpty());
        tapContinue(purchase);
        waitFor("snacks", () -> viewWithText(purchase.getWindow().getDecorView(), "COMBO CLÁSICO") != null);
        // The order was made with no seats held on the server.
        assertEquals(Collections.emptyList(), takenSeats(session[0], session[1]));
    }

    @Test
    public void aMemberWhoRedeemedFourRecognitionsTodayIsToldSoAndNotOfferedAnother() {
        // Theater 101 is the one stored as the favourite in storeCityAndWaitForSettings.
        String[] session = {"101", "10005"};
        serverRule.server.approvePayments(true);
        // Four rounds, each from its own device session, each on its own row, 1 to 4.
        for (int row = 1; row <= 4; row++) {
            String device = "device-" + row;
            call("POST", "member/validate", "{\"MemberLogin\":\"" + MEMBER + "\",\"MemberPassword\":\"" + PASSWORD + "\",\"UserSessionId\":\"" + device + "\"}");
            // One recognition (8 points) and eight paid tickets (a point each) each time.
            String id = order(device, session, "{\"TicketTypeCode\":\"0005\",\"Qty\":1},{\"TicketTypeCode\":\"0001\",\"Qty\":8}", row, 0, 1, 2, 3, 4, 5, 7, 8, 9);
            // Pays each order through the gateway endpoint; approvals were switched on above, so
            // each round completes.
            call("POST", "payments/country/ec/gateway/paymentez", "{\"internalOrderId\":\"" + id + "\",\"paymentType\":\"PaymentPaymentez\","
                    + "\"payload\":{\"user\":{\"id\":\"1000001\"},\"card\":{\"number\":\"4111111111111111\"}},\"vista\":{\"body\":{\"customerEmail\":\"" + MEMBER + "\"}}}");
        }
        // The same member then logs in through the app.
        NewPurchaseActivity purchase = purchase(logInThroughTheGate());
        waitFor("no recognitions left", () -> shows(purchase, purchase.getString(R.string.msg_no_recognitions)));
        // The recognition tariff is absent while the general ADULTO tariff is still offered.
        assertNull(viewWithText(purchase.getWindow().getDecorView(), "ACUMULA 8"));
        assertNotNull(viewWithText(purchase.getWindow().getDecorView(), "ADULTO"));
    }

    @Test
    public void changingTheTariffTabWithTicketsChosenAsksWhetherToDropThem() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        addTickets(purchase, "ADULTO", 1);
        // The tab is the parent of the "Promociones" label, so the parent is what gets tapped.
        View promotions = (View) viewWithText(purchase.getWindow().getDecorView(), "Promociones").getParent();
        click(promotions);
        waitFor("warning", () -> shows(purchase, purchase.getString(R.string.msg_change_type_tariff_gral_to_promotion)));
        // Keeping them: back on the general tariffs with the ticket still chosen.
        tapInDialog(purchase, LostTariffSelectedDialog.class, R.id.lab_cancel);
        layOut(purchase);
        assertNotNull(viewWithText(purchase.getWindow().getDecorView(), "ADULTO"));
        tapContinue(purchase);
        waitFor("seats", () -> !seatViews(purchase).isEmpty());
        // Back from the seats returns to the tariffs with the ticket still chosen.
        purchase.onBackPressed();
        layOut(purchase);
        // Dropping them: nothing is chosen any more.
        click((View) viewWithText(purchase.getWindow().getDecorView(), "Promociones").getParent());
        // lab_continue drops the chosen tickets and switches tab.
        tapInDialog(purchase, LostTariffSelectedDialog.class, R.id.lab_continue);
        tapContinue(purchase);
        // With nothing chosen, Continue is refused with this toast.
        waitForToast(purchase.getString(R.string.lab_select_reserves));
    }

    private static int snacksChosen(NewPurchaseActivity purchase, String name) {
        // Climbs from the label to the first ancestor containing the quantity picker; a label with
        // no such ancestor ends in an exception.
        View row = viewWithText(purchase.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.qty_concession) == null) row = (View) row.getParent();
        return ((QuantityView) row.findViewById(R.id.qty_concession)).getQuantity();
    }

    @Test
    public void changingTheSnackTabWithSnacksChosenAsksWhetherToDropThem() {
        NewPurchaseActivity purchase = purchaseAsGuest();
        chooseTickets(purchase, "ADULTO", 1);
        holdSeats(purchase, "B9");
        // One COMBO CLÁSICO chosen on the general tab.
        addConcession(purchase, "COMBO CLÁSICO");
        String promotions = purchase.getString(R.string.tab_concessions_promotion);
        click((View) viewWithText(purchase.getWindow().getDecorView(), promotions).getParent());
        waitFor("warning", () -> shows(purchase, purchase.getString(R.string.msg_change_tabs_general)));
        tapInDialog(purchase, LostTariffSelectedDialog.class, R.id.lab_cancel);
        layOut(purchase);
        // Keeping them leaves the count at 1.
        assertEquals(1, snacksChosen(purchase, "COMBO CLÁSICO"));
        click((View) viewWithText(purchase.getWindow().getDecorView(), promotions).getParent());
        tapInDialog(purchase, LostTariffSelectedDialog.class, R.id.lab_continue);
        // Dropping them opens the promotion tab, whose snacks include COMBO PAREJA.
        assertNotNull(viewWithText(purchase.getWindow().getDecorView(), "COMBO PAREJA"));
        click((View) viewWithText(purchase.getWindow().getDecorView(), purchase.getString(R.string.tab_concessions_general)).getParent());
        layOut(purchase);
        // Back on the general tab the dropped combo reads 0.
        assertEquals(0, snacksChosen(purchase, "COMBO CLÁSICO"));
    }
}
