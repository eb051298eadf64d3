/*
 * Robolectric tests of the promotions section of home. tab lays out home and returns the list
 * inside a promotions tab fragment. The first test polls until the promotions reach the ticket tab
 * and opens a food promotion's detail. It then changes the theater through ChangeTheaterActivity,
 * relaying that activity's result by hand, and checks that the lists reload for the new theater.
 * The second test puts the server into an outage and checks that the tabs end empty with no
 * loading shown.
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.ChangeTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.DetailPromotionActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.fragments.PromotionsFoodFragment;
import com.brisalin.cinemarkecuador.ui.fragments.PromotionsTicketFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Promotions of a theater (tickets and food tabs, changing the theater), and a promotion's detail. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest extends BrowseTestBase {

    /**
     * The layout pass runs first so the fragment's view and its list exist and are up to date;
     * requireView throws if the fragment has no view yet.
     */
    private static RecyclerView tab(HomeActivity home, Class<? extends Fragment> type) {
        layOut(home);
        return dialog(home, type).requireView().findViewById(R.id.recyclerview_promotions);
    }

    @Test
    public void theaterPromotionsOpenTheirDetailAndReloadForAnotherTheater() {
        HomeActivity home = home(GUAYAQUIL, "101");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_promotions);
        layOut(home);
        // The promotions reach the tabs a second after they arrive.
        waitFor("promotions", () -> {
            // Each poll advances the paused main looper by a second so the delayed delivery can
            // run, then lays out again before counting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            layOut(home);
            return tab(home, PromotionsTicketFragment.class).getAdapter().getItemCount() == 1;
        });
        TextView place = home.findViewById(R.id.lab_current_theater);
        // The label reads as theater name, a comma, then the city.
        assertEquals("Cine Centro Norte, " + GUAYAQUIL, place.getText().toString());
        // Theater 101 has one food promotion as well as its ticket promotion.
        assertEquals(1, tab(home, PromotionsFoodFragment.class).getAdapter().getItemCount());

        // Food tab: the promotion's detail.
        RecyclerView food = tab(home, PromotionsFoodFragment.class);
        click(food.findViewHolderForAdapterPosition(0).itemView);
        DetailPromotionActivity detail = follow(home, DetailPromotionActivity.class);
        assertTrue(shows(detail, "Combo pareja"));
        assertTrue(shows(detail, "Combo pareja con precio especial."));
        assertTrue(shows(detail, "Hasta agotar stock."));
        assertTrue(shows(detail, detail.getString(R.string.title_activity_promotions_food)));

        // Another theater of the city: the label and the promotions follow it (its own ticket promotion, no food one).
        click(place);
        // Robolectric does not start the chooser; the shadow only records the intent that was sent
        // for a result.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangeTheaterActivity.class.getName(), request.intent.getComponent().getClassName());
        ChangeTheaterActivity chooser = launch(ChangeTheaterActivity.class, request.intent);
        // Only the city's two theaters are offered, and the shown texts become the failure
        // message.
        assertTrue(shownTexts(chooser).toString(), shows(chooser, "Cine Centro Norte") && shows(chooser, "Cine Plaza Río") && !shows(chooser, "Cine Valle Alto"));
        RecyclerView theaters = chooser.findViewById(R.id.recycler_cities);
        // Row 1 is Cine Plaza Río.
        click(theaters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.panel_city));
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result back to home as the answer to the recorded request, as the
        // framework would on return.
        shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor("new theater", () -> place.getText().toString().equals("Cine Plaza Río, " + GUAYAQUIL));
        waitFor("its promotions", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            layOut(home);
            // Plaza Río has no food promotion, so the food tab empties once its promotions have
            // arrived.
            return tab(home, PromotionsFoodFragment.class).getAdapter().getItemCount() == 0;
        });
        RecyclerView tickets = tab(home, PromotionsTicketFragment.class);
        click(tickets.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(shows(follow(home, DetailPromotionActivity.class), "Miércoles de estreno"));
    }

    @Test
    public void promotionsThatCannotBeHadLeaveEmptyTabsAndEndTheirLoading() {
        HomeActivity home = home(GUAYAQUIL, "101");
        // The outage starts after home has loaded, so the requests made by the promotions section
        // get the 503.
        serverRule.server.outage(503);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_promotions);
        layOut(home);
        // Waits three seconds of wall-clock time for the failed answers to come in, then one
        // second of looper time so they are handled.
        long answered = System.currentTimeMillis() + 3000;
        waitFor("the failed answers", () -> System.currentTimeMillis() > answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loadingShown());
        assertEquals(0, tab(home, PromotionsTicketFragment.class).getAdapter().getItemCount());
    }
}
