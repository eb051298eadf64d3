/*
 * Follows the push token from the fake Play services into SharedPreferences and on to the test
 * push server. Each test starts from registeredInstallation(). It then compares the stored token
 * and installation id with what serverRule.playServices issued and with index 0 of the server's
 * device list, where the token is kept. The second test reruns RegistrationIntentService and
 * listens for its local completion broadcast. It then forces a fresh token by deleting the
 * instance id on a background thread and waits for the sent flag to come back.
 */
package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brisalin.cinemarkecuador.service.RegistrationIntentService;
import com.brisalin.cinemarkecuador.util.ConfigUtil;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * From the app's start, the push token Play services issues goes from Firebase's onNewToken through the
 * registration service to the push admin (installation id, device registration).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest extends NotificationsTestBase {

    /**
     * Preference keys shared with the app, so the test reads exactly the values the registration
     * code writes.
     */
    private static final String TOKEN = SharedPreferencesHelperAppSettings.GCM_TOKEN;
    private static final String SENT = SharedPreferencesHelperAppSettings.SENT_TOKEN_TO_SERVER;

    @Test
    public void newInstallRegistersItsTokenWithThePushAdmin() {
        String installation = registeredInstallation();
        String token = serverRule.playServices.token();
        assertNotNull(token);
        assertEquals(token, SharedPreferencesHelperAppSettings.loadString(TOKEN));
        assertNotNull(SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_MAC_DEVICE));
        // The server's device list starts with the token; any groups follow it.
        assertEquals(token, serverRule.server.device(installation).get(0));
    }

    /** The instance ID is reset (as InstallationIDService does when the push admin refuses a registration). */
    @Test
    public void unchangedTokenIsNotSentAgainAndAResetInstanceRegistersItsNewToken() {
        String installation = registeredInstallation();
        String first = SharedPreferencesHelperAppSettings.loadString(TOKEN);
        Context app = RuntimeEnvironment.getApplication();
        boolean[] completed = new boolean[1];
        // The receiver is registered on the local broadcast manager, so only this in-app
        // completion action sets the flag.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("com.android.android.registrationComplete"));
        // Clearing the sent flag makes a resend visible: the flag becomes true again only after
        // the token is posted and accepted.
        SharedPreferencesHelperAppSettings.saveBoolean(SENT, false);
        app.startService(new Intent(app, RegistrationIntentService.class));
        waitFor("the registration service", () -> completed[0]);
        // a request would be answered well within this
        long until = System.currentTimeMillis() + 500;
        // Waits a fixed 500 ms after completion, so a late resend would have had time to set the
        // flag before the assertion.
        waitFor("half a second", () -> System.currentTimeMillis() > until);
        assertFalse(SharedPreferencesHelperAppSettings.loadBoolean(SENT));

        // deleteInstanceId is a blocking call, so it runs off the test thread; an IOException is
        // rethrown unchecked on that thread.
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        // The new token passes through onNewToken and the registration service, which sets the
        // sent flag again once the server accepts it.
        waitFor("the new token's registration", () -> SharedPreferencesHelperAppSettings.loadBoolean(SENT));
        String second = serverRule.playServices.token();
        assertNotEquals(first, second);
        assertEquals(second, SharedPreferencesHelperAppSettings.loadString(TOKEN));
        // Only the token is replaced; the installation id and the server record it names stay the
        // same.
        assertEquals(installation, SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_INSTALLATION_ID));
        assertEquals(second, serverRule.server.device(installation).get(0));
    }

    /** After a reinstall the push admin recognises the device by its MAC address, and the device keeps its installation. */
    @Test
    public void deviceKnownByItsMacKeepsItsInstallation() {
        // Seeds the server with an installation bound to this device's MAC address before
        // registering, so registration must reuse "inst-known" instead of creating a new one.
        serverRule.server.knownDevice("inst-known", ConfigUtil.INSTANCE.getGetMacAddress());
        assertEquals("inst-known", registeredInstallation());
        assertEquals(serverRule.playServices.token(), serverRule.server.device("inst-known").get(0));
    }
}
