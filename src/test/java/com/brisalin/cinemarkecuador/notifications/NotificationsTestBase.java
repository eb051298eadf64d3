package com.brisalin.cinemarkecuador.notifications;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

/** What the notification tests share besides AppTest: the city and a registered device. */
abstract class NotificationsTestBase extends AppTest {

    static final String CITY = "Guayaquil - Samborondón";

    /** What token registration leaves behind: the installation id and the push token. */
    static void registered(String installation, String token) {
        SharedPreferencesHelperAppSettings.saveString("com.android.android.installation", installation);
        SharedPreferencesHelperAppSettings.saveString("com.android.android.gcmToken", token);
    }
}
