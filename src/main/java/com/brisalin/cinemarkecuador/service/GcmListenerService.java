/*
 * Turns incoming Firebase data messages into system notifications that open the home screen.
 * onMessageReceived copies the payload's fields into a Notification and parses its JSON picture
 * and video lists. It saves promotions and their pictures through the DAO session obtained in
 * onCreate, then hands the object to sendNotification. sendNotification picks a big-picture or
 * big-text style, packs the notification into the launch intent's extras according to its push
 * type, and passes the result to showNotification. showNotification makes sure the channel exists
 * and posts the notification under an id kept in shared preferences, while onNewToken delegates
 * token registration to RegistrationIntentService.
 */
package com.brisalin.cinemarkecuador.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.domain.Notification;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.Video;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmListenerService extends FirebaseMessagingService {
    /**
     * Push type whose tap extras carry only the notification and movie ids, not the parcelled
     * notification.
     */
    public static final String NOTIFICATION_TYPE_NOTIFICATION = "notification";
    /**
     * Push type that is also saved to the database on arrival; it is also the group key every
     * notification is built with.
     */
    public static final String NOTIFICATION_TYPE_PROMOTION = "promotion";
    /**
     * Database session taken once in onCreate and used by onMessageReceived to save promotions.
     */
    private DaoSession session;
    @Override
    public void onCreate() {
        super.onCreate();
        session=CinemarkApplication.getInstance().getDaoSession();
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        if(data!=null){
            // Only data messages that carry an identifier are handled; any other message posts
            // nothing.
            if(data.containsKey("identifier")){
                // The identifier must parse as an int; it becomes the Notification id and later
                // the PendingIntent request code.
                int id=Integer.parseInt(data.get("identifier"));
                String title=data.get("title");
                String name=data.get("name");
                String message=data.get("message");
                String pushType=data.get("push_type");
                String attached_content_type=data.get("attached_content_type");
                String pictures=data.get("pictures");
                String videos=data.get("videos");
                Notification notification=new Notification();
                notification.setTitle(title);
                notification.setName(name);
                notification.setIdentifier(id);
                notification.setMessage(message);
                notification.setType(pushType);
                if(data.containsKey("tag_name")){
                    String tag_name=data.get("tag_name");
                    // A blank or whitespace-only tag is ignored, so the tag stays unset and
                    // promotion-style pushes skip the id extras in sendNotification.
                    if(tag_name.trim().length()>0){
                        notification.setTag_name(data.get("tag_name"));
                    }

                }
                // A JSON error skips the rest of this block, but the notification is still shown;
                // for example, a malformed pictures string means nothing is saved and no picture
                // list is attached, so the big-text style is used.
                try {
                    JSONArray jsonArray=new JSONArray(pictures);
                    List<Picture> pictureList=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jo=jsonArray.getJSONObject(i);
                        Picture picture=new Picture();
                        picture.setPicture_url(jo.getString("image_url"));
                        pictureList.add(picture);
                    }
                    // Only promotions are persisted, stamped with the current date; the row id
                    // returned by the insert links each picture to its notification.
                    if(pushType.equals(NOTIFICATION_TYPE_PROMOTION)){
                        notification.setDate(DateUtils.getCurrent());
                        long insertId=session.getNotificationDao().insertOrReplace(notification);
                        for(Picture picture:pictureList){
                            picture.setConfigurationId(insertId);
                            session.getPictureDao().insertOrReplace(picture);
                        }
                    }
                    // The list is attached after saving, so the display step gets it whether or
                    // not the notification was persisted.
                    notification.setPictures(pictureList);
                    // Videos are optional; each entry's URL is read from its image_url key, the
                    // same key the pictures use.
                    if (videos!=null){
                        JSONArray pVs=new JSONArray(videos);
                        List<Video> videoList=new ArrayList<>();
                        for(int i=0;i<pVs.length();i++){
                            JSONObject jsonObject= pVs.getJSONObject(i);
                            Video video=new Video();
                            video.setVideoUrl(jsonObject.getString("image_url"));
                            videoList.add(video);
                        }
                        notification.setVideos(videoList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendNotification(pushType, notification);
            }
        }


    }

    /**
     * Builds the notification on the channel id that createNotificationChannel registers, as a
     * group summary that dismisses itself when tapped.
     */
    private void sendNotification(String pushtype,Notification notification) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,"com.apptory.cinemark")
                .setSmallIcon(R.drawable.ic_cinemark_left_drawer)
                .setContentTitle(notification.getTitle()).setGroup(NOTIFICATION_TYPE_PROMOTION)
                .setContentText(notification.getMessage()).setGroupSummary(true).setAutoCancel(true);
        Bundle bundle=new Bundle();
        Intent resultIntent=new Intent(this, HomeActivity.class);
        // The first picture's URL is downloaded into a bitmap for the expanded view; without
        // pictures the full message is shown as big text instead.
        if(notification.getPictures()!=null&&!notification.getPictures().isEmpty()){
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(notification.getTitle())
                    .bigPicture(Util.getBitmapFromURL(notification.getPictures().get(0).getPicture_url())));
        }else{
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(notification.getTitle())
                    .bigText(notification.getMessage()));
        }
        // The name extra is added for every push type, but only when it is present and non-empty.
        if(notification.getName()!=null&&!notification.getName().isEmpty()){
            bundle.putString("bundle_name_notification",notification.getName());
        }
        // Example of the fall-through: a text push with tag 42 gets the parcel, its identifier and
        // movie id 42, one without a tag gets only the parcel, a notification push gets only the
        // two ids, and unknown types add nothing here.
        switch (pushtype){
            case "video":
            case NOTIFICATION_TYPE_PROMOTION:
            case "text":
            case "image":
                bundle.putParcelable("bundle_promotion",notification);
                // With a tag, also pass the notification and movie ids
                if (notification.getTag_name()==null){
                    break;
                }
            case NOTIFICATION_TYPE_NOTIFICATION:
                bundle.putString("bundle_notification_id",String.valueOf(notification.getIdentifier()));
                bundle.putString("bundle_movie_id",notification.getTag_name());
                break;
            default:
                break;
        }
        resultIntent.putExtras(bundle);
        // CLEAR_TOP closes any activities above an existing HomeActivity in the task instead of
        // stacking a new one on them.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT, the PendingIntent can be sent only once. The push identifier as request
        // code keeps each notification's extras; targets from 31 on must say it is immutable.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notification.getIdentifier(), resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        showNotification(mBuilder.build());
    }
    /**
     * Posts each notification under a new id so a new push does not replace earlier ones: a stored
     * sequence of 7 posts as 8 and saves 8 for the next.
     */
    private void showNotification(android.app.Notification mBuilder){
        // The channel is ensured before every post because on API 26+ a notification on an
        // unregistered channel is not shown.
        createNotificationChannel();

        int id = SharedPreferencesHelper.loadInt("key_notification_sequence_id");
        id+=1;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(id, mBuilder);
        SharedPreferencesHelper.saveInt("key_notification_sequence_id", id);
    }

    /**
     * Registers the channel with the same id the builder uses, at high importance, with a
     * description from resources.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("com.apptory.cinemark", "com.apptory.cinemark", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);
        // Registration runs in its own service; any failure to start it is only printed, so a
        // token refresh never crashes this service.
        try {
            Intent registrationIntent = new Intent(this, RegistrationIntentService.class);
            startService(registrationIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
