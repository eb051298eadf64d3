/*
 * Drives the saved-cards screen against the test server: cards are added remotely, verified
 * through the verify dialog with the amount charged to them, listed with verified cards first,
 * deleted through each row's options, and picked from the payment form. Server state carries
 * across the steps of a test. approvePayments decides whether the gateway accepts a verification,
 * and stop makes the calls that follow fail. After UI steps, vault() is read so each test checks
 * that the server side agrees with what the screen shows.
 */
package com.brisalin.cinemarkecuador.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyPaymentezDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest extends CardsTestBase {

    /**
     * Reads a row's card-number label, which the assertions show as "**" followed by the last four
     * digits.
     */
    static String number(View row) {
        return ((TextView) row.findViewById(R.id.lab_card_number)).getText().toString();
    }

    /** Two cards, the second one verified: it is listed first. */
    void storeTwoCardsSecondVerified() {
        addCardRemotely("4111111111111111");
        // The returned token is kept so the vault entry of this card can be found once it is
        // verified.
        String verified = addCardRemotely("5500000000000004");
        // Verification succeeds only while approvals are on; without this the dialog would end
        // with the error title instead.
        serverRule.server.approvePayments(true);
        MyCardsActivity cards = openMyCardsFromProfile();
        // Row 1 is the second card here, because the amount entered below is the one charged to
        // the card ending 0004.
        click(rows(cards).getChildAt(1).findViewById(R.id.lab_verified));
        // verify returns the dialog's resulting title, so the success title proves the gateway
        // accepted the amount.
        assertEquals(cards.getString(R.string.paymentez_title_successful), verify(verifyDialog(cards), chargedAmount("0004")));
        // Approvals go back off so the calling test continues from the default, where
        // verifications are declined.
        serverRule.server.approvePayments(false);
        // The server side must agree: the card with the kept token is no longer pending.
        assertTrue(vault().stream().anyMatch(c -> c.getToken().equals(verified) && !c.is_pending()));
    }

    @Test
    public void memberListsDeletesAndChoosesSavedCards() {
        storeTwoCardsSecondVerified();
        MyCardsActivity cards = openMyCardsFromProfile();
        // Rows load asynchronously, so the test waits for both before reading them.
        waitFor("two rows", () -> rows(cards).getChildCount() == 2);
        // The verified card is listed first even though it was added second, and its unverified
        // label is hidden.
        assertEquals("**0004", number(rows(cards).getChildAt(0)));
        assertEquals(View.GONE, rows(cards).getChildAt(0).findViewById(R.id.lab_unverified).getVisibility());
        // The pending card follows with its unverified label shown.
        assertEquals("**1111", number(rows(cards).getChildAt(1)));
        assertEquals(View.VISIBLE, rows(cards).getChildAt(1).findViewById(R.id.lab_unverified).getVisibility());

        // Delete the pending card through its options: the vault forgets it.
        click(rows(cards).getChildAt(1).findViewById(R.id.img_options));
        // The options list is a dialog fragment found by its tag, and item 0 is the delete entry.
        DialogFragment options = (DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 0, 0);
        // The delete confirmation is shown only after the options item is handled, so the test
        // waits for its tag.
        waitFor("delete dialog", () -> cards.getSupportFragmentManager().findFragmentByTag("fragment_delete_card") != null);
        DialogFragment delete = (DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("fragment_delete_card");
        click(((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("one row", () -> rows(cards).getChildCount() == 1);
        // The vault keeps only the verified card, whose number is stored as the last four digits
        // without the mask.
        assertEquals(1, vault().size());
        assertEquals("0004", vault().get(0).getNumber());

        // From the payment form, checking the verified card hands it back.
        Bundle params = new Bundle();
        // These extras make the screen behave as if opened from the payment form, with no card
        // chosen yet.
        params.putBoolean(MyCardsActivity.IS_CALLED_FROM_PAY_FORM, true);
        params.putParcelable(MyCardsActivity.SELECTED_CARD_TO_PAY, null);
        // A fresh screen is launched so the list is reloaded with only the remaining card.
        MyCardsActivity choose = launch(MyCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCardsActivity.class).putExtras(params));
        waitFor("card to choose", () -> rows(choose).getChildCount() == 1);
        // Checking a card's box ends the screen with a result rather than changing the list.
        click(rows(choose).getChildAt(0).findViewById(R.id.chk_card_selected));
        // The chosen card comes back as a parcelable under the same key that was sent in.
        CreditCard chosen = resultOf(choose).getParcelableExtra(MyCardsActivity.SELECTED_CARD_TO_PAY);
        assertEquals("**0004", chosen.getMaskedNumber());
        assertFalse(chosen.isPending());
    }

    /**
     * The gateway declines a verification by default, even with the charged amount, and the screen
     * closes with the decline; once approving, a wrong amount is still declined.
     */
    @Test
    public void verificationIsDeclinedByDefaultAndForAWrongAmount() {
        // Approvals are not turned on, so the server keeps its default of declining.
        addCardRemotely("4111111111111111");
        MyCardsActivity cards = openMyCardsFromProfile();
        click(rows(cards).getChildAt(0).findViewById(R.id.lab_verified));
        VerifyPaymentezDialogFragment dialog = verifyDialog(cards);
        // Even the exact charged amount yields the error title while the gateway declines.
        assertEquals(cards.getString(R.string.paymentez_title_verify_error), verify(dialog, chargedAmount("1111")));
        // Confirming the error dialog shows the decline toast and finishes the screen, as checked
        // next.
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        assertEquals(cards.getString(R.string.msg_transaction_error_declined), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.isFinishing());

        // From here the gateway approves, so only the amount decides the outcome.
        serverRule.server.approvePayments(true);
        MyCardsActivity again = openMyCardsFromProfile();
        click(rows(again).getChildAt(0).findViewById(R.id.lab_verified));
        // The wrong amount is the charged one plus one; for example, a charge of 1.25 gives
        // "2.25".
        String wrong = String.valueOf(Double.parseDouble(chargedAmount("1111")) + 1);
        assertEquals(again.getString(R.string.paymentez_title_verify_error), verify(verifyDialog(again), wrong));
        // A declined amount leaves the card pending in the vault.
        assertTrue(vault().get(0).is_pending());
    }

    /**
     * With only pending cards the payment form's list asks to verify one; the verify dialog wants an amount;
     * a delete the vault does not confirm keeps the card listed.
     */
    @Test
    public void pendingCardsAskToBeVerifiedAndAFailedDeleteKeepsTheCard() {
        addCardRemotely("4111111111111111");
        // The screen is opened as if from the payment form while the only card is still pending.
        MyCardsActivity choose = launch(MyCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCardsActivity.class)
                .putExtra(MyCardsActivity.IS_CALLED_FROM_PAY_FORM, true));
        TextView message = choose.findViewById(R.id.lab_verify_message);
        // The message is filled in after the list loads, so the test waits for text before
        // comparing it.
        waitFor("verify message", () -> message.getText().length() > 0);
        assertEquals("Verifica tu tarjeta antes de usarla.", message.getText().toString());

        MyCardsActivity cards = openMyCardsFromProfile();
        // Opened from the profile, the same screen leaves the message empty.
        assertEquals("", ((TextView) cards.findViewById(R.id.lab_verify_message)).getText().toString());
        click(rows(cards).getChildAt(0).findViewById(R.id.lab_verified));
        VerifyPaymentezDialogFragment dialog = verifyDialog(cards);
        ((TextView) dialog.requireView().findViewById(R.id.edit_value_verify)).setText(".");
        click(dialog.requireView().findViewById(R.id.button_verify_confirm));
        TextInputLayout input = dialog.requireView().findViewById(R.id.text_input_value_verify);
        assertEquals(cards.getString(R.string.paymentez_error_input), String.valueOf(input.getError()));
        dialog.dismiss();
        // Idling the main looper lets the dismissal finish before the next dialog is opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        click(rows(cards).getChildAt(0).findViewById(R.id.img_options));
        DialogFragment options = (DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 0, 0);
        waitFor("delete dialog", () -> cards.getSupportFragmentManager().findFragmentByTag("fragment_delete_card") != null);
        DialogFragment delete = (DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("fragment_delete_card");
        // Stopping the server before confirming makes the delete request fail.
        serverRule.server.stop();
        click(((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast text is compared as a literal because it is the message the screen shows when
        // the delete fails.
        waitFor("error toast", () -> "Ha ocurrido un error intenta luego".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter still holds the card, so the row is removed only when the server confirms
        // the delete.
        assertEquals(1, rows(cards).getAdapter().getItemCount());
    }
}
