/*
 * Creates the member's orders directly through the server API, as if made on other devices. It
 * then opens the reservations screen from home through the account screen, with a login in
 * between, and checks what the screen shows and what cancelling changes on the server.
 * orderOnAnotherDevice logs a user session in, orders one ticket at a given column and optionally
 * pays for it. A paid order shows as a purchase with a QR code, and an unpaid one as a reservation
 * that can be cancelled. Seat checks use takenSeats for theater 101 and SESSION.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyAccountActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyReservesAndPurchasesActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The member's reservations and purchases, with the QR code of a purchase and the cancelling of a reservation. */
@RunWith(RobolectricTestRunner.class)
public class MyReservesTest extends PurchaseTestBase {

    /** An order of the member made on another device: the session logged in, seats held, and paid when asked. */
    private String orderOnAnotherDevice(String userSession, String seatColumn, boolean pay) {
        // Each order uses its own user session, which is first logged in as the member so the
        // order belongs to him.
        call("POST", "member/validate", "{\"MemberLogin\":\"" + MEMBER + "\",\"MemberPassword\":\"" + PASSWORD + "\",\"UserSessionId\":\"" + userSession + "\"}");
        // Orders one ticket of type 0001 at area 1, row index 7 and the given column; seatColumn
        // is spliced in as a raw JSON number.
        JsonObject order = call("POST", "order/tickets", "{\"UserSessionId\":\"" + userSession + "\",\"CinemaId\":\"101\",\"SessionId\":" + SESSION
                + ",\"TicketTypes\":[{\"TicketTypeCode\":\"0001\",\"Qty\":1}],\"SelectedSeats\":[{\"AreaNumber\":1,\"RowIndex\":7,\"ColumnIndex\":" + seatColumn + "}]}")
                .getAsJsonObject().getAsJsonObject("Order");
        // The internal order id identifies the order for the payment call.
        String id = order.get("InternalOrderId").getAsString();
        if (pay) {
            serverRule.server.approvePayments(true);
            call("POST", "payments/country/ec/gateway/paymentez", "{\"internalOrderId\":\"" + id + "\",\"paymentType\":\"PaymentPaymentez\","
                    + "\"payload\":{\"user\":{\"id\":\"1000001\"},\"card\":{\"number\":\"4111111111111111\"}},\"vista\":{\"body\":{\"customerEmail\":\"" + MEMBER + "\"}}}");
        }
        return id;
    }

    /** Tomorrow's first session of "El último faro" at theater 101 (seed: 10001 + 4 times a day). */
    private static final String SESSION = "10005";

    /** Home, "Mi cuenta", "Mis reservas": not logged in, the reservations ask for the login first, then open. */
    private static MyReservesAndPurchasesActivity openReservesLoggingIn() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Waits for the film list so the home screen is ready before the user icon is tapped.
        waitFor("films", () -> !home.getmFilmList().isEmpty());
        click(home.findViewById(R.id.img_user));
        MyAccountActivity account = follow(home, MyAccountActivity.class);
        click(account.findViewById(R.id.panel_reserves));
        // Without a login, the reservations panel opens the login screen instead of the
        // reservations.
        NewLoginActivity login = follow(account, NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_username)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.txt_password_login)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        // Returning the login result to the account screen makes it go on to the reservations.
        deliverResult(account, login);
        MyReservesAndPurchasesActivity reserves = follow(account, MyReservesAndPurchasesActivity.class);
        // The cancel label exists only once the bookings are bound to views.
        waitFor("bookings", () -> reserves.findViewById(R.id.lab_cancel_reserve) != null);
        // Lays out the screen so the QR width and height checks see real sizes.
        layOut(reserves);
        return reserves;
    }

    private static View cancelButton(MyReservesAndPurchasesActivity reserves) {
        View cancel = null;
        // Keeps the last visible touchable with the cancel id; rows that are not shown are
        // ignored.
        for (View v : reserves.getWindow().getDecorView().getTouchables()) if (v.getId() == R.id.lab_cancel_reserve && v.isShown()) cancel = v;
        assertNotNull(cancel);
        return cancel;
    }

    @Test
    public void memberSeesHisPurchaseWithQrAndCancelsHisReservation() {
        // Column 0 is paid and column 1 is only reserved; both seats are taken until one is
        // cancelled.
        orderOnAnotherDevice("device-a", "0", true);
        orderOnAnotherDevice("device-b", "1", false);
        assertEquals(2, takenSeats("101", SESSION).size());

        MyReservesAndPurchasesActivity reserves = openReservesLoggingIn();

        // The purchase carries its QR code; the reservation can be cancelled.
        assertTrue(shownTexts(reserves).toString(), shownTexts(reserves).toString().contains("WB"));
        ImageView qr = reserves.findViewById(R.id.img_qr);
        assertNotNull(qr.getDrawable());
        assertTrue(qr.getWidth() > 0 && qr.getWidth() == qr.getHeight() && qr.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        click(cancelButton(reserves));
        tapInDialog(reserves, CommonDialogFragment.class, R.id.lab_continue);
        waitFor("cancelled", () -> shows(reserves, reserves.getString(R.string.msg_success_cancel)));
        // Cancelling frees the reserved seat, so only the paid order's seat stays taken.
        assertEquals(Collections.singletonList("H1"), takenSeats("101", SESSION));
    }

    @Test
    public void aReservationWhoseHoldRanOutCannotBeCancelled() {
        orderOnAnotherDevice("device-b", "1", false);
        MyReservesAndPurchasesActivity reserves = openReservesLoggingIn();
        // Moves the server clock 13 minutes forward, past the reservation's hold, so the server
        // refuses the cancel.
        serverRule.server.advanceClock(java.time.Duration.ofMinutes(13).toMillis());
        click(cancelButton(reserves));
        tapInDialog(reserves, CommonDialogFragment.class, R.id.lab_continue);
        waitForToast(reserves.getString(R.string.msg_canceled_reserve_error));
        // The success text never appears after the refusal.
        assertTrue(!shows(reserves, reserves.getString(R.string.msg_success_cancel)));
    }
}
