package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisalin.cinemarkecuador.ServerRule;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Before;
import org.junit.Rule;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the notification tests share: the server, a fresh settings store, and waiting on the main looper. */
abstract class NotificationsTestBase {

    static final String CITY = "Guayaquil - Samborondón";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The settings helper keeps its store in a static field, which would carry one test's values into the next. */
    @Before
    public void freshAppSettings() throws ReflectiveOperationException {
        Field field = SharedPreferencesHelperAppSettings.class.getDeclaredField("appSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** What token registration leaves behind: the installation id and the push token. */
    static void registered(String installation, String token) {
        SharedPreferencesHelperAppSettings.saveString("com.android.android.installation", installation);
        SharedPreferencesHelperAppSettings.saveString("com.android.android.gcmToken", token);
    }

    /** Runs the paused main looper until the condition holds; network and Rx io run on real threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
