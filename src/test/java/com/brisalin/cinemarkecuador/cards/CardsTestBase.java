/*
 * Shared setup and helpers for the card tests. Before each test the login values are stored in
 * shared preferences and the settings job runs. openMyCardsFromProfile reaches My Cards through
 * the profile. The other helpers read the member's vault through the app's Paymentez helper, find
 * the verification charge in the fake server's outbox, drive the verify dialog and wait for a
 * finished activity's result. Each asynchronous answer is awaited with waitFor on a condition
 * rather than assumed.
 */
package com.brisalin.cinemarkecuador.cards;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyProfileActivity;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyPaymentezDialogFragment;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.tokenization.domain.Card;
import com.garnolix.ckc.tokenization.domain.User;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

/** A logged-in member (as the login stores it), the settings job run, and the card screens reached from the profile. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class CardsTestBase extends AppTest {

    /**
     * The same member id and email are used in the stored login, in the vault calls and as the
     * outbox address, so all three refer to one member.
     */
    static final String MEMBER_ID = "1000001";
    static final String EMAIL = "demo@cinema.example";

    @Before
    public void logInAndLoadSettings() {
        SharedPreferencesHelper.saveBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED, true);
        SharedPreferencesHelper.saveString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID, MEMBER_ID);
        SharedPreferencesHelper.saveString(SharedPreferencesHelper.PARAM_USER_MAIL, EMAIL);
        runSettingsJob();
    }

    /** Profile, then "Mis tarjetas", once the list has been fetched. */
    static MyCardsActivity openMyCardsFromProfile() {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.panel_my_cards));
        MyCardsActivity cards = follow(profile, MyCardsActivity.class);
        // The wait is done when the empty-card label shows, or when the list has at least one row
        // and every adapter item is laid out as a child. The tall screen in the class
        // configuration gives the list room for that.
        waitFor("cards fetched", () -> ((TextView) cards.findViewById(R.id.lab_no_cards)).getVisibility() == android.view.View.VISIBLE
                || rows(cards).getAdapter() != null && rows(cards).getChildCount() == rows(cards).getAdapter().getItemCount()
                && rows(cards).getChildCount() > 0);
        return cards;
    }

    static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recycler_my_cards);
    }

    /** Stores a card in the member's vault through the app's own Paymentez helper; returns its token. */
    static String addCardRemotely(String number) {
        AtomicReference<String> token = new AtomicReference<>();
        // Holder, expiry and code are fixed; only the number varies between calls.
        Card card = new Card.BuilderAddCard().addNumber(number).addHolderName("ANA PEREZ").addExpiryMonth(12).addExpiryYear(2030)
                .addCvc("123").addType("").build();
        CmkCore.getInstance().getPaymentezHelper().addCard(card, new User(EMAIL, MEMBER_ID), (ok, resToken, secondary, info) -> {
            // A failed add stores the text failed, so the wait ends either way and the caller gets
            // that text instead of a token.
            token.set(ok ? resToken : "failed");
            // The callback is a Kotlin function type, so it returns Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        waitFor("card added", () -> token.get() != null);
        return token.get();
    }

    /** The member's cards as the vault lists them now. */
    static List<Card> vault() {
        AtomicReference<List<Card>> cards = new AtomicReference<>();
        // The list comes back through the callback, so it is awaited until set.
        CmkCore.getInstance().getPaymentezHelper().getCards(MEMBER_ID, true, list -> {
            cards.set(list);
            return Unit.INSTANCE;
        });
        waitFor("vault", () -> cards.get() != null);
        return cards.get();
    }

    /** The verification charge the bank reported to the member for the card ending in last4. */
    String chargedAmount(String last4) {
        // For example, an email containing 'tarjeta 1111 por 1.23' gives 1.23; the amount must
        // have exactly two decimals.
        Pattern pattern = Pattern.compile("tarjeta " + last4 + " por (\\d+\\.\\d\\d)");
        for (String message : serverRule.server.outbox(EMAIL)) {
            Matcher m = pattern.matcher(message);
            // The first matching message wins.
            if (m.find()) return m.group(1);
        }
        // With no match the test fails and shows the whole outbox.
        throw new AssertionError("no verification charge for " + last4 + " in " + serverRule.server.outbox(EMAIL));
    }

    static VerifyPaymentezDialogFragment verifyDialog(FragmentActivity activity) {
        // The dialog is found by its tag once it has been added.
        waitFor("verify dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("VerifyPaymentezDialogFragment") != null);
        return (VerifyPaymentezDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyPaymentezDialogFragment");
    }

    /** Types the amount in the verify dialog, confirms, and waits for the gateway's answer; returns the title shown. */
    static String verify(VerifyPaymentezDialogFragment dialog, String amount) {
        ((TextView) dialog.requireView().findViewById(R.id.edit_value_verify)).setText(amount);
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        TextView title = dialog.requireView().findViewById(R.id.text_title_verify);
        // The progress view being hidden marks the gateway's answer, and the title shown by then
        // must not be empty.
        waitFor("verification answer", () -> dialog.requireView().findViewById(R.id.progress_verify).getVisibility() != android.view.View.VISIBLE);
        assertTrue(title.getText().length() > 0);
        return title.getText().toString();
    }

    static Intent resultOf(Activity finished) {
        // The result intent is read only after finish has been called, so it is the final one.
        waitFor("finish", finished::isFinishing);
        return org.robolectric.Shadows.shadowOf(finished).getResultIntent();
    }
}
