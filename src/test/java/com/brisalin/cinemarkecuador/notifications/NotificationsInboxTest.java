/*
 * Exercises the notifications inbox against the test server's push admin. The account hub shows
 * the unread count and opens the inbox. A row opens a detail screen that offers schedules only for
 * a movie shown in the favourite city. Deleting through a row's popup removes the notification on
 * the server too. A failed delete shows the general error, an unknown installation hides the list,
 * and an unreachable server closes the inbox. shownList, rowTitle, deleteRow and detailOf are the
 * shared steps.
 */
package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.NotificationData;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.ui.activities.ChooseCityActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyAccountActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NotificationDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NotificationsActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The inbox of the device's notifications, reached from the account hub. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsInboxTest extends NotificationsTestBase {

    @Test
    public void accountHubInboxListsOpensAndDeletesNotifications() {
        // registeredInstallation stores an installation id the server knows, which holds two
        // notifications, as the counts below show.
        registeredInstallation();
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, CITY);
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putParcelableArrayListExtra(ChooseCityActivity.PARAM_CITIES, new ArrayList<Theater>());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, hub).setup().get();
        TextView badge = account.findViewById(R.id.lab_count);
        // The badge appears only after the unread count loads.
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // the hub drops clicks within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        account.findViewById(R.id.panel_notifications).performClick();
        // Robolectric does not start the next screen, so its intent is taken and built by hand.
        Intent inboxIntent = shadowOf(account).getNextStartedActivity();

        NotificationsActivity inbox = Robolectric.buildActivity(NotificationsActivity.class, inboxIntent).setup().get();
        RecyclerView list = shownList(inbox, 2);
        assertEquals("Estreno de la semana", rowTitle(list, 0));
        assertEquals("Martes 2x1", rowTitle(list, 1));

        list.getChildAt(0).findViewById(R.id.panel_notification).performClick();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        assertEquals("Estreno de la semana", ((TextView) detail.findViewById(R.id.lab_header)).getText().toString());
        assertEquals("Viaje a Nebulosa ya está en cartelera.", ((TextView) detail.findViewById(R.id.lab_body)).getText().toString());
        View schedules = detail.findViewById(R.id.button_view_schedules);
        // The schedules button appears only after the screen checks that the movie is shown in the
        // city.
        waitFor("view schedules", () -> schedules.getVisibility() == View.VISIBLE);
        schedules.performClick();
        assertEquals(NewFilmDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Deleting the second row leaves only the first notification.
        deleteRow(list, 1);
        waitFor("the deleted row to go", () -> list.getAdapter().getItemCount() == 1);
        // gone from the server too: the next inbox lists one
        RecyclerView again = shownList(Robolectric.buildActivity(NotificationsActivity.class, inboxIntent).setup().get(), 1);
        assertEquals("Estreno de la semana", rowTitle(again, 0));
    }

    /**
     * A notification already deleted (in an inbox opened earlier) is one the push admin no longer has; so is the list
     * of an installation id it never issued.
     */
    @Test
    public void failedDeleteShowsTheErrorAndAFailedListClosesTheInbox() {
        registeredInstallation();
        // This earlier inbox keeps showing both notifications after the other inbox deletes one.
        RecyclerView earlier = shownList(Robolectric.buildActivity(NotificationsActivity.class).setup().get(), 2);
        NotificationsActivity inbox = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = shownList(inbox, 2);
        deleteRow(list, 0);
        waitFor("the deleted row to go", () -> list.getAdapter().getItemCount() == 1);
        // Deleting from the earlier list targets a notification the server no longer has, so it
        // must fail.
        deleteRow(earlier, 0);
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(inbox.getString(R.string.error_msg_general_error), ShadowToast.getTextOfLatestToast());
        // The failed delete leaves the earlier list unchanged.
        assertEquals(2, earlier.getAdapter().getItemCount());

        // an installation id that the push admin never issued is not found: no list shows
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_INSTALLATION_ID, "inst-never-issued");
        NotificationsActivity unknown = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The inbox's list view has the id recycler_cities; it is hidden when the server does not
        // know the installation.
        waitFor("the list to hide", () -> unknown.findViewById(R.id.recycler_cities).getVisibility() == View.GONE);

        serverRule.server.stop();
        // With the server stopped, loading the list fails and the inbox finishes itself.
        Activity closed = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        waitFor("the inbox to close", closed::isFinishing);
    }

    @Test
    public void detailOffersSchedulesOnlyForAMovieShownInTheCity() {
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, CITY);
        // An empty tag means the notification names no movie, so neither the button nor the label
        // shows.
        NotificationDetailActivity noMovie = detailOf("Martes 2x1", "");
        // This movie id is not shown in the favourite city, so the label shows and the button
        // stays hidden.
        NotificationDetailActivity notHere = detailOf("Pronto", "HO00000105");
        waitFor("the not-available label", () ->
                notHere.findViewById(R.id.lab_movie_not_available_in_current_city).getVisibility() == View.VISIBLE);
        assertEquals(notHere.getString(R.string.lbl_no_disponible_en_tu_ciudad),
                ((TextView) notHere.findViewById(R.id.lab_movie_not_available_in_current_city)).getText().toString());
        assertEquals(View.GONE, notHere.findViewById(R.id.button_view_schedules).getVisibility());
        assertEquals(View.GONE, noMovie.findViewById(R.id.button_view_schedules).getVisibility());
        assertEquals(View.GONE, noMovie.findViewById(R.id.lab_movie_not_available_in_current_city).getVisibility());
    }

    /**
     * Builds the detail intent around a NotificationData under "bundle_promotion"; tag_name
     * carries the movie id the screen looks up.
     */
    private static NotificationDetailActivity detailOf(String title, String movieId) {
        NotificationData notification = new NotificationData();
        notification.setTitle(title);
        notification.setTag_name(movieId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra("bundle_promotion", notification);
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }

    private static RecyclerView shownList(Activity inbox, int rows) {
        RecyclerView list = inbox.findViewById(R.id.recycler_cities);
        // Items load asynchronously; the wait ends only at the exact expected count.
        waitFor(rows + " notifications", () -> list.getAdapter().getItemCount() == rows);
        // Measuring and laying out at a fixed size makes the RecyclerView create row views,
        // without which getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.lab_title)).getText().toString();
    }

    private static void deleteRow(RecyclerView list, int row) {
        // The row's more button opens a popup menu, which Robolectric exposes as the latest one.
        list.getChildAt(row).findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.action_delete).isVisible());
        // The popup's listener is invoked directly with the delete item to stand in for the tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
    }
}
