/*
 * Checks the home screen's formats tab and the screens it leads to. The tab lists one card per
 * offered format, and tapping a card starts FormatDetailActivity with the format's code, which
 * lists the city's sessions in that format by day and theater. Some tests change settings before
 * the home screen starts, blanking the private-party format or enabling its info card, and these
 * decide which cards are offered and in what order. One test stops the server between capturing
 * the intent and launching the screen to reach the error path. The last test follows the "?" on a
 * movie's session through FormatsActivity to the format's information screen.
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.ActivityFormatInformation;
import com.brisalin.cinemarkecuador.ui.activities.FormatDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.FormatsActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Showtimes by format from the formats tab, and what a session's format means. */
@RunWith(RobolectricTestRunner.class)
public class FormatsTest extends BrowseTestBase {

    /**
     * Switching the bottom navigation swaps the tab's content, and the layout pass binds its cards
     * before the list is returned.
     */
    private static RecyclerView formatsTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_formats);
        layOut(home);
        return home.findViewById(R.id.recyclerview_promotions);
    }

    @Test
    public void formatShowsItsInformationAndSessionsAcrossTheCity() {
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView formats = formatsTab(home);
        // The city's sessions are 2D and 3D; only formats with a card are offered.
        assertEquals(1, formats.getAdapter().getItemCount());
        click(formats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        Intent intent = started(home);
        // The first card is 3D, the one format with a card among the city's sessions.
        assertEquals("3D", intent.getStringExtra(FormatDetailActivity.PARAM_FORMAT_SELECTED));

        FormatDetailActivity detail = launch(FormatDetailActivity.class, intent);
        // Sessions load after the screen starts, so each poll lays it out again before looking for
        // a theater.
        waitFor("3D sessions", () -> {
            layOut(detail);
            return shows(detail, "Cine Centro Norte");
        });
        assertTrue(shows(detail, detail.getString(R.string.lab_information)));
        // Tomorrow, where the 3D session at 18:00 is seeded.
        chooseDay(detail, 1);
        assertTrue(shownTexts(detail).toString(), shows(detail, "VIAJE A NEBULOSA") && shows(detail, "18:00"));
        // 2D-only theaters of the city do not appear.
        assertTrue(!shows(detail, "Cine Plaza Río"));
    }

    @Test
    public void formatShowsItsSessionsWhenNoPrivatePartyFormatIsConfigured() {
        waitForSettings();
        // A blank private-party format must not stop the 3D sessions from loading.
        setting("FPC_format", "");
        HomeActivity home = home(GUAYAQUIL, "101");
        click(formatsTab(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        FormatDetailActivity detail = launch(FormatDetailActivity.class, started(home));
        chooseDay(detail, 1);
        waitFor("3D sessions", () -> {
            layOut(detail);
            return shows(detail, "18:00");
        });
    }

    @Test
    public void formatKeepsItsInformationWhenTheScreenIsRecreated() {
        HomeActivity home = home(GUAYAQUIL, "101");
        click(formatsTab(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        ActivityController<FormatDetailActivity> screen = Robolectric.buildActivity(FormatDetailActivity.class, started(home)).setup();
        // Recreation rebuilds the screen from the same intent, and the infographic is expected to
        // load again.
        screen.recreate();
        ImageView infographic = screen.get().findViewById(R.id.img_information);
        waitFor("the 3D infographic", () -> infographic.getDrawable() != null);
    }

    @Test
    public void formatWhoseFilmsCannotBeLoadedShowsTheGeneralError() {
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView formats = formatsTab(home);
        click(formats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        Intent intent = started(home);
        // The intent is captured while the server is up, so only the detail screen's own loading
        // fails.
        serverRule.server.stop();
        FormatDetailActivity detail = launch(FormatDetailActivity.class, intent);
        waitFor("error", () -> shows(detail, detail.getString(R.string.error_msg_general_error)));
        // The error comes as a warning dialog, and no theater is listed.
        assertTrue(dialog(detail, WarningDialogFragment.class) != null && !shows(detail, "Cine Centro Norte"));
    }

    @Test
    public void privatePartyIsOfferedFirstOnlyWhenTheSettingEnablesIt() {
        waitForSettings();
        // The value is padded with spaces, so the setting is expected to be read after trimming.
        setting("is_active_fpc_info", " true ");
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView formats = formatsTab(home);
        assertEquals(2, formats.getAdapter().getItemCount());
        click(formats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        Intent intent = started(home);
        // When enabled, the private-party card comes before 3D.
        assertEquals("FPC", intent.getStringExtra(FormatDetailActivity.PARAM_FORMAT_SELECTED));
        // The private party shows its questions instead of sessions, and takes no theater list.
        assertTrue(!intent.hasExtra(FormatDetailActivity.PARAM_THEATER_LIST));
        FormatDetailActivity detail = launch(FormatDetailActivity.class, intent);
        assertTrue(shownTexts(detail).stream().anyMatch(t -> t.trim().equals("Función privada: la sala completa para tu grupo.")));
    }

    /** "?" explains a session's format; on a Bistro session, like a 2D one, it has nothing to explain and opens nothing. */
    @Test
    public void questionOnASessionExplainsItsFormat() {
        // A Bistro session for the first release, three days from today.
        serverRule.server.addSession("HO00000102", "101", 3, "20:00", "BIS");
        HomeActivity home = home(GUAYAQUIL, "101");
        RecyclerView releases = home.findViewById(R.id.panel_releases);
        click(releases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_film));
        NewFilmDetailActivity detail = follow(home, NewFilmDetailActivity.class);
        View question = detail.findViewById(R.id.img_question);
        assertNotNull(question);
        click(question);
        FormatsActivity formats = follow(detail, FormatsActivity.class);
        RecyclerView list = formats.findViewById(R.id.recyclerview_promotions);
        // The formats screen opened from "?" lists a single card.
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promotion));
        ActivityFormatInformation information = follow(formats, ActivityFormatInformation.class);
        // The information screen shows the info_tresd text for the session's format.
        assertTrue(shows(information, information.getString(R.string.info_tresd)));

        chooseDay(detail, 3);
        click(detail.findViewById(R.id.img_question));
        // On day 3 the "?" tap starts no activity, because Bistro has nothing to explain.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
