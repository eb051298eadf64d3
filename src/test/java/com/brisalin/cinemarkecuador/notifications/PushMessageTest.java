package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NotificationDetailActivity;
import com.brisalin.cinemarkecuador.ui.dialog.MoviePromoDialog;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push message that Play services hands to the app, its notification, and opening it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends NotificationsTestBase {

    @Test
    public void moviePushOpenedWhileHomeIsOpenOpensThatMovie() {
        // A favourite city and theater let home load a billboard, which the movie push needs to
        // open its detail.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, CITY);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "101");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the billboard", () -> !home.get().getmFilmList().isEmpty());
        waitFor("the premiere pop-up", () -> dialog(home.get(), MoviePromoDialog.class) != null);
        // The premiere pop-up is closed here so the test can check later that the push does not
        // reopen it.
        dialog(home.get(), MoviePromoDialog.class).dismiss();
        Map<String, String> push = message("7", "notification");
        push.put("name", "estreno-faro");
        push.put("tag_name", "HO00000101");
        deliver(push);

        Notification posted = posted(1).get(0);
        assertEquals("Estreno", shadowOf(posted).getContentTitle().toString());
        // The notification's pending intent keeps the intent it wraps, which shows where tapping
        // leads.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HO00000101", open.getStringExtra("bundle_movie_id"));
        assertEquals("7", open.getStringExtra("bundle_notification_id"));

        // Home is singleTop and the push clears what is above it: Android hands the push to the open home.
        for (int pushes = 0; pushes < 2; pushes++) {
            home.newIntent(open);
            Intent[] film = new Intent[1];
            // A one-slot array lets the lambda store the intent it finds while waiting.
            waitFor("the movie detail", () -> (film[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
            assertEquals(NewFilmDetailActivity.class.getName(), film[0].getComponent().getClassName());
        }
        // the premiere pop-up that the user closed stays closed
        assertNull(dialog(home.get(), MoviePromoDialog.class));
        // the push's name is kept for the purchase it leads to
        assertEquals("estreno-faro", SharedPreferencesHelper.loadString(SharedPreferencesHelper.KEY_NOTIFICATION_NAME));
    }

    @Test
    public void promotionPushIsStoredWithItsPicturesAndOpensItsDetail() {
        // The settings the start stores replace every stored picture; the push comes after them.
        waitFor("the start's settings", () -> Util.getKeyFromDatabase("shouldShowSaleConcessions") != null);
        // The picture is served by the test server on its own port, so the app can download it.
        String picture = "http://127.0.0.1:" + serverRule.server.port() + "/img/notice/martes.png";
        Map<String, String> push = message("8", "promotion");
        push.put("pictures", "[{\"image_url\":\"" + picture + "\"}]");
        deliver(push);

        Notification posted = posted(1).get(0);
        DaoSession session = CinemarkApplication.getInstance().getDaoSession();
        List<com.brisalin.cinemarkecuador.domain.Notification> stored = session.getNotificationDao().loadAll();
        assertEquals(1, stored.size());
        // The identifier sent as the string "8" is stored as a number.
        assertEquals(8, stored.get(0).getIdentifier());
        assertNotNull(stored.get(0).getDate());
        List<Picture> pictures = session.getPictureDao().queryBuilder()
                .where(PictureDao.Properties.ConfigurationId.eq(stored.get(0).getId())).list();
        assertEquals(1, pictures.size());
        assertEquals(picture, pictures.get(0).getPicture_url());
        // The downloaded picture is attached to the notification as its big picture.
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        Bundle extras = shadowOf(posted.contentIntent).getSavedIntent().getExtras();
        // A promotion carries no movie id, so home opens the notification detail instead of a
        // movie.
        assertFalse(extras.containsKey("bundle_movie_id"));

        // Launching home with the saved intent shows how a tap on the notification is handled.
        HomeActivity home = launch(HomeActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        Intent[] detail = new Intent[1];
        waitFor("the promotion", () -> (detail[0] = shadowOf(home).getNextStartedActivity()) != null);
        NotificationDetailActivity shown = launch(NotificationDetailActivity.class, detail[0]);
        assertEquals("Estreno", ((TextView) shown.findViewById(R.id.lab_header)).getText().toString());
        assertEquals("Ya en cartelera", ((TextView) shown.findViewById(R.id.lab_body)).getText().toString());
    }

    @Test
    public void onlyMessagesWithAnIdentifierArePostedEachUnderANewId() {
        Map<String, String> noIdentifier = new HashMap<>();
        noIdentifier.put("title", "Sin id");
        // This message has no identifier, so it is not posted, and only two are posted in all.
        deliver(noIdentifier);
        deliver(message("1", "text"));
        deliver(message("2", "notification"));
        assertEquals(2, posted(2).size());
        // The sequence is 2 after two posts because the skipped message did not advance it.
        assertEquals(2, SharedPreferencesHelper.loadInt(SharedPreferencesHelper.KEY_NOTIFICATION_SEQUENCE_ID));
        // a text push without a tag carries only itself; a plain notification always passes its ids
        assertFalse(savedIntent(1).hasExtra("bundle_notification_id"));
        assertTrue(savedIntent(1).hasExtra("bundle_promotion"));
        assertEquals("2", savedIntent(2).getStringExtra("bundle_notification_id"));
        assertTrue(savedIntent(2).hasExtra("bundle_movie_id"));
    }

    /**
     * Builds a complete payload with an empty JSON picture list; callers add or override keys.
     */
    private static Map<String, String> message(String identifier, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("identifier", identifier);
        data.put("title", "Estreno");
        data.put("message", "Ya en cartelera");
        data.put("push_type", type);
        data.put("pictures", "[]");
        return data;
    }

    private void deliver(Map<String, String> data) {
        serverRule.playServices.deliver(RuntimeEnvironment.getApplication(), data);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Looks up a posted notification by its id and returns the intent its tap would start.
     */
    private static Intent savedIntent(int id) {
        return shadowOf(shadowOf(manager()).getNotification(id).contentIntent).getSavedIntent();
    }

    /** The notifications posted, once there are as many as expected. */
    private static List<Notification> posted(int count) {
        // The check is at least count, so it never waits for an exact total that extra posts could
        // overshoot.
        waitFor(count + " notifications", () -> shadowOf(manager()).getAllNotifications().size() >= count);
        return shadowOf(manager()).getAllNotifications();
    }
}
