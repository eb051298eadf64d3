package stubs.gms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play services on the host device (Robolectric): the package com.google.android.gms holding the
 * permission firebase-iid checks for. It answers firebase-iid's token requests (the TOKEN_REQUEST broadcast) through
 * the request's "google.messenger" with one push token per app instance (a new install is one; the instance ID's
 * reset makes another), and hands push messages to the app as the c2dm RECEIVE broadcast to the app's receiver.
 */
public final class PlayServices extends BroadcastReceiver {

    public static final String PACKAGE = "com.google.android.gms";
    private static final String TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST";
    /** A release that takes token requests by intent: firebase-iid sends them through the client API from 12000000 on. */
    private static final int VERSION = 11_900_000;

    private final Map<String, String> tokens = new HashMap<>();
    private String token;

    /** Installs the package and its token receiver on the host. */
    public static PlayServices install(Application app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.versionCode = VERSION;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = PACKAGE;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = PACKAGE;
        receiver.name = PlayServices.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(PACKAGE, receiver.name),
                new IntentFilter(TOKEN_REQUEST));

        PlayServices playServices = new PlayServices();
        app.registerReceiver(playServices, new IntentFilter(TOKEN_REQUEST), Context.RECEIVER_EXPORTED);
        return playServices;
    }

    /** The token issued last (null before the app asked for one). */
    public synchronized String token() {
        return token;
    }

    /** A token request: the token of the requesting instance ("appid"), answered to its messenger under its id ("kid"). */
    @Override
    public void onReceive(Context context, Intent request) {
        Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        synchronized (this) {
            token = tokens.computeIfAbsent(request.getStringExtra("appid"), instance -> UUID.randomUUID().toString());
            reply.putExtra("registration_id", request.getStringExtra("kid") + ":" + token);
        }
        Message message = Message.obtain();
        message.obj = reply;
        try {
            ((Messenger) request.getParcelableExtra("google.messenger")).send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A push message for the app, with its data, sent to the app's receiver for c2dm RECEIVE. */
    public void deliver(Context app, Map<String, String> data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(message, 0).get(0);
        message.setClassName(app.getPackageName(), receiver.activityInfo.name);
        for (Map.Entry<String, String> entry : data.entrySet()) message.putExtra(entry.getKey(), entry.getValue());
        message.putExtra("google.message_id", UUID.randomUUID().toString());
        app.sendBroadcast(message);
    }
}
