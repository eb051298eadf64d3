/*
 * Robolectric tests of the prompt that a movie's detail screen raises when the device is near a
 * theater of the chosen city. placeDeviceAt fakes the position through the shadow LocationManager.
 * openMovie opens the first billboard movie from home and advances the paused main looper so the
 * delayed prompt can appear. The first test answers the prompt, checks that it stays away on
 * reopening, then changes its message setting and sees it return. The second test checks that
 * there is no prompt far away or when the promotion setting is false.
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.dialog.GpsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The location-discount prompt on a movie's detail when the device is near one of the city's theaters. */
@RunWith(RobolectricTestRunner.class)
public class LocationDiscountTest extends BrowseTestBase {

    /** The host reports this position (network provider, permissions granted). */
    private static void placeDeviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so any permission check the app makes finds them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The network provider must be enabled for its last-known fix to count as available.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The shadow returns this fix from getLastKnownLocation for the network provider; nothing
        // here simulates location updates.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Opens the billboard's first movie (shown at theater 101) and waits out the prompt's delay (twice when its message changed). */
    private static NewFilmDetailActivity openMovie(HomeActivity home) {
        RecyclerView billboard = home.findViewById(R.id.panel_billboard);
        click(billboard.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_film));
        NewFilmDetailActivity detail = follow(home, NewFilmDetailActivity.class);
        // Under Robolectric the main looper is paused, so work posted to run within the next 2.1 s
        // runs only when its clock is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return detail;
    }

    @Test
    public void nearATheaterThePromptShowsUntilAnsweredAndAgainWhenItsMessageChanges() {
        // About 20 m from Cine Centro Norte (101).
        placeDeviceAt(-2.1407, -79.9079);
        HomeActivity home = home(GUAYAQUIL, "101");
        NewFilmDetailActivity detail = openMovie(home);
        GpsDialogFragment prompt = dialog(detail, GpsDialogFragment.class);
        assertNotNull(prompt);
        assertTrue(shows(detail, "Estás cerca del cine: no pagas cargo por servicio."));
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // After the negative button, reopening the same movie from the same home shows no prompt,
        // because the answer is remembered while the message stays the same.
        assertNull(dialog(openMovie(home), GpsDialogFragment.class));

        // A new text for this setting counts as a changed message, so the prompt must show again.
        setting("message_discount_distance_theater", "Nuevo: descuento por cercanía.");
        assertNotNull(dialog(openMovie(home), GpsDialogFragment.class));
    }

    @Test
    public void farFromEveryTheaterOrWithThePromotionOffThereIsNoPrompt() {
        // Quito, far from both theaters of Guayaquil.
        placeDeviceAt(-0.1763, -78.4790);
        HomeActivity home = home(GUAYAQUIL, "101");
        assertNull(dialog(openMovie(home), GpsDialogFragment.class));

        placeDeviceAt(-2.1407, -79.9079);
        // The device is back near Cine Centro Norte, so only the promotion setting turned off
        // keeps the prompt away.
        setting("show_promo_location_discount_fee", "false");
        assertNull(dialog(openMovie(home), GpsDialogFragment.class));
    }
}
