package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

/**
 * Launcher. It opens the first-run choice of city and favourite theaters (which goes on to login)
 * until favourites are stored, the tutorial once on the next start, and the main screen
 * afterwards. It also receives the restart after logout.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final String PARAM_TUTORIAL_SHOWN = "com.android.android.tutorial_shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String theatersFav = SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV);
        if (theatersFav == null || theatersFav.isEmpty()) {
            // No extras, so the first-run screen allows three favourites and continues to login.
            IntentHelper.goToChooseFavTheaters(this, null);
            finish();
        } else if (!SharedPreferencesHelperAppSettings.loadBoolean(PARAM_TUTORIAL_SHOWN)) {
            // The tutorial ends on the main screen.
            SharedPreferencesHelperAppSettings.saveBoolean(PARAM_TUTORIAL_SHOWN, true);
            IntentHelper.goToWelcomeScreen(this, null);
        } else {
            IntentHelper.goToMainActivity(this);
        }
    }
}
