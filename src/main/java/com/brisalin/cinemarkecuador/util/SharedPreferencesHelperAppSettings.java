/*
 * Keeps app-wide settings in a SharedPreferences file named by PREFS_APP, separate from the Prefs
 * store used for the member profile. These include the favourite city and theater, push token
 * state, installation data and rating prompts. Each public method first calls initAppPref, which
 * opens the file through the CinemarkApplication instance once and caches it, so that instance
 * must exist before any call. Writes use apply and reach disk asynchronously, and reads fall back
 * to null or false.
 */
package com.brisalin.cinemarkecuador.util;

import android.content.SharedPreferences;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;

public class SharedPreferencesHelperAppSettings {

    private static final String PREFS_APP = "appValuesSettings";
    /**
     * Null until the first initAppPref call; shared by every method afterwards.
     */
    private static SharedPreferences appSharedPreferences;
    /**
     * Replaced by a fresh editor on each save, so no pending change carries over between calls.
     */
    private static SharedPreferences.Editor sEditor;
    private static final String FILE_NAME = "settings";
    public static final String PARAM_CITY_FAV = "com.android.android.city_fav";
    public static final String PARAM_THEATERS_FAV = "com.android.android.theater_fav";
    public static final String PARAM_THEATERS_LOYALTY = "com.android.android.loyalty";
    public static final String GCM_TOKEN = "com.android.android.gcmToken";
    public static final String SENT_TOKEN_TO_SERVER = "com.android.android.sentTokenToServer";
    public static final String PARAM_INSTALLATION_ID = "com.android.android.installation";
    public static final String PARAM_LAST_UPDATE = "com.android.android.lastUpdate";
    public static final String PARAM_APP_OUTDATED = "com.android.android.appOutdated";
    public static final String PARAM_MAC_DEVICE = "com.android.android.mac";
    public static final String PARAM_SKIP_SUGGESTION = "com.android.android.show.suggestion";
    public static final String PARAM_SKIP_MOVIE = "com.android.android.showMessageAccountCreated.movie.promo";
    public static final String PARAM_SAVE_MAC_DEVICE = "com.android.android.save_mac";
    public static final String PARAM_LAST_VERSION_REVIEW = "com.android.android.lastVersionReview";
    public static final String PARAM_SHOW_RATE_DIALOG = "com.android.android.show_dialog_to_rate";
    public static final String PARAM_LAST_VERSION_RATE = "com.android.android.last_version_to_rate";
    public static final String PARAM_WAS_APP_RATED = "com.android.android.app_rated";
    public static final String PARAM_RATE_LATER = "com.android.android.app_rate_later";

    private static void initAppPref() {
        if (appSharedPreferences == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            appSharedPreferences = CinemarkApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_APP, 0);
        }
    }

    public static void saveString (String key, String value) {
        initAppPref();
        sEditor = appSharedPreferences.edit();
        sEditor.putString(key, value);
        sEditor.apply();
    }

    public static void saveBoolean (String key, boolean value) {
        initAppPref();
        sEditor = appSharedPreferences.edit();
        sEditor.putBoolean(key, value);
        sEditor.apply();
    }

    public static String loadString(String key) {
        initAppPref();
        return appSharedPreferences.getString(key,null);
    }

    public static Boolean loadBoolean(String key) {
        initAppPref();
        return appSharedPreferences.getBoolean(key, false);
    }
}
