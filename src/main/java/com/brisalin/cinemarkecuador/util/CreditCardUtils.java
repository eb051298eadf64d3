/*
 * Static checks that sort a card number by digit count and leading digits, and in promotion mode
 * also require the number to begin with an allowed prefix. Lengths are compared with
 * String.length(), so callers must pass digits only: "4111 1111 1111 1111" has length 19 and fails
 * isVisa. The promotion variants combine a 15–16 length check with isAvailableForPromo. The
 * two-argument isAmex instead reads its prefixes through Util.getKeyFromDatabase on each call.
 * getCardType(number, …) and isValidCardNumber both rely on CardType.forCardNumber, and the latter
 * also needs a Luhn pass.
 */
package com.brisalin.cinemarkecuador.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;

@SuppressWarnings("Duplicates")
public class CreditCardUtils {

    public static final int AMEX_CVV2_LENGTH = 4;
    public static final int COMMON_CVV2_LENGTH = 3;
    private static final int DINERS_LENGTH = 14;
    private static final int AMEX_LENGTH = 15;
    private static final int AMEX_LENGTH_LONG = 16;
    private static final int MASTER_LENGTH = 16;
    /**
     * Matched with startsWith, so any 16-digit number whose first digit is 5 or 2 counts as Master
     * in isMaster.
     */
    private static final String PREFIX_MASTER_NEW = "2";
    private static final int VISA_LENGTH1 = 13;
    private static final int VISA_LENGTH2 = 16;
    private static final String PREFIX_VISA = "4";
    private static final String PREFIX_MASTER = "5";
    private static final String PREFIX_DINERS = "3";

    private CreditCardUtils() {}

    /**
     * Accepts 15 or 16 characters only by length, with no prefix check: a 16-digit number starting
     * with 4 passes when ispromo is false. With ispromo it must also start with a non-empty entry
     * of parsedBines.
     */
    public static boolean isAmex(@NonNull String cardnumber, boolean ispromo, ArrayList<String> parsedBines) {
        if (ispromo) return !(cardnumber.length() < AMEX_LENGTH || cardnumber.length() > AMEX_LENGTH_LONG) && isAvailableForPromo(cardnumber, parsedBines);
        return !(cardnumber.length() < AMEX_LENGTH || cardnumber.length() > AMEX_LENGTH_LONG);
    }

    /**
     * Requires exactly 15 characters; in promo mode the number must also start with one of the
     * configured Amex prefixes.
     */
    public static boolean isAmex(@NonNull String cardnumber, boolean ispromo) {
        if (ispromo) return cardnumber.length() == AMEX_LENGTH && isAmexBin(cardnumber);
        return cardnumber.length() == AMEX_LENGTH;
    }

    /**
     * Same rule as the three-argument isAmex: 15 or 16 characters, plus a parsedBines prefix match
     * when ispromociones is true.
     */
    public static boolean checkCreditCard(@NonNull String cardnumber, boolean ispromociones, ArrayList<String> parsedBines) {
        if (ispromociones) return !(cardnumber.length() < AMEX_LENGTH || cardnumber.length() > AMEX_LENGTH_LONG) && isAvailableForPromo(cardnumber, parsedBines);
        return !(cardnumber.length() < AMEX_LENGTH || cardnumber.length() > AMEX_LENGTH_LONG);
    }

    /**
     * Splits the stored value on commas with no trimming, so an entry written with a leading space
     * never matches a number. Returns true at the first entry the number starts with.
     */
    private static boolean isAmexBin(@NonNull String cardnumber) {
        String[] bines = Util.getKeyFromDatabase("AmexCardBines").split(",");
        for (String bin : bines) if (cardnumber.startsWith(bin)) return true;
        return false;
    }

    /**
     * A null list or no matching entry gives false. Empty entries are skipped because every string
     * starts with "", which would otherwise accept any number.
     */
    public static boolean isAvailableForPromo(String cardnumber, ArrayList<String> parsedBines) {
        if (parsedBines != null) {
            for (String cardnumberSupported : parsedBines) {
                if (!cardnumberSupported.isEmpty() && cardnumber.startsWith(cardnumberSupported)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Thirteen or sixteen characters starting with 4; a 19-digit number starting with 4 is
     * rejected.
     */
    public static boolean isVisa(String cardnumber) {
        return ((cardnumber.length() == VISA_LENGTH1) || (cardnumber.length() == VISA_LENGTH2)) && (cardnumber.startsWith(PREFIX_VISA));
    }

    public static boolean isMaster(String cardnumber) {
        return ((cardnumber.length() == MASTER_LENGTH)) && ((cardnumber.startsWith(PREFIX_MASTER) || cardnumber.startsWith(PREFIX_MASTER_NEW)));
    }

    /**
     * Fourteen characters starting with 3. A 15-digit number starting with 3 fails here, yet
     * isAmex accepts it on length alone.
     */
    public static boolean isDiners(@NonNull String cardnumber) {
        return (cardnumber.length() == DINERS_LENGTH) && (cardnumber.startsWith(PREFIX_DINERS));
    }

    /**
     * Only cardnumber reaches the result; the promotion flag and prefix list do not affect the
     * returned type.
     */
    public static CardType getCardType(String cardnumber, boolean itsPromotion, ArrayList<String> parsedBines) {
        return CardType.forCardNumber(cardnumber);
    }

    /**
     * Maps two-letter codes in lowercase only, so "VI" gives UNKNOWN. Switching on a null String
     * throws NullPointerException.
     */
    public static CardType getCardType(String cardType) {
        switch (cardType) {
            case "ax":
                return CardType.AMEX;
            case "vi":
                return CardType.VISA;
            case "mc":
                return CardType.MASTERCARD;
            case "dc":
                return CardType.DISCOVER;
            case "di":
                return CardType.DINERS_CLUB;
            case "ms":
                return CardType.MAESTRO;
            default:
                return CardType.UNKNOWN;
        }
    }

    /**
     * A number that passes Luhn still fails if CardType resolves it to UNKNOWN or EMPTY.
     */
    public static boolean isValidCardNumber(String cardNumber) {
        CardType cardType = CardType.forCardNumber(cardNumber);
        return CardType.isLuhnValid(cardNumber) && (cardType != CardType.UNKNOWN && cardType != CardType.EMPTY);
    }

}
