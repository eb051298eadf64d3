package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.SeatsDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.QuantityView;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * What the ticket tests share: the server, the way into a purchase as the app goes (home, a film, a session, the
 * purchase gate), waiting, tapping and reading the screen, and reading the server's seats.
 */
@Config(qualifiers = "w400dp-h4000dp")
abstract class PurchaseTestBase extends AppTest {

    static final String MEMBER = "demo@cinema.example";
    static final String PASSWORD = "demo1234";

    @Before
    public void storeCityAndWaitForSettings() {
        CONTROLLERS.clear();
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, "Guayaquil - Samborondón");
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "101");
        waitFor("settings", () -> Util.getKeyFromDatabase("ivaRate") != null);
    }

    // ------------------------------------------------------------------ the way in

    /** Home, the first film of the billboard, its detail screen with the schedules. */
    static NewFilmDetailActivity filmDetail() {
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor("films", () -> !home.getmFilmList().isEmpty());
        layOut(home);
        RecyclerView billboard = home.findViewById(R.id.panel_billboard);
        click(billboard.getChildAt(0).findViewById(R.id.card_film));
        NewFilmDetailActivity detail = follow(home, NewFilmDetailActivity.class);
        waitFor("sessions", () -> sessionTimes(detail).size() > 0);
        return detail;
    }

    /** The session buttons of the schedules tab, in the order shown. */
    static List<TextView> sessionTimes(Activity activity) {
        layOut(activity);
        List<TextView> times = new ArrayList<>();
        collectSessions(activity.findViewById(android.R.id.content), times);
        return times;
    }

    private static void collectSessions(View view, List<TextView> times) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == R.id.panel_sessions) {
            collectClickable((ViewGroup) view, times);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSessions(((ViewGroup) view).getChildAt(i), times);
        }
    }

    private static void collectClickable(ViewGroup group, List<TextView> times) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.hasOnClickListeners()) times.add((TextView) child);
            else if (child instanceof ViewGroup) collectClickable((ViewGroup) child, times);
        }
    }

    /** A visitor taps a session and goes on as a guest: the purchase screen the gate opens. */
    static NewPurchaseActivity purchaseAsGuest() {
        NewFilmDetailActivity detail = filmDetail();
        click(sessionTimes(detail).get(0));
        NewLoginActivity login = follow(detail, NewLoginActivity.class);
        click(login.findViewById(R.id.lab_continue_guest));
        deliverResult(detail, login);
        return purchase(detail);
    }

    /** A visitor taps a session and logs in as the seeded member on the login screen the gate opens. */
    static NewFilmDetailActivity logInThroughTheGate() {
        NewFilmDetailActivity detail = filmDetail();
        click(sessionTimes(detail).get(0));
        NewLoginActivity login = follow(detail, NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_username)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.txt_password_login)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        deliverResult(detail, login);
        return detail;
    }

    static NewPurchaseActivity purchase(Activity from) {
        NewPurchaseActivity purchase = follow(from, NewPurchaseActivity.class);
        waitFor("tariffs", () -> !quantities(purchase).isEmpty());
        return purchase;
    }

    // ------------------------------------------------------------------ the purchase steps

    /** The quantity pickers of the tariffs shown, each tagged with its ticket type. */
    static List<QuantityView> quantities(Activity purchase) {
        layOut(purchase);
        List<QuantityView> found = new ArrayList<>();
        collectQuantities(purchase.getWindow().getDecorView(), found);
        return found;
    }

    private static void collectQuantities(View view, List<QuantityView> found) {
        if (view instanceof QuantityView && view.isShown()) found.add((QuantityView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectQuantities(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Taps "+" of a tariff the given number of times. */
    static void addTickets(Activity purchase, String description, int count) {
        for (int i = 0; i < count; i++) {
            QuantityView picker = null;
            for (QuantityView q : quantities(purchase)) if (description.equals(((Ticket) q.getTag()).getDescription())) picker = q;
            assertNotNull("no tariff " + description, picker);
            click(picker.getChildAt(2));
        }
    }

    /** Continue is blocked for 5 s after each tap; a person waits for it. */
    static void tapContinue(NewPurchaseActivity purchase) {
        View next = purchase.findViewById(R.id.lab_continue);
        if (!next.isEnabled()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(next);
    }

    /** The seat views of the room, each tagged with its seat. */
    static List<TextView> seatViews(Activity purchase) {
        List<TextView> seats = new ArrayList<>();
        LinearLayout rows = purchase.findViewById(R.id.linear_chair);
        if (rows == null) return seats;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).getTag() instanceof Seat) seats.add((TextView) row.getChildAt(c));
            }
        }
        return seats;
    }

    static TextView seat(Activity purchase, String name) {
        for (TextView view : seatViews(purchase)) if (name.equals(((Seat) view.getTag()).getPhysicalName())) return view;
        fail("no seat " + name);
        return null;
    }

    /** Step 1 to step 2: the tariff's tickets, then the room's seats once drawn. */
    static void chooseTickets(NewPurchaseActivity purchase, String tariff, int count) {
        addTickets(purchase, tariff, count);
        tapContinue(purchase);
        waitFor("seats", () -> !seatViews(purchase).isEmpty());
    }

    /** Step 2 to step 3: the seats tapped, confirmed, and held by the order on the server. */
    static void holdSeats(NewPurchaseActivity purchase, String... names) {
        for (String name : names) click(seat(purchase, name));
        tapContinue(purchase);
        tapInDialog(purchase, SeatsDialogFragment.class, R.id.lab_continue);
        waitFor("snacks", () -> viewWithText(purchase.getWindow().getDecorView(), "COMBO CLÁSICO") != null);
    }

    /** Step 3 to the payment form of step 4. */
    static void toPaymentForm(NewPurchaseActivity purchase) {
        tapContinue(purchase);
        waitFor("payment step", () -> purchase.findViewById(R.id.cardCreditView) != null);
        tapContinue(purchase);
        waitFor("payment form", () -> purchase.findViewById(R.id.content_payu).isShown());
    }

    /** Taps "+" of a snack of the open tab. */
    static void addConcession(Activity purchase, String name) {
        layOut(purchase);
        View label = viewWithText(purchase.getWindow().getDecorView(), name);
        assertNotNull("no snack " + name, label);
        View row = label;
        while (row.findViewById(R.id.qty_concession) == null) row = (View) row.getParent();
        click(((ViewGroup) row.findViewById(R.id.qty_concession)).getChildAt(2));
    }

    /** Taps a view of a dialog shown over the activity. */
    static void tapInDialog(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        waitFor(type.getSimpleName(), () -> dialog(activity, type) != null && dialog(activity, type).getDialog() != null);
        click(dialog(activity, type).getDialog().findViewById(id));
    }

    /** The buyer's data and a new card on the payment form (step 4). */
    static void fillBuyerAndCard(Activity purchase, String cardNumber) {
        type(purchase, R.id.editNames, "Luis");
        type(purchase, R.id.editLastNames, "Mora");
        type(purchase, R.id.editEmailPurchase, "luis@mail.example");
        type(purchase, R.id.editIdentificationNumber, "0911111111");
        type(purchase, R.id.editNumberPhone, "0990000000");
        click(purchase.findViewById(R.id.radioButtonPaymentCard));
        type(purchase, R.id.editCardNumber, cardNumber);
        type(purchase, R.id.editCardExpiration, "12/30");
        type(purchase, R.id.editCardCode, "123");
        type(purchase, R.id.editNameCard, "LUIS MORA");
    }

    // ------------------------------------------------------------------ the server

    /** Seats held or sold for a session on the server, as "row:column". */
    List<String> takenSeats(String cinemaId, String sessionId) {
        JsonObject plan = call("GET", "cinemas/" + cinemaId + "/sessions/" + sessionId + "/seat-plan", null).getAsJsonObject();
        List<String> taken = new ArrayList<>();
        for (JsonElement row : plan.getAsJsonObject("SeatLayoutData").getAsJsonArray("Areas").get(0).getAsJsonObject().getAsJsonArray("Rows")) {
            for (JsonElement seat : row.getAsJsonObject().getAsJsonArray("Seats")) {
                if (seat.getAsJsonObject().get("Status").getAsInt() == 1) taken.add(seat.getAsJsonObject().get("PhysicalName").getAsString());
            }
        }
        return taken;
    }

    /** A request to the replacement server as another client would send it. */
    JsonElement call(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + serverRule.server.port() + "/" + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ waiting, tapping, reading

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap at a person's pace (the app ignores taps within a second of the last one), on an enabled view. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen is a tall one (see the class's qualifiers), so lists bind all their rows when laid out. */
    static void layOut(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        layOut(controller.get());
        return controller.get();
    }

    /** Starts, as Android would, the activity that `from` started last, checking its class; `from` goes to the background. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (CONTROLLERS.containsKey(from) && !from.isFinishing()) CONTROLLERS.get(from).pause().stop();
        return launch(type, next);
    }

    /** Back from the top activity (it closes) to the one under it, which comes back. */
    static void back(Activity top, Activity under) {
        top.onBackPressed();
        waitFor(top.getClass().getSimpleName() + " closed", top::isFinishing);
        CONTROLLERS.get(top).pause().stop().destroy();
        CONTROLLERS.get(under).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished activity back to the one that started it for a result, which comes back. */
    public static void deliverResult(Activity caller, Activity finished) {
        waitFor("result of " + finished.getClass().getSimpleName(), finished::isFinishing);
        CONTROLLERS.get(caller).restart();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        CONTROLLERS.get(caller).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
