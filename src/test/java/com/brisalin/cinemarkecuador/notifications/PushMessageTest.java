package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.service.GcmListenerService;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J30 and S1: a push message handed to GcmListenerService, as the messaging host delivers it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends NotificationsTestBase {

    @Test
    public void moviePushOpensHomeThenThatMovie() {
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, CITY);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "101");
        deliver(message("7", "notification").addData("name", "estreno-faro").addData("tag_name", "HO00000101"));

        Notification posted = posted().get(0);
        assertEquals("Estreno", shadowOf(posted).getContentTitle().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HO00000101", open.getStringExtra("bundle_movie_id"));
        assertEquals("7", open.getStringExtra("bundle_notification_id"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        Intent[] film = new Intent[1];
        waitFor("the movie detail", () -> (film[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(NewFilmDetailActivity.class.getName(), film[0].getComponent().getClassName());
        // the push's name is kept for the purchase it leads to
        assertEquals("estreno-faro", SharedPreferencesHelper.loadString(SharedPreferencesHelper.KEY_NOTIFICATION_NAME));
    }

    @Test
    public void promotionPushIsStoredWithItsPicturesAndCarriedWhole() {
        String picture = "http://127.0.0.1:" + serverRule.server.port() + "/img/notice/martes.png";
        deliver(message("8", "promotion").addData("pictures", "[{\"image_url\":\"" + picture + "\"}]"));

        DaoSession session = CinemarkApplication.getInstance().getDaoSession();
        List<com.brisalin.cinemarkecuador.domain.Notification> stored = session.getNotificationDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals(8, stored.get(0).getIdentifier());
        assertNotNull(stored.get(0).getDate());
        List<Picture> pictures = session.getPictureDao().queryBuilder()
                .where(PictureDao.Properties.ConfigurationId.eq(stored.get(0).getId())).list();
        assertEquals(1, pictures.size());
        assertEquals(picture, pictures.get(0).getPicture_url());

        Notification posted = posted().get(0);
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        Bundle extras = shadowOf(posted.contentIntent).getSavedIntent().getExtras();
        assertEquals("Estreno", ((com.brisalin.cinemarkecuador.domain.Notification) extras.getParcelable("bundle_promotion")).getTitle());
        assertFalse(extras.containsKey("bundle_movie_id"));
    }

    @Test
    public void onlyMessagesWithAnIdentifierArePostedEachUnderANewId() {
        deliver(new RemoteMessage.Builder("sender@fcm").addData("title", "Sin id").addData("message", "-"));
        assertTrue(posted().isEmpty());
        deliver(message("1", "text"));
        deliver(message("2", "notification"));
        assertEquals(2, posted().size());
        assertEquals(2, SharedPreferencesHelper.loadInt(SharedPreferencesHelper.KEY_NOTIFICATION_SEQUENCE_ID));
        // a text push without a tag carries only itself; a plain notification always passes its ids
        assertFalse(savedIntent(1).hasExtra("bundle_notification_id"));
        assertTrue(savedIntent(1).hasExtra("bundle_promotion"));
        assertEquals("2", savedIntent(2).getStringExtra("bundle_notification_id"));
        assertTrue(savedIntent(2).hasExtra("bundle_movie_id"));
    }

    private static RemoteMessage.Builder message(String identifier, String type) {
        return new RemoteMessage.Builder("sender@fcm").addData("identifier", identifier).addData("title", "Estreno")
                .addData("message", "Ya en cartelera").addData("push_type", type).addData("pictures", "[]");
    }

    private static void deliver(RemoteMessage.Builder message) {
        Robolectric.buildService(GcmListenerService.class).create().get().onMessageReceived(message.build());
    }

    private static Intent savedIntent(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
