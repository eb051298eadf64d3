/*
 * Gives the location manager last-known fixes for both the network and GPS providers, then creates
 * the first-run theater chooser. It checks that the application's stored user location is the
 * network fix, compared by identity.
 */
package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S7: GPSTracker hands the device's last fix to the application for nearest theaters and discounts. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest extends NotificationsTestBase {

    @Test
    public void firstRunScreenHandsTheNetworkFixOn() {
        // Both location permissions are granted first, as a tracker running on a device would need
        // them to read any fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location network = fix(LocationManager.NETWORK_PROVIDER, -2.1742, -79.8630);
        fix(LocationManager.GPS_PROVIDER, -0.18, -78.47);
        // Only create() runs before the assertion, so the fix must be stored while the screen is
        // being created.
        Robolectric.buildActivity(ChooseFavTheaterActivity.class).create();
        // the network fix wins over the GPS one
        assertEquals(network, CinemarkApplication.getInstance().getmUserLocation());
    }

    /**
     * Enables the provider on the shadow manager and sets its last-known location to a new fix
     * stamped with the current time; the returned object lets the caller compare by identity.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).setLastKnownLocation(provider, location);
        return location;
    }
}
