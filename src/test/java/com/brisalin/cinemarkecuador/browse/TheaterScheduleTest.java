package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.ChangeFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyAccountActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewTheaterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "My theaters" of the account, then one theater's movies and sessions by day. */
@RunWith(RobolectricTestRunner.class)
public class TheaterScheduleTest extends BrowseTestBase {

    @Test
    public void favouriteTheatersOfTheCityOpenTheirSchedule() {
        // 201 is a favourite in another city, so it is not listed.
        HomeActivity home = home(GUAYAQUIL, "102,201");
        click(home.findViewById(R.id.img_user));
        MyAccountActivity account = follow(home, MyAccountActivity.class);
        click(account.findViewById(R.id.panel_fav_theaters));
        ChangeFavTheaterActivity theaters = follow(account, ChangeFavTheaterActivity.class);
        RecyclerView list = theaters.findViewById(R.id.recycler_theaters);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(theaters, "Cine Plaza Río"));
        // The row shows the server's two address lines, the phone and the theater's picture.
        assertTrue(shownTexts(theaters).toString(), shows(theaters, "Km 1.5 vía a la costa Plaza Río, local 12")
                && shows(theaters, theaters.getString(R.string.lab_phone_reserves, "042000102")));
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_theater);
        waitFor("theater picture", () -> picture.getDrawable() != null);

        // The row opens the theater once the city's films are loaded.
        waitFor("theater detail", () -> {
            click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.panel_theater));
            return shadowOf(theaters).peekNextStartedActivity() != null;
        });
        Intent intent = started(theaters);
        NewTheaterDetailActivity detail = launch(NewTheaterDetailActivity.class, intent);
        waitFor("schedule", () -> {
            layOut(detail);
            return shows(detail, "EL ÚLTIMO FARO");
        });
        // 102 shows "El último faro" (four days) and "Risas en familia" (two days), both 2D.
        chooseDay(detail, 1);
        assertTrue(shownTexts(detail).toString(), shows(detail, "RISAS EN FAMILIA") && shows(detail, "13:00") && shows(detail, "14:00"));
        assertTrue(!shows(detail, "VIAJE A NEBULOSA"));
        // A film's session grid stands under its format row, so each time reads on one line.
        View grid = (View) viewWithText(detail.getWindow().getDecorView(), "13:00").getParent().getParent();
        ViewGroup formats = (ViewGroup) grid.getParent();
        assertEquals(R.id.panel_formats, formats.getId());
        assertTrue(grid.getTop() >= formats.getChildAt(0).getBottom() && grid.getWidth() == formats.getWidth());
        chooseDay(detail, 3);
        assertTrue(!shows(detail, "RISAS EN FAMILIA") && shows(detail, "EL ÚLTIMO FARO"));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.panel_formats)).getChildCount());
    }
}
