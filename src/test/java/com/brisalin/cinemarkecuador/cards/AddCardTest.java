/*
 * Robolectric tests of the add-card form against the fake payment server. fill types a full set of
 * card details, and refusal swaps one field for a wrong value to read the error the form sets. The
 * base class supplies the vault lookup, the verify dialog helpers and the charge amounts taken
 * from email. The tests cover adding and verifying a card from My Cards, refusals by the form and
 * by the vault for a duplicate, leaving without saving, and returning the card to the payment
 * form, including a Diners card verified with an emailed OTP code.
 */
package com.brisalin.cinemarkecuador.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.ui.activities.AddCreditCardActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyPaymentezDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest extends CardsTestBase {

    /**
     * The save-card box is left as it is, so each test decides whether the card goes to the vault;
     * identification, name and code are fixed valid values.
     */
    static void fill(AddCreditCardActivity add, String number, String expiry) {
        ((EditText) add.findViewById(R.id.txt_id_number)).setText("0912345678");
        ((EditText) add.findViewById(R.id.txt_card_name)).setText("ANA PEREZ");
        ((EditText) add.findViewById(R.id.txt_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.txt_card_expiration)).setText(expiry);
        ((EditText) add.findViewById(R.id.txt_card_code)).setText("123");
    }

    @Test
    public void memberAddsACardFromMyCardsAndVerifiesIt() {
        MyCardsActivity cards = openMyCardsFromProfile();
        assertEquals("Aún no tienes tarjetas guardadas.", ((android.widget.TextView) cards.findViewById(R.id.lab_no_cards)).getText().toString());
        click(cards.findViewById(R.id.lab_add_card));
        AddCreditCardActivity add = follow(cards, AddCreditCardActivity.class);

        // A mistyped number (Luhn check fails) is refused on the form, with nothing sent.
        fill(add, "4111111111111112", "12/30");
        ((CheckBox) add.findViewById(R.id.chk_save_card)).setChecked(true);
        // 4111111111111112 fails the Luhn check: 4111111111111111 sums to 30, and a last digit one
        // higher makes 31, which is not a multiple of 10.
        click(add.findViewById(R.id.lab_add));
        assertEquals(add.getString(R.string.msg_invalid_credit_card), ((EditText) add.findViewById(R.id.txt_card_number)).getError().toString());
        // The empty vault shows that the refused form sent nothing.
        assertTrue(vault().isEmpty());

        ((EditText) add.findViewById(R.id.txt_card_number)).setText("4111111111111111");
        click(add.findViewById(R.id.lab_add));
        VerifyPaymentezDialogFragment dialog = verifyDialog(add);
        // The card is stored as pending as soon as it is sent, before any verification amount is
        // entered.
        assertEquals(1, vault().size());
        assertTrue(vault().get(0).is_pending());

        // From here the fake gateway approves payments, so the amount found in the bank's email
        // should verify the card.
        serverRule.server.approvePayments(true);
        assertEquals(add.getString(R.string.paymentez_title_successful), verify(dialog, chargedAmount("1111")));
        // The same confirm button, pressed again once the success title shows, closes the form
        // with its result.
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        waitFor("result", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra(AddCreditCardActivity.CARD_ADDED_SUCCESSFULLY, false));

        // Relays the form's result to My Cards, whose toast and refreshed list are checked next.
        deliverResult(cards, add);
        assertEquals(cards.getString(R.string.card_added), ShadowToast.getTextOfLatestToast());
        waitFor("card listed", () -> rows(cards).getChildCount() == 1);
        View row = rows(cards).getChildAt(0);
        // Only the last four digits are shown.
        assertEquals("**1111", ((android.widget.TextView) row.findViewById(R.id.lab_card_number)).getText().toString());
        // The unverified mark stays hidden once verification has succeeded.
        assertEquals(View.GONE, row.findViewById(R.id.lab_unverified).getVisibility());
        assertFalse(vault().get(0).is_pending());
    }

    /** A month over 12 is refused while typing; an unsaved card goes back at once, with nothing sent to the vault. */
    @Test
    public void monthOverTwelveIsRefusedAndAnUnsavedCardIsNotSent() {
        MyCardsActivity cards = openMyCardsFromProfile();
        click(cards.findViewById(R.id.lab_add_card));
        AddCreditCardActivity add = follow(cards, AddCreditCardActivity.class);
        EditText expiry = add.findViewById(R.id.txt_card_expiration);
        // Typing 1 and then 3 makes 13, which the expiry watcher clears and answers with the
        // invalid-month toast.
        expiry.setText("1");
        expiry.append("3");
        assertEquals("", expiry.getText().toString());
        assertEquals(add.getString(R.string.msg_invalid_month), ShadowToast.getTextOfLatestToast());

        fill(add, "5500000000000004", "07/30");
        // The save box starts unchecked, so pressing add finishes the form at once with OK, no
        // added-card extra and no verify dialog.
        assertFalse(((CheckBox) add.findViewById(R.id.chk_save_card)).isChecked());
        click(add.findViewById(R.id.lab_add));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertFalse(shadowOf(add).getResultIntent().hasExtra(AddCreditCardActivity.CARD_ADDED_SUCCESSFULLY));
        assertNull(add.getSupportFragmentManager().findFragmentByTag("VerifyPaymentezDialogFragment"));
        assertTrue(vault().isEmpty());
    }

    /** The error the form puts on the field after "add" is pressed with the given text in it (then put back). */
    static CharSequence refusal(AddCreditCardActivity add, int field, String wrong, int errorField) {
        // The valid text is kept so it can be put back, which leaves the form valid for the next
        // call.
        EditText text = add.findViewById(field);
        String right = text.getText().toString();
        text.setText(wrong);
        click(add.findViewById(R.id.lab_add));
        CharSequence error = ((EditText) add.findViewById(errorField)).getError();
        ((EditText) add.findViewById(errorField)).setError(null);
        text.setText(right);
        return error;
    }

    /** Each field is checked in turn before anything is sent; a card the member already saved is refused by the vault. */
    @Test
    public void formChecksEachFieldAndTheVaultRefusesACardAlreadySaved() {
        // The same number is stored first, so the form's own checks pass at the end and only the
        // vault refuses the card.
        addCardRemotely("4111111111111111");
        MyCardsActivity cards = openMyCardsFromProfile();
        click(cards.findViewById(R.id.lab_add_card));
        AddCreditCardActivity add = follow(cards, AddCreditCardActivity.class);
        fill(add, "4111111111111111", "12/30");
        ((CheckBox) add.findViewById(R.id.chk_save_card)).setChecked(true);
        // An identification of five digits is refused.
        assertEquals(add.getString(R.string.msg_invalid_id), refusal(add, R.id.txt_id_number, "09123", R.id.txt_id_number).toString());
        // A digit in the name is refused.
        assertEquals(add.getString(R.string.msg_invalid_name), refusal(add, R.id.txt_card_name, "ANA 2", R.id.txt_card_name).toString());
        // A two-digit code is refused.
        assertEquals(add.getString(R.string.msg_invalid_cvv), refusal(add, R.id.txt_card_code, "12", R.id.txt_card_code).toString());
        // For an empty expiry, and for a month with no year, the test only checks that some error
        // is set.
        assertNotNull(refusal(add, R.id.txt_card_expiration, "", R.id.txt_card_expiration));
        assertNotNull(refusal(add, R.id.txt_card_expiration, "07", R.id.txt_card_expiration));
        assertFalse(add.isFinishing());

        // With every field valid again, the request reaches the vault, which refuses the duplicate
        // with a toast; no verify dialog opens and the form stays open.
        click(add.findViewById(R.id.lab_add));
        waitFor("the vault's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(add.getString(R.string.registered_card_message), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(add.getSupportFragmentManager().findFragmentByTag("VerifyPaymentezDialogFragment"));
        assertEquals(1, vault().size());
    }

    /** From the payment form the new card goes back once verified; one the vault refuses goes back as none. */
    @Test
    public void fromThePayFormTheVerifiedCardGoesBackAndARefusedOneAsNone() {
        // Marks the form as opened from the payment form, so the result carries the card under
        // SELECTED_CARD_TO_PAY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCreditCardActivity.class)
                .putExtra(AddCreditCardActivity.IS_CALLED_FROM_PAY_FORM, true);
        AddCreditCardActivity add = launch(AddCreditCardActivity.class, intent);
        fill(add, "5500000000000004", "07/30");
        ((CheckBox) add.findViewById(R.id.chk_save_card)).setChecked(true);
        click(add.findViewById(R.id.lab_add));
        serverRule.server.approvePayments(true);
        VerifyPaymentezDialogFragment dialog = verifyDialog(add);
        assertEquals(add.getString(R.string.paymentez_title_successful), verify(dialog, chargedAmount("0004")));
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        CreditCard chosen = resultOf(add).getParcelableExtra(AddCreditCardActivity.SELECTED_CARD_TO_PAY);
        assertEquals("**0004", chosen.getMaskedNumber());
        assertFalse(chosen.isPending());

        // Same intent and same number again, and the vault already holds this card.
        AddCreditCardActivity again = launch(AddCreditCardActivity.class, intent);
        fill(again, "5500000000000004", "07/30");
        ((CheckBox) again.findViewById(R.id.chk_save_card)).setChecked(true);
        click(again.findViewById(R.id.lab_add));
        Intent result = resultOf(again);
        assertEquals(again.getString(R.string.registered_card_message), ShadowToast.getTextOfLatestToast());
        assertTrue(result.hasExtra(AddCreditCardActivity.SELECTED_CARD_TO_PAY));
        // The extra is present but holds no card, which is how the refusal goes back as none.
        assertNull(result.getParcelableExtra(AddCreditCardActivity.SELECTED_CARD_TO_PAY));
        assertEquals(1, vault().size());
    }

    /** A Diners card is verified with the code its bank sends, and the payment form gets it back by its identification. */
    @Test
    public void dinersCardIsVerifiedWithTheBankCodeAndGoesBackToThePayForm() {
        AddCreditCardActivity add = launch(AddCreditCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCreditCardActivity.class)
                .putExtra(AddCreditCardActivity.IS_CALLED_FROM_PAY_FORM, true));
        fill(add, "30569309025904", "07/30");
        ((CheckBox) add.findViewById(R.id.chk_save_card)).setChecked(true);
        click(add.findViewById(R.id.lab_add));
        serverRule.server.approvePayments(true);
        VerifyPaymentezDialogFragment dialog = verifyDialog(add);
        // The OTP code is cut from the first message in the member's outbox: everything around the
        // digits after 'código OTP' is dropped.
        String code = serverRule.server.outbox(EMAIL).get(0).replaceAll(".*código OTP (\\d+).*", "$1");
        assertEquals(add.getString(R.string.paymentez_title_successful), verify(dialog, code));
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        CreditCard chosen = resultOf(add).getParcelableExtra(AddCreditCardActivity.SELECTED_CARD_TO_PAY);
        // The masked number keeps the last four digits, 5904.
        assertEquals("**5904", chosen.getMaskedNumber());
        assertFalse(chosen.isPending());
    }
}
