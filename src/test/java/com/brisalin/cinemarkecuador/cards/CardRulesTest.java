/*
 * Robolectric tests of the card helpers, run without any screen. They cover brand detection from
 * the number's prefix, brand codes, the number check that needs both Luhn and a known brand, and
 * the expiry watcher with its toasts on a themed text field.
 */
package com.brisalin.cinemarkecuador.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.CardExpirationDateTexWatcher;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;
import com.brisalin.cinemarkecuador.util.CardType;
import com.brisalin.cinemarkecuador.util.CreditCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The card rules the add-card form and the payment form rest on: brands, the number check and the expiry watcher. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    @Test
    public void brandsComeFromThePrefixAndANumberNeedsLuhnAndAKnownBrand() {
        // Spaces in the number do not stop Visa detection.
        assertEquals(CardType.VISA, CardType.forCardNumber("4111 1111 1111 1111"));
        assertEquals(CardType.MASTERCARD, CardType.forCardNumber("2221000000000009"));
        assertEquals(CardType.AMEX, CardType.forCardNumber("378282246310005"));
        assertEquals(CardType.DINERS_CLUB, CardType.forCardNumber("30569309025904"));
        assertEquals(CardType.DISCOVER, CardType.forCardNumber("6011111111111117"));
        assertEquals(CardType.MAESTRO, CardType.forCardNumber("6759000000000000"));
        assertEquals(CardType.EMPTY, CardType.forCardNumber(""));
        // 79927398713 passes the Luhn check yet matches no brand, so it is UNKNOWN here and is not
        // a valid card number below.
        assertEquals(CardType.UNKNOWN, CardType.forCardNumber("79927398713"));
        assertEquals("di", CardType.DINERS_CLUB.getCardTypeName());
        assertEquals(CardType.AMEX, CreditCardUtils.getCardType("ax"));
        // Brand codes are looked up case-sensitively: ax gives AMEX, AX gives UNKNOWN.
        assertEquals(CardType.UNKNOWN, CreditCardUtils.getCardType("AX"));

        assertTrue(CreditCardUtils.isValidCardNumber("5500000000000004"));
        // 5500000000000004 sums to 10 under Luhn (4, plus 5, plus the doubled 5 counted as 1); a
        // last digit of 5 makes 11.
        assertFalse(CreditCardUtils.isValidCardNumber("5500000000000005"));
        assertFalse(CreditCardUtils.isValidCardNumber("79927398713"));
        assertTrue(CreditCardUtils.isDiners("30569309025904"));
        // Fifteen digits starting with 4 are not taken as Visa.
        assertFalse(CreditCardUtils.isVisa("411111111111111"));
    }

    @Test
    public void expiryWatcherPadsTheMonthAndRefusesPastDates() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        CustomTextInputEditText field = new CustomTextInputEditText(context);
        field.addTextChangedListener(new CardExpirationDateTexWatcher(field, context));

        field.setText("5");
        // A single month digit is padded to two digits and followed by the slash.
        assertEquals("05/", field.getText().toString());

        Calendar now = Calendar.getInstance();
        // Two-digit year: for a year ending in 30 this is 30, so 12/29 below is last December and
        // is refused with the invalid-year toast.
        int year = now.get(Calendar.YEAR) % 100;
        field.setText(String.format("12/%02d", year - 1));
        assertEquals("", field.getText().toString());
        assertEquals(context.getString(R.string.msg_invalid_year), ShadowToast.getTextOfLatestToast());

        // Calendar.MONTH is zero-based, so it names last month in 1-based form: in March it is 2,
        // and 02/yy is already past. The check is skipped in January, where it would give 00.
        if (now.get(Calendar.MONTH) > 0) {
            field.setText(String.format("%02d/%02d", now.get(Calendar.MONTH), year));
            assertEquals("", field.getText().toString());
            assertEquals(context.getString(R.string.msg_invalid_month), ShadowToast.getTextOfLatestToast());
        }
        field.setText(String.format("12/%02d", year + 1));
        // Next year's December is kept unchanged.
        assertEquals(String.format("12/%02d", year + 1), field.getText().toString());
    }
}
