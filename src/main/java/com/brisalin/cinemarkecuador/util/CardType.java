/*
 * Finds a card brand from a card number's digits by trying each constant's prefix pattern in
 * declaration order, and checks numbers with the Luhn checksum. Each constant carries its brand
 * code and the drawable shown for it. UNKNOWN and EMPTY are never tried as patterns; forCardNumber
 * returns them as fallbacks.
 */
package com.brisalin.cinemarkecuador.util;

import androidx.annotation.DrawableRes;

import com.brisalin.cinemarkecuador.R;

import java.util.regex.Pattern;

/**
 * Card brands recognised by number prefix. The type name is the two-letter code the gateway uses
 * and CreditCardUtils.getCardType maps back.
 */
public enum CardType {

    /**
     * Constants are tested top to bottom and the first match wins, so reordering them can change
     * which brand a number gets.
     */
    VISA("^4\\d*", "vi", R.drawable.ic_brand_visa),
    /**
     * Patterns must match the whole digit string, but each ends in \d*, so a bare prefix already
     * matches, e.g. "51" or "2221" is MASTERCARD while still being typed.
     */
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)\\d*", "mc", R.drawable.ic_brand_mastercard),
    DISCOVER("^(6011|65|64[4-9]|622)\\d*", "dc", R.drawable.ic_card_discover),
    AMEX("^3[47]\\d*", "ax", R.drawable.ic_brand_amex),
    DINERS_CLUB("^(36|38|30[0-5])\\d*", "di", R.drawable.ic_brand_diners),
    MAESTRO("^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*", "ms", R.drawable.ic_card_maestro),
    UNKNOWN("\\d+", "", R.drawable.ic_card_black_24),
    EMPTY("^$", "", R.drawable.ic_card_black_24);

    private final Pattern mPattern;
    private final String mCardTypeName;
    private final int mFrontResource;

    CardType(String regex, String cardTypeName, @DrawableRes int frontResource) {
        mPattern = Pattern.compile(regex);
        mCardTypeName = cardTypeName;
        mFrontResource = frontResource;
    }

    /**
     * The first brand whose prefix matches; EMPTY for no digits, UNKNOWN when nothing matches.
     */
    public static CardType forCardNumber(String cardNumber) {
        // Spaces, dashes and other non-digits are removed first, so "4111 1111" is tested as
        // "41111111".
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return EMPTY;
        }
        for (CardType cardType : values()) {
            // UNKNOWN's \d+ would match any digits and EMPTY matches nothing here, so both are
            // skipped in the search.
            if (cardType != UNKNOWN && cardType != EMPTY && cardType.mPattern.matcher(digits).matches()) {
                return cardType;
            }
        }
        return UNKNOWN;
    }

    public static boolean isLuhnValid(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            // Without this check an empty number would sum to 0 and pass.
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walking from the rightmost digit, every second digit is doubled and reduced by 9 when it
        // exceeds 9. For example, "18" gives 8 + 2 = 10, which is valid.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public String getCardTypeName() {
        return mCardTypeName;
    }

    @DrawableRes
    public int getFrontResource() {
        return mFrontResource;
    }
}
