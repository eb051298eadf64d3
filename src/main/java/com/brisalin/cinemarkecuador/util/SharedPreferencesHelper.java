/*
 * Static wrapper over the EasyPrefs Prefs store that keeps the logged-in member's profile and a
 * few flags under the string keys below. A login flow writes the whole profile in one
 * saveUserPreferencesVista call, which also sets the logged-in flag. isUserActive and
 * getCurrentUser later read those entries back, and getCurrentUser rebuilds a ValidateUser with
 * the decrypted password. Reads of missing keys fall back to null, false or 0, and
 * clearPreferences wipes every entry at once.
 */
package com.brisalin.cinemarkecuador.util;

import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.pixplicity.easyprefs.library.Prefs;

public class SharedPreferencesHelper {

    public static final String PARAM_USER_ISLOGGED = "com.android.android.isLogged";
    public static final String PARAM_USER_FULLNAME = "com.android.android.fullname";
    public static final String PARAM_USER_USERNAME = "com.android.android.username";
    public static final String PARAM_USER_NAME = "com.android.android.name";
    public static final String PARAM_USER_LASTNAME = "com.android.android.lastname";
    public static final String PARAM_USER_DOCUMENT = "com.android.android.document";
    public static final String PARAM_USER_PASSWORD = "com.android.android.password";
    public static final String PARAM_USER_CARD = "com.android.android.card";
    public static final String PARAM_USER_PHONE = "com.android.android.phone";
    public static final String PARAM_USER_MAIL = "com.android.android.mail";
    public static final String PARAM_USER_USER_SESSION = "com.android.android.user_session";
    public static final String PARAM_USER_MEMBER_ID = "com.android.android.member_id";
    public static final String PARAM_USER_MEMBER_LEVEL_ID = "com.android.member_level_id";
    public static final String PARAM_USER_MEMBER_TYPE = "com.android.android.member_type";
    public static final String PARAM_USER_HAS_CARD = "com.android.android.hasCard";
    public static final String REGISTRATION_COMPLETE = "com.android.android.registrationComplete";
    public static final String PARAM_USER_EXPIRATION = "com.android.android.expiration";
    public static final String PARAM_USER_CLUB_ID = "com.android.android.club_id";
    public static final String PARAM_USER_BIRTHDATE = "com.android.android.birthdate";
    public static final String PARAM_USER_GENDER = "com.android.android.gender";
    public static final String PARAM_USER_GUEST_SESSION = "com.android.android.guest_user_session";
    public static final String PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED = "com.android.android.is_web_account_activated";
    public static final String PARAM_PRUCHASE_PROMO_FLOW = "com.android.android.promo";
    public static final String KEY_NOTIFICATION_NAME = "key_notification_name";
    public static final String KEY_NOTIFICATION_SEQUENCE_ID = "key_notification_sequence_id";

    public static void saveString(String key, String value) {
        Prefs.putString(key, value);
    }

    public static void saveInt(String key, int value) {
        Prefs.putInt(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        Prefs.putBoolean(key, value);
    }

    /**
     * Returns null when the key has never been written.
     */
    public static String loadString(String key) {
        return Prefs.getString(key, null);
    }

    /**
     * A missing key reads as false, and the primitive result is boxed, so callers never get null
     * here.
     */
    public static Boolean loadBoolean(String key) {
        return Prefs.getBoolean(key, false);
    }

    /**
     * A missing key reads as 0.
     */
    public static int loadInt(String key) {
        return Prefs.getInt(key, 0);
    }

    /**
     * Removes every key in the Prefs store, including login state and notification keys, so
     * isUserActive returns false afterwards.
     */
    public static void clearPreferences() {
        Prefs.clear();
    }

    /**
     * Only the notification name is reset to null; the value under KEY_NOTIFICATION_SEQUENCE_ID is
     * left as it was.
     */
    public static void clearEventPush() {
        Prefs.putString(KEY_NOTIFICATION_NAME, null);
    }

    /**
     * Writes every profile field in one pass and marks the user as logged in. The password is
     * stored exactly as passed, but getCurrentUser runs it through AESCrypt.decrypt, so it must
     * arrive in that encrypted form to round-trip. The guest session and promo keys are not
     * touched here.
     */
    public static void saveUserPreferencesVista(String gender, String birthday, String document, String clubId, int MemberLevelId, String memberId, boolean hasCard, String username, String password, String sessionId, String phone, String name,
                                                String lastname, String card, String expirationDate, int memberType, boolean IsWebAccountActivated) {

        Prefs.putString(PARAM_USER_USERNAME, username);
        Prefs.putString(PARAM_USER_DOCUMENT, document);
        Prefs.putString(PARAM_USER_PASSWORD, password);
        Prefs.putString(PARAM_USER_USER_SESSION, sessionId);
        Prefs.putString(PARAM_USER_MEMBER_ID, memberId);
        Prefs.putString(PARAM_USER_PHONE, phone);
        // The mail entry receives the username value.
        Prefs.putString(PARAM_USER_MAIL, username);

        Prefs.putString(PARAM_USER_NAME, name);
        Prefs.putString(PARAM_USER_LASTNAME, lastname);
        Prefs.putString(PARAM_USER_CARD, card);
        // The full name is name, a space, then lastname: "Ana" and "Paz" give "Ana Paz". A null
        // part is formatted as the text null.
        Prefs.putString(PARAM_USER_FULLNAME, String.format("%s%s%s", name, " ", lastname));
        Prefs.putBoolean(PARAM_USER_ISLOGGED, true);
        Prefs.putString(PARAM_USER_EXPIRATION, expirationDate);

        Prefs.putInt(PARAM_USER_MEMBER_LEVEL_ID, MemberLevelId);
        Prefs.putString(PARAM_USER_CLUB_ID, clubId);

        Prefs.putString(PARAM_USER_GENDER, gender);
        Prefs.putString(PARAM_USER_BIRTHDATE, birthday);
        Prefs.putBoolean(PARAM_USER_HAS_CARD, hasCard);
        Prefs.putInt(PARAM_USER_MEMBER_TYPE, memberType);
        Prefs.putBoolean(PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED, IsWebAccountActivated);
    }

    public static Boolean isUserActive() {
        // Both flags must be true. Each missing key reads as false, so a user who never logged in,
        // or logged in without a card, is not active. The non-short-circuit & evaluates both
        // reads.
        return loadBoolean(PARAM_USER_ISLOGGED) & loadBoolean(PARAM_USER_HAS_CARD);
    }

    /**
     * Rebuilds login credentials for a returning member from the stored profile.
     */
    public static ValidateUser getCurrentUser() {
        ValidateUser user = new ValidateUser();
        String log = loadString(PARAM_USER_USERNAME);
        String pass;
        try {
            // If decryption throws, the stack trace is logged and the password is left null rather
            // than aborting the call.
            pass = AESCrypt.decrypt(loadString(PARAM_USER_PASSWORD));
        } catch (Exception e) {
            e.printStackTrace();
            pass = null;
        }

        user.setMemberLogin(log);
        user.setMemberPassword(pass);
        user.setReturnMember(true);
        // The session id is Util.GUID() with its dashes removed. It is generated anew on every
        // call rather than reusing the value stored under PARAM_USER_USER_SESSION.
        user.setUserSessionId(Util.GUID().replace("-", ""));

        return user;
    }
}
