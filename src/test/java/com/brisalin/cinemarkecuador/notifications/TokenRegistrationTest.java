package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brisalin.cinemarkecuador.service.GcmListenerService;
import com.brisalin.cinemarkecuador.service.RegistrationIntentService;
import com.brisalin.cinemarkecuador.service.TokenRefreshService;
import com.brisalin.cinemarkecuador.util.ConfigUtil;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S2–S4: a push token reaching the push admin (installation id, device registration). */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest extends NotificationsTestBase {

    private static final String INSTALLATION = "com.android.android.installation";
    private static final String TOKEN = "com.android.android.gcmToken";
    private static final String SENT = "com.android.android.sentTokenToServer";

    @Test
    public void newTokenGetsAnInstallationAndRegistersTheDevice() {
        TokenRefreshService service = Robolectric.buildService(TokenRefreshService.class).create().get();
        service.onNewToken("token-1");
        waitFor("the registered token", () -> "token-1".equals(SharedPreferencesHelperAppSettings.loadString(TOKEN)));
        String installation = SharedPreferencesHelperAppSettings.loadString(INSTALLATION);
        assertNotNull(installation);
        assertTrue(SharedPreferencesHelperAppSettings.loadBoolean(SENT));
        assertNotNull(SharedPreferencesHelperAppSettings.loadString("com.android.android.mac"));
        assertEquals("token-1", serverRule.server.device(installation).get(0));
    }

    @Test
    public void unchangedTokenIsNotSentAgainAndANewOneReplacesIt() {
        TokenRefreshService service = Robolectric.buildService(TokenRefreshService.class).create().get();
        service.onNewToken("token-1");
        waitFor("the first registration", () -> SharedPreferencesHelperAppSettings.loadBoolean(SENT));
        String installation = SharedPreferencesHelperAppSettings.loadString(INSTALLATION);

        SharedPreferencesHelperAppSettings.saveBoolean(SENT, false);
        service.onNewToken("token-1");
        // a request would be answered well within this
        long until = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > until);
        assertFalse(SharedPreferencesHelperAppSettings.loadBoolean(SENT));

        service.onNewToken("token-2");
        waitFor("the new token", () -> "token-2".equals(SharedPreferencesHelperAppSettings.loadString(TOKEN)));
        assertEquals(installation, SharedPreferencesHelperAppSettings.loadString(INSTALLATION));
        assertEquals("token-2", serverRule.server.device(installation).get(0));
    }

    /** After a reinstall the push admin recognises the device by its MAC address, and the device keeps its installation. */
    @Test
    public void deviceKnownByItsMacKeepsItsInstallation() {
        serverRule.server.knownDevice("inst-known", ConfigUtil.INSTANCE.getGetMacAddress());
        Robolectric.buildService(TokenRefreshService.class).create().get().onNewToken("token-3");
        waitFor("the registered token", () -> "token-3".equals(SharedPreferencesHelperAppSettings.loadString(TOKEN)));
        assertEquals("inst-known", SharedPreferencesHelperAppSettings.loadString(INSTALLATION));
        assertEquals("token-3", serverRule.server.device("inst-known").get(0));
    }

    @Test
    public void tokenRequestWithoutFirebaseConfigurationFailsQuietly() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GcmListenerService.class).create().get().onNewToken("token-from-host");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), start.getComponent().getClassName());

        boolean[] completed = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("com.android.android.registrationComplete"));
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().startCommand(0, 1);
        waitFor("the registration-complete broadcast", () -> completed[0]);
        assertFalse(SharedPreferencesHelperAppSettings.loadBoolean(SENT));
        assertNull(SharedPreferencesHelperAppSettings.loadString(INSTALLATION));
    }
}
