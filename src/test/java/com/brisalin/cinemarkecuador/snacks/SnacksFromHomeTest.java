/*
 * Runs snack purchases from the home concessions tab end to end under Robolectric against the test
 * server from AppTest, and provides static helpers that CartRulesTest reuses. openConcessionsTab
 * seeds the favourite city and theaters, starts from the splash screen, follows on to home, runs
 * the settings job and selects the concessions tab. items, plusOf, add and priceOf then act on the
 * laid-out rows, and payAsGuest takes the cart through guest login to a filled payment form. The
 * tests cover a declined then approved guest payment with its finished screen and QR, a theater
 * change to another menu, a refund when the theater cannot complete a charged order, a member
 * paying with a chosen saved card, and the terms link and back confirmation on payment.
 * savedVerifiedCard adds and verifies cards through the core payment helper before any screen
 * starts.
 */
package com.brisalin.cinemarkecuador.snacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.ActivityPolicyDataManagement;
import com.brisalin.cinemarkecuador.ui.activities.ActivityPurchaseConcessionsFinished;
import com.brisalin.cinemarkecuador.ui.activities.ChangeTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.PayConcessionsActivity;
import com.brisalin.cinemarkecuador.ui.activities.SplashScreenActivity;
import com.brisalin.cinemarkecuador.ui.dialog.PurchaseConcessionFinishedDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.RefundFragment;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.tokenization.PaymentezHelper;
import com.garnolix.ckc.tokenization.domain.Card;
import com.garnolix.ckc.tokenization.domain.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SnacksFromHomeTest extends AppTest {

    /**
     * Saved as the favourite city; the theater label ends with it, in the form name-city.
     */
    static final String CITY = "Guayaquil - Samborondón";
    /**
     * Guest buyer address whose server outbox is read for receipts.
     */
    static final String BUYER = "snacks@mail.example";
    /**
     * Member account used for login and saved cards; its outbox also receives the card charge mail
     * that savedVerifiedCard reads.
     */
    static final String MEMBER = "demo@cinema.example";

    /** Starts the app on the concessions tab of the home screen, with theater 102 as the first favourite. */
    static HomeActivity openConcessionsTab() {
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, CITY);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "102,101,");
        SharedPreferencesHelperAppSettings.saveBoolean("com.android.android.tutorial_shown", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        // Theaters are awaited only after the settings job has run.
        runSettingsJob();
        waitFor("theaters", () -> !home.getmTheaterList().isEmpty());
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_concessions);
        // Returns only once at least one item row is laid out, so plusOf and priceOf can search
        // children straight away.
        waitFor("concession items", () -> items(home) != null && items(home).getChildCount() > 0);
        return home;
    }

    /**
     * Can be null before the tab is shown, which is why the waits check it for null.
     */
    static RecyclerView items(Activity activity) {
        return activity.findViewById(R.id.recycler_concessions_home);
    }

    /** The "+" of the quantity picker on the row of the item named name. */
    static View plusOf(Activity activity, String name) {
        RecyclerView list = items(activity);
        // Only laid-out children are searched, so an item off screen must first be scrolled in, as
        // the cap test does for the gold row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.lab_item_name)).getText().toString())) {
                // Index 2 of the quantity picker is the + button; CartRulesTest relies on the same
                // index.
                return ((ViewGroup) row.findViewById(R.id.qty_concession)).getChildAt(2);
            }
        }
        // The failure lists every text on screen to show what was there instead.
        throw new AssertionError(name + " not listed in " + shownTexts(activity));
    }

    static void add(Activity activity, String name, int times) {
        for (int i = 0; i < times; i++) {
            click(plusOf(activity, name));
            // Idling the main looper for 50 ms after each tap lets the cart update before the next
            // tap, so counts and caps apply click by click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Continues as a guest to the payment form and fills it in with a valid card. */
    static PayConcessionsActivity payAsGuest(HomeActivity home) {
        // With items in the cart, continuing opens login first; choosing guest returns a result to
        // home, which then starts the payment screen.
        click(home.findViewById(R.id.lab_continue));
        NewLoginActivity login = follow(home, NewLoginActivity.class);
        click(login.findViewById(R.id.lab_continue_guest));
        deliverResult(home, login);
        PayConcessionsActivity pay = follow(home, PayConcessionsActivity.class);
        ((EditText) pay.findViewById(R.id.txt_email)).setText(BUYER);
        ((TextView) pay.findViewById(R.id.editCardNumber)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.editNameCard)).setText("ANA PEREZ");
        ((EditText) pay.findViewById(R.id.editCardExpiration)).setText("12/30");
        ((EditText) pay.findViewById(R.id.editCardCode)).setText("123");
        ((CheckBox) pay.findViewById(R.id.chk_term_conditions)).setChecked(true);
        // The fields are set directly rather than typed, and pay is not pressed; the caller does
        // that.
        return pay;
    }

    @Test
    public void guestBuysSnacksFromHomeAndSeesTheFinishedScreen() {
        HomeActivity home = openConcessionsTab();
        // The label reads name-city for the first favourite theater, 102.
        assertEquals("Cine Plaza Río-Guayaquil - Samborondón", ((TextView) home.findViewById(R.id.lab_theater_to_buy)).getText().toString());

        // Continue with an empty cart does nothing.
        click(home.findViewById(R.id.lab_continue));
        // An empty cart starts no activity; the five-second idle then runs out any delayed work
        // from that click before the cart is filled.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        add(home, "COMBO CLÁSICO", 2);
        // Two combos at 8.50 make $17, and the 0.50 fee, shown later as $ 0.5, gives $17.50.
        assertEquals("$17.50", ((TextView) home.findViewById(R.id.lab_total_kart_concessions)).getText().toString());
        PayConcessionsActivity pay = payAsGuest(home);
        click(pay.findViewById(R.id.lab_pay));
        // The gateway declines until approvePayments(true) is called, so the first pay shows the
        // decline and no mail starting with Compra is sent.
        String declined = pay.getString(R.string.msg_transaction_error_declined);
        waitFor("declined", () -> shows(pay, declined));
        assertTrue(serverRule.server.outbox(BUYER).stream().noneMatch(m -> m.startsWith("Compra")));

        serverRule.server.approvePayments(true);
        click(pay.findViewById(R.id.lab_pay));
        // Success starts the finished activity; peeking leaves it in place for follow to take.
        waitFor("finished", () -> shadowOf(pay).peekNextStartedActivity() != null);
        ActivityPurchaseConcessionsFinished finished = follow(pay, ActivityPurchaseConcessionsFinished.class);
        List<String> texts = shownTexts(finished);
        assertTrue(texts.toString(), texts.contains("COMBO CLÁSICO x 2") && texts.contains("$17") && texts.contains("$ 0.5"));
        assertTrue(shows(finished, finished.getString(R.string.msg_success_concessions_purchase)));
        String receipt = serverRule.server.outbox(BUYER).stream().filter(m -> m.startsWith("Compra")).findFirst().orElse("none");
        // The receipt ends with the total in cents: $17.50 is 1750.
        assertTrue(receipt, receipt.endsWith("total 1750 centavos"));
        // The second word of the receipt is the booking code, which the QR dialog must show.
        String booking = receipt.split(" ")[1];
        click(finished.findViewById(R.id.lab_see_qr_concessions));
        waitFor("QR of the booking", () -> shows(finished, booking));
        ImageView qr = dialog(finished, PurchaseConcessionFinishedDialogFragment.class).getDialog().findViewById(R.id.img_qr_concession);
        // The whole square code shows.
        assertTrue(qr.getWidth() > 0 && qr.getWidth() == qr.getHeight() && qr.getScaleType() == ImageView.ScaleType.FIT_CENTER);
    }

    /** The price on the row of the item named name, scrolled into view; null when the menu has no such item. */
    static String priceOf(Activity activity, String name) {
        // Unlike plusOf, walks every adapter position, scrolling each into view and idling so its
        // row is bound before the children are searched; the work grows with the length of the
        // menu.
        RecyclerView list = items(activity);
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            list.scrollToPosition(at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.lab_item_name)).getText().toString())) {
                    return ((TextView) row.findViewById(R.id.lab_item_price)).getText().toString();
                }
            }
        }
        // Null means no position had that name, which the theater-change test uses to show an item
        // is absent from the other menu.
        return null;
    }

    /** Each theater sells its own menu at its own prices: the tab lists the other theater's once it is chosen. */
    @Test
    public void anotherTheaterListsItsOwnMenuAndPrices() {
        HomeActivity home = openConcessionsTab();
        assertEquals("$4", priceOf(home, "NACHOS"));
        assertEquals("$4.50", priceOf(home, "CANGUIL GRANDE"));
        click(home.findViewById(R.id.panel_choose_theater));
        // The chooser is launched with the intent home started for a result, and its result is
        // later delivered back to home.
        ChangeTheaterActivity chooser = launch(ChangeTheaterActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        assertTrue(shownTexts(chooser).toString(), shows(chooser, "Cine Plaza Río") && shows(chooser, "Cine Centro Norte"));
        RecyclerView theaters = chooser.findViewById(R.id.recycler_cities);
        // After choosing, position 0 turns out to be the other theater, as the label check below
        // shows.
        click(theaters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.panel_city));
        deliverResult(home, chooser);
        assertEquals("Cine Centro Norte-" + CITY, ((TextView) home.findViewById(R.id.lab_theater_to_buy)).getText().toString());
        // Prices reload after the change, so the test waits for NACHOS to read $4.50 rather than
        // checking at once.
        waitFor("prices of Cine Centro Norte", () -> "$4.50".equals(priceOf(home, "NACHOS")));
        assertNull(priceOf(home, "CANGUIL GRANDE"));
    }

    /** Plaza Río's counter has three NACHOS left (seed): a charged order for four cannot be completed and is refunded. */
    @Test
    public void aChargedOrderTheTheaterCannotCompleteIsRefunded() {
        // Payments are approved first, so the charge goes through and the failure comes from
        // completing the order.
        serverRule.server.approvePayments(true);
        HomeActivity home = openConcessionsTab();
        assertEquals("$4", priceOf(home, "NACHOS"));
        // Four NACHOS at $4 make $16, and the 0.50 fee gives the 16.50 expected on the refund
        // screen.
        add(home, "NACHOS", 4);
        PayConcessionsActivity pay = payAsGuest(home);
        click(pay.findViewById(R.id.lab_pay));
        // The fragment tagged PayConcessionsFragment becomes a RefundFragment, and the wait also
        // needs the refund answer text to show.
        waitFor("refund", () -> pay.getSupportFragmentManager().findFragmentByTag("PayConcessionsFragment") instanceof RefundFragment
                && shows(pay, pay.getString(R.string.refund_lab_txt_answer)));
        List<String> texts = shownTexts(pay);
        // The refund view must show the approved state, the theater, the amount and a transaction
        // id starting with TX-.
        assertTrue(texts.toString(), texts.containsAll(List.of(pay.getString(R.string.refund_text_state_approved), "Cine Plaza Río", "16.50"))
                && texts.stream().anyMatch(t -> t.startsWith("TX-")));
        // No purchase receipt is mailed for the refunded order.
        assertTrue(serverRule.server.outbox(BUYER).stream().noneMatch(m -> m.startsWith("Compra")));
    }

    /** A card the member saved and verified with the amount the bank charged for it; leaves the gateway approving. */
    void savedVerifiedCard(String number) {
        // Works below the screens through the core payment helper; the same second User value goes
        // to both addCard and verifyCard.
        PaymentezHelper vault = CmkCore.getInstance().getPaymentezHelper();
        Card card = new Card.BuilderAddCard().addNumber(number).addHolderName("ANA PEREZ").addExpiryMonth(12).addExpiryYear(2030)
                .addCvc("123").addType("").build();
        AtomicReference<String> token = new AtomicReference<>();
        // The helper takes Kotlin functions, so each callback returns Unit; the token of the added
        // card is kept for verification.
        vault.addCard(card, new User(MEMBER, "1000001"), (ok, added, secondary, info) -> {
            token.set(added);
            return Unit.INSTANCE;
        });
        // Adding is asynchronous, and the wait ends once the callback has stored the token.
        waitFor("card added", () -> token.get() != null);
        List<String> outbox = serverRule.server.outbox(MEMBER);
        // The charged amount comes from the member's latest mail as the number after " por "; a
        // mail reading "... por 1.23 ..." yields 1.23.
        String charge = outbox.get(outbox.size() - 1).replaceAll(".* por ([0-9.]+).*", "$1");
        // Approval is switched on before verification and stays on for the rest of the test.
        serverRule.server.approvePayments(true);
        AtomicBoolean verified = new AtomicBoolean();
        // Verifies with the parsed amount and the token from adding; the wait ends only when the
        // callback reports success.
        vault.verifyCard(Double.parseDouble(charge), token.get(), "1000001", ok -> {
            verified.set(ok);
            return Unit.INSTANCE;
        });
        waitFor("card verified", verified::get);
    }

    /** A member is offered a verified saved card, picks another one in his cards and pays the snacks with it. */
    @Test
    public void memberPicksASavedCardAndPaysTheSnacksWithIt() {
        // Both cards are stored before the app starts; the first is the one offered on payment,
        // shown as **1111.
        savedVerifiedCard("4111111111111111");
        savedVerifiedCard("5105105105105100");
        HomeActivity home = openConcessionsTab();
        add(home, "COMBO CLÁSICO", 1);
        click(home.findViewById(R.id.lab_continue));
        NewLoginActivity login = follow(home, NewLoginActivity.class);
        type(login, R.id.txt_username, MEMBER);
        type(login, R.id.txt_password_login, "demo1234");
        click(login.findViewById(R.id.btn_login));
        // Login finishing marks success; its result is then handed back to home, which opens
        // payment.
        waitFor("login", login::isFinishing);
        deliverResult(home, login);
        PayConcessionsActivity pay = follow(home, PayConcessionsActivity.class);
        TextView saved = pay.findViewById(R.id.lab_saved_card_number);
        // The saved card is filled in after a load, so the test waits for it to be shown and
        // non-empty.
        waitFor("saved card", () -> saved.isShown() && saved.length() > 0);
        assertEquals("**1111", saved.getText().toString());

        click(pay.findViewById(R.id.btn_change_card));
        MyCardsActivity cards = follow(pay, MyCardsActivity.class);
        waitFor("two cards", () -> viewWithText(cards.findViewById(R.id.recycler_my_cards), "**5100") != null);
        View row = viewWithText(cards.findViewById(R.id.recycler_my_cards), "**5100");
        while (row.findViewById(R.id.chk_card_selected) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.chk_card_selected));
        deliverResult(pay, cards);
        // Returning from the cards list swaps the shown card and selects the saved-card option.
        assertEquals("**5100", saved.getText().toString());
        assertTrue(((RadioButton) pay.findViewById(R.id.rb_saved_card)).isChecked());

        // The saved card needs only its CVV.
        ((CheckBox) pay.findViewById(R.id.chk_term_conditions)).setChecked(true);
        click(pay.findViewById(R.id.lab_pay));
        // Paying with the CVV empty sets the CVV error on its input layout instead of going on.
        assertEquals(pay.getString(R.string.text_error_card_cvv),
                String.valueOf(((TextInputLayout) pay.findViewById(R.id.input_saved_card_code)).getError()));
        ((EditText) pay.findViewById(R.id.txt_saved_card_code)).setText("123");
        click(pay.findViewById(R.id.lab_pay));
        waitFor("finished", () -> shadowOf(pay).peekNextStartedActivity() != null);
        follow(pay, ActivityPurchaseConcessionsFinished.class);
    }

    /** The terms link opens the data policy; back on the payment asks first, and only confirming leaves it. */
    @Test
    public void termsOpenTheDataPolicyAndBackOnThePaymentAsksFirst() {
        HomeActivity home = openConcessionsTab();
        add(home, "CANGUIL GRANDE", 1);
        PayConcessionsActivity pay = payAsGuest(home);
        TextView terms = pay.findViewById(R.id.lab_terms);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // The terms text carries two links, and the second opens the data policy screen.
        assertEquals(2, links.length);
        links[1].onClick(terms);
        assertEquals(ActivityPolicyDataManagement.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        pay.onBackPressed();
        // Idling lets the confirmation dialog show before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(pay, pay.getString(R.string.msg_cancel_payment)));
        // Closing the dialog keeps the payment open; a second back, confirmed with continue,
        // finishes it.
        click(pay.getSupportFragmentManager().findFragmentByTag("dialog_fragment").requireView().findViewById(R.id.lab_close));
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(pay.getSupportFragmentManager().findFragmentByTag("dialog_fragment").requireView().findViewById(R.id.lab_continue));
        assertTrue(pay.isFinishing());
    }
}
