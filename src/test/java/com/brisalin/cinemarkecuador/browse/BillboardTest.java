/*
 * Checks the home screen's billboard tab for a stored city: how the server's films are split into
 * the billboard, releases, presale and coming-soon lists, the banner pager, and the pop-ups that
 * the stored settings drive. Each test starts the home screen through the shared helpers, which
 * store the city and favourite theaters, wait for the settings rows and for the films, and lay the
 * screen out so the lists bind their rows. The tests then tap views and read the intent that is
 * started instead of launching it. Some tests change a setting row and build a fresh activity, so
 * the new value is read when that screen starts.
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.dialog.MoviePromoDialog;
import com.brisalin.cinemarkecuador.ui.dialog.UpdateAppDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The billboard tab of the home screen for the stored city. */
@RunWith(RobolectricTestRunner.class)
public class BillboardTest extends BrowseTestBase {

    /**
     * Counts the adapter's items rather than the rows on screen, so a list taller than the screen
     * still reports every film.
     */
    private static int items(HomeActivity home, int recycler) {
        return ((RecyclerView) home.findViewById(recycler)).getAdapter().getItemCount();
    }

    @Test
    public void billboardGroupsTheCityMoviesAndOpensTheTappedOne() {
        HomeActivity home = home(GUAYAQUIL, "101");
        // The coming-soon adapter starts with two blank films. Waiting for real IDs makes the
        // count of 2 below reflect the server's premieres rather than those blanks.
        waitForComingSoon(home);

        // Seed: opened 10 and 20 days ago (billboard), 3 days ago (release week), in 3 days with sessions (presale),
        // and two films still to open (coming soon). Banners come from the settings.
        assertEquals(2, items(home, R.id.panel_billboard));
        assertEquals(1, items(home, R.id.panel_releases));
        assertEquals(1, items(home, R.id.panel_presale));
        assertEquals(2, items(home, R.id.panel_coming_soon));
        // The pager's page count is the number of banners that the settings name.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        // The settings name an important movie that is on the billboard, so its pop-up shows once.
        assertNotNull(dialog(home, MoviePromoDialog.class));

        RecyclerView releases = home.findViewById(R.id.panel_releases);
        // Taps the first bound row of the releases list, whose film opened 3 days ago by the seed.
        click(releases.getChildAt(0).findViewById(R.id.card_film));
        Intent detail = started(home);
        assertEquals(NewFilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the label of the section the film was tapped in.
        assertEquals("Estrenos", detail.getStringExtra(NewFilmDetailActivity.PARAM_CATEGORY_NAME));
        ArrayList<FilmByCity> films = detail.getParcelableArrayListExtra(NewFilmDetailActivity.PARAM_FILM_LIST_SELECTED);
        // One entry per theater of the city showing it (only 101 in Guayaquil).
        assertEquals(1, films.size());
        assertEquals("VIAJE A NEBULOSA", films.get(0).getTitle());
        // The city list is passed along with the film so the detail screen can offer other cities.
        assertEquals(2, detail.getParcelableArrayListExtra(NewFilmDetailActivity.PARAM_CITIES_LIST).size());
    }

    /** Settings naming a newer version than the installed one (the seed names it) offer the update, once. */
    @Test
    public void newerVersionInTheSettingsOffersTheUpdateOnce() {
        // With the seed's version setting, the first launch offers no update.
        assertNull(dialog(home(GUAYAQUIL, "101"), UpdateAppDialogFragment.class));
        setting(HomeActivity.KEY_LATEST_APP_VERSION, "1.10");
        UpdateAppDialogFragment update = dialog(home(GUAYAQUIL, "101"), UpdateAppDialogFragment.class);
        assertEquals(update.getString(R.string.msg_update_app),
                ((TextView) update.getView().findViewById(R.id.lab_update_info)).getText().toString());
        // A third launch with the same setting finds the update already offered and shows nothing.
        assertNull(dialog(home(GUAYAQUIL, "101"), UpdateAppDialogFragment.class));
    }

    @Test
    public void promoPopUpShowsTheImportantMovieAndBuyOpensIt() {
        HomeActivity home = home(GUAYAQUIL, "101");
        // A DialogFragment can be attached before its Dialog exists, so the wait checks both
        // before reading views from it.
        waitFor("promo", () -> dialog(home, MoviePromoDialog.class) != null && dialog(home, MoviePromoDialog.class).getDialog() != null);
        android.app.Dialog promo = dialog(home, MoviePromoDialog.class).getDialog();
        assertTrue(shownTexts(home).containsAll(java.util.Arrays.asList("Viaje a Nebulosa", "¡Estreno!")));
        click(promo.findViewById(R.id.lab_buy));
        assertFalse(promo.isShowing());
        Intent detail = started(home);
        assertEquals(NewFilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<FilmByCity> films = detail.getParcelableArrayListExtra(NewFilmDetailActivity.PARAM_FILM_LIST_SELECTED);
        // Buy opens the important movie itself, matched by its corporate film ID rather than by
        // its title.
        assertEquals("HO00000102", films.get(0).getCorporateFilmId());
    }

    @Test
    public void salesSwitchedOffInTheSettingsLeaveTheListingsEmpty() {
        // The setting row has to be stored before it can be changed, since setting() queries it
        // and updates it in place.
        waitForSettings();
        setting("shouldShowSaleMovies", "false");
        storeCity(GUAYAQUIL, "101");
        // Built directly instead of through home(), because home() waits for a non-empty film list
        // that never arrives here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hidden billboard card is the sign that loading ended with no films.
        waitFor("empty listing", () -> home.findViewById(R.id.card_billboard) != null
                && home.findViewById(R.id.card_billboard).getVisibility() == View.GONE);
        assertTrue(home.getmFilmList().isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.card_releases).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cardpresale).getVisibility());
    }

    /** A city the server has no films for hides the sections; the promo then shows only while purchases are restricted, and only links its page. */
    @Test
    public void cityWithoutFilmsHidesTheSectionsAndARestrictedPromoOnlyLinksItsPage() {
        waitForSettings();
        // Cuenca with no favourite theaters, for which the server returns no films.
        storeCity("Cuenca", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("empty listing", () -> home.findViewById(R.id.card_billboard) != null
                && home.findViewById(R.id.card_billboard).getVisibility() == View.GONE);
        assertTrue(home.getmFilmList().isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.card_releases).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cardpresale).getVisibility());
        // Without the restriction, a city with no films gets no promo.
        assertNull(dialog(home, MoviePromoDialog.class));

        setting("restrict-important-movie-purchase", "true");
        // A new screen, so that the restriction just set is read at start.
        HomeActivity restricted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("promo", () -> dialog(restricted, MoviePromoDialog.class) != null && dialog(restricted, MoviePromoDialog.class).getDialog() != null);
        assertTrue(restricted.getmFilmList().isEmpty());
        // Restricted, the promo offers no purchase; its picture opens the configured page.
        android.app.Dialog promo = dialog(restricted, MoviePromoDialog.class).getDialog();
        assertEquals(View.GONE, promo.findViewById(R.id.lab_buy).getVisibility());
        click(promo.findViewById(R.id.relative_movie_promo));
        Intent page = started(restricted);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.movie-tickets.example/", page.getDataString());
        // Tapping the picture closes the promo as well as opening the page.
        assertFalse(promo.isShowing());
    }
}
