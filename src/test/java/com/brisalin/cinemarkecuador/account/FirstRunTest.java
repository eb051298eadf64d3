/*
 * Robolectric tests for the first run: from the splash screen to choosing a city and favourite
 * theaters, the stored settings and the opening of login, plus the tutorial that starts once
 * favourites exist. The theater list loads asynchronously, so each test waits for rows through
 * theatersShown before tapping. Cases cover no network, continuing with nothing selected, the
 * one-theater limit of the data-update mode, changing the proposed city through the city picker,
 * and a tutorial that is shown only once.
 */
package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.brisalin.cinemarkecuador.ui.activities.ChooseCityActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.SplashScreenActivity;
import com.brisalin.cinemarkecuador.ui.activities.WelcomeActivity;
import com.brisalin.cinemarkecuador.ui.adapters.TheatersAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The first run's city and favourite theaters, and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends AccountTestBase {

    /**
     * The theater list fills once its data arrives, so callers wait here for at least one row
     * before counting or tapping.
     */
    private static RecyclerView theatersShown(ChooseFavTheaterActivity choose) {
        RecyclerView recycler = choose.findViewById(R.id.recycler_theaters);
        waitFor("theaters", () -> recycler.getAdapter().getItemCount() > 0);
        return recycler;
    }

    @Test
    public void firstRunStoresCityAndFavouritesThenOpensLogin() {
        // With nothing stored yet, the splash screen leads to the favourite-theater picker.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ChooseFavTheaterActivity choose = follow(splash, ChooseFavTheaterActivity.class);
        RecyclerView recycler = theatersShown(choose);
        assertEquals("Guayaquil - Samborondón", text(choose, R.id.lab_city_selected));
        // The proposed city, Guayaquil, has exactly two theaters.
        assertEquals(2, recycler.getAdapter().getItemCount());

        clickText(choose, "Cine Centro Norte");
        clickText(choose, "Cine Plaza Río");
        click(choose, R.id.btn_continue);

        // Both favourites are stored as comma-joined theater ids, "101,102", with a second list
        // "1,2" kept in the loyalty setting.
        assertEquals("101,102", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV));
        assertEquals("1,2", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_LOYALTY));
        assertEquals("Guayaquil - Samborondón", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV));
        Intent login = shadowOf(choose).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is told it comes from the splash screen, and the picker finishes so Back does not
        // return to it.
        assertTrue(login.getBooleanExtra(NewLoginActivity.FROM_SPLASH, false));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void firstRunWithoutNetworkOffersToTryAgain() {
        // No service listens on port 1 of the loopback address, so loading the theaters fails and
        // the no-connection dialog offers a retry, with the loading indicator closed.
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseFavTheaterActivity.class));
        waitFor("no-connection dialog", () -> dialog(choose, NoInternetConnection.class) != null);
        assertFalse(loadingShown());
    }

    @Test
    public void continueNeedsATheaterAndStarsAreCapped() {
        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseFavTheaterActivity.class));
        RecyclerView recycler = theatersShown(choose);
        // Continue with no theater selected only shows a toast; nothing is stored and the picker
        // stays open.
        click(choose, R.id.btn_continue);
        assertEquals(choose.getString(R.string.lab_choose_theaterfav), ShadowToast.getTextOfLatestToast());
        assertNull(SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV));
        assertFalse(choose.isFinishing());

        // Opened for the data update (any extras), one theater at most; it returns "city,theater".
        Bundle update = new Bundle();
        // In the data-update mode only one theater may be selected; the second tap is refused
        // rather than moving the selection.
        update.putBoolean(ChooseFavTheaterActivity.PARAM_FROM_UPDATE_dATA, true);
        choose = launch(ChooseFavTheaterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseFavTheaterActivity.class).putExtras(update));
        recycler = theatersShown(choose);
        clickText(choose, "Cine Centro Norte");
        clickText(choose, "Cine Plaza Río");
        int selected = 0;
        for (Theater theater : ((TheatersAdapter) recycler.getAdapter()).getmListTheaters()) {
            if (theater.isSelect()) selected++;
        }
        assertEquals(1, selected);
        click(choose, R.id.btn_continue);
        // The result is the city name, a comma and the name of the first theater tapped, not ids:
        // "Guayaquil - Samborondón,Cine Centro Norte".
        assertEquals("Guayaquil - Samborondón,Cine Centro Norte",
                shadowOf(choose).getResultIntent().getStringExtra(ChooseFavTheaterActivity.PARAM_FROM_UPDATE_dATA));
    }

    @Test
    public void nearestCityIsProposedAndThePickerChangesIt() {
        // The phone knows it is next to Cine Plaza Río, and the app may read where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location plazaRio = new Location(LocationManager.NETWORK_PROVIDER);
        plazaRio.setLatitude(-2.1750);
        plazaRio.setLongitude(-79.8635);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, plazaRio);

        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseFavTheaterActivity.class));
        RecyclerView recycler = theatersShown(choose);
        assertEquals("Guayaquil - Samborondón", text(choose, R.id.lab_city_selected));
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertTrue(shownTexts(choose).contains("Cine Centro Norte") && shownTexts(choose).contains("Cine Plaza Río"));

        // Tapping the city label opens the city picker for a result.
        click(choose, R.id.lab_city_selected);
        ShadowActivity.IntentForResult toCities = shadowOf(choose).getNextStartedActivityForResult();
        ChooseCityActivity cities = launch(ChooseCityActivity.class, toCities.intent);
        // Layout runs on every poll, since the picker's rows bind only after layout.
        waitFor("cities", () -> {
            layOut(cities);
            return shownTexts(cities).contains("Quito");
        });
        clickText(cities, "Quito");
        // Delivering the picker's result back switches the list to Quito's theaters.
        deliverResult(choose, cities);
        assertEquals("Quito", text(choose, R.id.lab_city_selected));
        clickText(choose, "Cine Valle Alto");
        click(choose, R.id.btn_continue);
        assertEquals("Quito", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV));
        // Quito's only theater, Cine Valle Alto, is stored by its id "201", and login opens next.
        assertEquals("201", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialShowsFourPagesOnceAndEndsAtHome() {
        // A stored favourite theater marks the first run as done, so the splash screen goes to the
        // tutorial.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "101");
        WelcomeActivity welcome = follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.tutorial_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Each continue moves one page, from page 0 to pages 1, 2 and 3.
        for (int page = 1; page <= 3; page++) {
            click(welcome, R.id.lab_continue);
            assertEquals(page, pager.getCurrentItem());
        }
        // Back on page 3 returns to page 2 and does not leave the tutorial.
        welcome.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        // From page 2, one continue reaches page 3 and the next one, on the last page, opens home
        // and finishes the tutorial.
        click(welcome, R.id.lab_continue);
        click(welcome, R.id.lab_continue);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Skip on the first page; the next start goes straight home.
        welcome = launch(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The back label on the first page skips the tutorial and opens home.
        click(welcome, R.id.lab_back);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Once the tutorial has been seen, the splash screen goes straight to home.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
