/*
 * Checks a movie's detail screen, reached from the home lists: title, duration, genre, rating, the
 * day buttons and per-theater sessions, and what tapping them does. The open() helper scrolls a
 * list to the wanted row, lays it out so the row is bound, taps its card, starts the detail screen
 * from the resulting intent, and waits for the genre, which arrives after the page is built.
 * Several tests first add sessions, sale conditions or an outage to the test server through
 * serverRule.server, so these must be set before the home screen loads its films. Other tests
 * check the "notify me" subscription, the trailer, visit timing and the distributor's conditions,
 * reading the device's groups back from the server by installation. Tests that need to recreate or
 * pause the page build it with an ActivityController instead of open().
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.SubscribeMovieDao;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.TrailerActivity;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.MidnightDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.ScheduleSuggestionDialog;
import com.brisalin.cinemarkecuador.ui.dialog.SeatDetailDialogFragment;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A movie's detail and sessions, "notify me" for a coming movie, and its trailer. */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailTest extends BrowseTestBase {

    /** Opens from the billboard the movie at the given place of the given list. */
    private static NewFilmDetailActivity open(HomeActivity home, int list, int position) {
        RecyclerView recycler = home.findViewById(list);
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so the list is
        // scrolled and laid out before the holder is read.
        recycler.scrollToPosition(position);
        layOut(home);
        click(recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_film));
        NewFilmDetailActivity detail = follow(home, NewFilmDetailActivity.class);
        // The genre arrives in two calls after the page is built; the synopsis tab shows it.
        waitFor("genre", () -> {
            // Each poll lays the page out again, so text that arrived since the last poll is bound
            // before it is searched.
            layOut(detail);
            return shownTexts(detail).stream().anyMatch(t -> t.startsWith("Género: "));
        });
        return detail;
    }

    @Test
    public void detailShowsTheMovieAndItsSessionsFavouriteTheaterFirst() {
        // Favourite theater 102, so the sessions list must put that theater ahead of the others.
        HomeActivity home = home(GUAYAQUIL, "102");
        // Billboard, newest first: "El último faro" (shown at 101 and 102) before "Risas en familia".
        NewFilmDetailActivity detail = open(home, R.id.panel_billboard, 0);

        assertEquals("EL ÚLTIMO FARO", text(detail, R.id.lab_film_title));
        assertTrue(text(detail, R.id.lab_duration).contains("118"));
        assertTrue(shows(detail, "Género: Drama"));
        assertEquals("B", text(detail, R.id.film_ranking));
        // Sessions on four days from today (today's only while some are still to come).
        RadioGroup dates = detail.findViewById(R.id.rb_group_dates);
        // Four days of sessions give four buttons when some of today's are still to come, and
        // three otherwise, so only a minimum is asserted.
        assertTrue(dates.getChildCount() >= 3);
        // Tomorrow, so that the 21:30 session asserted below is shown whatever the hour.
        chooseDay(detail, 1);
        // The favourite theater 102 heads the list and is opened with its sessions.
        RecyclerView theaters = detail.findViewById(R.id.recycler_theaters);
        List<String> texts = shownTexts(detail);
        assertTrue(texts.toString(), texts.contains("Cine Centro Norte") && texts.indexOf("Cine Plaza Río") < texts.indexOf("Cine Centro Norte"));
        View session = viewWithText(theaters, "21:30");
        assertNotNull(session);

        // Not logged in: the session leads to the purchase gate's login, for a result.
        click(session);
        // Only the intent is read; the login screen is never started.
        Intent login = started(detail);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Session taps: an XD session starting within TimeMovieSuggestions minutes of the tapped one is offered first
     * ("don't show again" is remembered); a midnight session (no hour shown) asks to confirm before the gate.
     */
    @Test
    public void sessionTapSuggestsAnXdSessionAndConfirmsAMidnightOne() {
        // An XD session 20 minutes after the seed's 21:30 one, so the suggestion is expected to
        // fall within the TimeMovieSuggestions window.
        serverRule.server.addSession("HO00000101", "101", 1, "21:50", "XD");
        serverRule.server.addSession("HO00000101", "101", 1, "23:30", "2D");
        HomeActivity home = home(GUAYAQUIL, "101");
        NewFilmDetailActivity detail = open(home, R.id.panel_billboard, 0);
        chooseDay(detail, 1);
        // The first sessions panel in the theaters list, that of the only favourite, 101.
        View sessions = detail.findViewById(R.id.recycler_theaters).findViewById(R.id.panel_sessions);
        click(viewWithText(sessions, "21:30"));
        ScheduleSuggestionDialog suggestion = dialog(detail, ScheduleSuggestionDialog.class);
        assertNotNull(suggestion);
        View offered = suggestion.getDialog().findViewById(R.id.panel_sessions);
        assertNotNull(viewWithText(offered, "21:50"));
        // The tapped session itself is not offered again.
        assertNull(viewWithText(offered, "21:30"));
        // Ticks "don't show again", which is expected to be stored as true below.
        click(suggestion.getDialog().findViewById(R.id.chk));
        click(viewWithText(offered, "21:50"));
        assertEquals(NewLoginActivity.class.getName(), started(detail).getComponent().getClassName());
        assertTrue(SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.show.suggestion"));

        // Lets a second pass, because screens drop a tap that comes within 1 s of the previous
        // one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The midnight session is the one whose button shows no hour.
        click(viewWithText(sessions, ""));
        MidnightDialogFragment midnight = dialog(detail, MidnightDialogFragment.class);
        assertNotNull(midnight);
        // Continuing past the midnight warning leads on to the purchase gate.
        click(midnight.getDialog().findViewById(R.id.lab_continue));
        assertEquals(NewLoginActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void imaxIconOfASessionOpensNoDboxSeatDetail() {
        // The film's only session at 101 that day, so its row shows the IMAX icon.
        serverRule.server.addSession("HO00000102", "101", 3, "10:00", "IMAX");
        // The first release is the film with the added IMAX session.
        NewFilmDetailActivity detail = open(home(GUAYAQUIL, "101"), R.id.panel_releases, 0);
        chooseDay(detail, 3);
        View services = detail.findViewById(R.id.recycler_theaters).findViewById(R.id.panel_services);
        // The general seat label, then the IMAX icon.
        click(((ViewGroup) services).getChildAt(1));
        // An IMAX icon opens no seat-detail dialog.
        assertNull(dialog(detail, SeatDetailDialogFragment.class));
    }

    @Test
    public void suggestionRecreatedByTheSystemCloses() {
        serverRule.server.addSession("HO00000101", "101", 1, "21:50", "XD");
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView billboard = home.findViewById(R.id.panel_billboard);
        click(billboard.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_film));
        // Built through a controller rather than follow(), so the same page can be recreated
        // later.
        ActivityController<NewFilmDetailActivity> page = Robolectric.buildActivity(NewFilmDetailActivity.class, started(home)).setup();
        waitFor("genre", () -> {
            layOut(page.get());
            return shownTexts(page.get()).stream().anyMatch(t -> t.startsWith("Género: "));
        });
        chooseDay(page.get(), 1);
        click(viewWithText(page.get().findViewById(R.id.recycler_theaters).findViewById(R.id.panel_sessions), "21:30"));
        assertNotNull(dialog(page.get(), ScheduleSuggestionDialog.class));
        // Recreation restores the dialog fragment. After the main looper idles, the suggestion is
        // expected to be gone.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(page.get(), ScheduleSuggestionDialog.class));
    }

    @Test
    public void detailWithoutFilmsCloses() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewFilmDetailActivity.class);
        // Both lists present but empty, so the only thing missing is a film.
        intent.putParcelableArrayListExtra(NewFilmDetailActivity.PARAM_FILM_LIST_SELECTED, new ArrayList<>());
        intent.putParcelableArrayListExtra(NewFilmDetailActivity.PARAM_CITIES_LIST, new ArrayList<>());
        // Settings are stored first, so that the page's start does not depend on them being
        // absent.
        waitForSettings();
        // The page finishes during its own setup, before any interaction.
        assertTrue(Robolectric.buildActivity(NewFilmDetailActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void trailerPlaysTheMovieTrailer() {
        HomeActivity home = home(GUAYAQUIL, "101");
        NewFilmDetailActivity detail = open(home, R.id.panel_billboard, 0);
        click(detail.findViewById(R.id.img_play));
        TrailerActivity trailer = follow(detail, TrailerActivity.class);
        WebView web = trailer.findViewById(R.id.webview_content);
        // The web view loads the film's trailer URL directly.
        assertEquals("https://video.movies-api.example/trailers/el-ultimo-faro-trailer-oficial.mp4", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void notifyMeSubscribesAComingMovieAndIsRememberedNextTime() {
        // The installation ID that server.device uses to look up the device's groups.
        String installation = registeredInstallation();
        HomeActivity home = home(GUAYAQUIL, "101");
        waitForComingSoon(home);
        layOut(home);
        // Coming soon, soonest first: "La sombra del volcán" (presale) then "Corazones de papel" (no sessions).
        NewFilmDetailActivity detail = open(home, R.id.panel_coming_soon, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.panel_noschedules).getVisibility());
        click(detail.findViewById(R.id.lab_get_notifications));
        SubscribeMovieDao dao = CinemarkApplication.getInstance().getDaoSession().getSubscribeMovieDao();
        // The subscription row's tag name is the film's corporate ID, and exactly one must be
        // stored.
        waitFor("subscription stored", () -> dao.queryBuilder().where(SubscribeMovieDao.Properties.Tag_name.eq("HO00000105")).count() == 1);
        assertTrue(serverRule.server.device(installation).contains("Suscripciones a CORAZONES DE PAPEL"));

        // Relaunching with the same intent shows the stored subscription instead of the "notify
        // me" panel.
        NewFilmDetailActivity again = launch(NewFilmDetailActivity.class, detail.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.panel_subscribed).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.panel_noschedules).getVisibility());
    }

    /** Half a minute on a movie's page joins the device to the movie's visits group; leaving the page earlier stops the count. */
    @Test
    public void halfAMinuteOnAMovieJoinsItsVisitsGroupUnlessLeftEarlier() {
        String installation = registeredInstallation();
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView billboard = home.findViewById(R.id.panel_billboard);
        click(billboard.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_film));
        ActivityController<NewFilmDetailActivity> page = Robolectric.buildActivity(NewFilmDetailActivity.class, started(home)).setup();
        // 20 s on the page, then it is paused and stopped for another 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page.start().resume();
        // After resuming, 29 s more. Had the count kept the first 20 s, the total of 49 s would
        // already pass the half minute, so no join shows that leaving restarted it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // Half a second of wall-clock time, so that any join request already sent can reach the
        // server before the negative check.
        long until = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > until);
        assertFalse(serverRule.server.device(installation).contains("Visitas a EL ÚLTIMO FARO"));
        // The join does arrive once the page has stayed the full half minute since resuming.
        waitFor("visits group", () -> serverRule.server.device(installation).contains("Visitas a EL ÚLTIMO FARO"));
    }

    /** A movie sold under the distributor's conditions shows the settings' link, which opens the movie's own conditions. */
    @Test
    public void saleConditionsLinkShowsTheMovieConditions() {
        // Sale conditions for the billboard's first film, given as HTML.
        serverRule.server.saleConditions("HO00000101", "<p>Solo con documento de identidad.</p>");
        HomeActivity home = home(GUAYAQUIL, "101");
        NewFilmDetailActivity detail = open(home, R.id.panel_billboard, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lbl_movie_conditions).getVisibility());
        TextView link = detail.findViewById(R.id.lbl_movie_conditions_clic);
        assertEquals("Venta sujeta a condiciones del distribuidor.", link.getText().toString().trim());
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        waitFor("conditions", () -> dialog(detail, InfoDialogFragment.class) != null);
        // The conditions dialog shows the HTML paragraph as plain text.
        assertTrue(shownTexts(detail).toString(), shownTexts(detail).stream().anyMatch(t -> t.trim().equals("Solo con documento de identidad.")));
    }

    /** The push admin refuses the subscription (it is down): the page switches back, and the refusal is not remembered. */
    @Test
    public void refusedNotifyMeIsNotRememberedNextTime() {
        HomeActivity home = home(GUAYAQUIL, "101");
        waitForComingSoon(home);
        layOut(home);
        NewFilmDetailActivity detail = open(home, R.id.panel_coming_soon, 1);
        // The outage starts only after the page is open, so only the subscription request fails.
        serverRule.server.outage(503);
        click(detail.findViewById(R.id.lab_get_notifications));
        long until = System.currentTimeMillis() + 1000;
        // Wall-clock second for the refused answer to come back and be handled.
        waitFor("the push admin's answer", () -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, detail.findViewById(R.id.panel_subscribed).getVisibility());
        // A refused subscription leaves no stored row.
        assertEquals(0, CinemarkApplication.getInstance().getDaoSession().getSubscribeMovieDao().count());
        // Zero ends the outage, so the relaunch below can load normally.
        serverRule.server.outage(0);
        NewFilmDetailActivity again = launch(NewFilmDetailActivity.class, detail.getIntent());
        // The relaunched page offers "notify me" again, because nothing was remembered.
        assertEquals(View.VISIBLE, again.findViewById(R.id.panel_noschedules).getVisibility());
    }

    /**
     * Reads the text of a TextView by ID and assumes the view exists.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
