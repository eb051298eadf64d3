/*
 * Fetches the current Firebase instance token on an IntentService worker thread and sends it to
 * the backend through InstallationIDService when it differs from the stored one. It then always
 * broadcasts locally that registration has finished, and on any failure it clears the
 * sent-to-server flag before that broadcast.
 */
package com.brisalin.cinemarkecuador.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brisalin.cinemarkecuador.net.CinemarkServicesVista;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private static final String[] TOPICS = {"global"};
    private InstallationIDService installationIDService;
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A fresh InstallationIDService is built for each handled intent.
        installationIDService=new InstallationIDService(CinemarkServicesVista.getInstance().getCinemarkApi());
        try {
            // Wait for the token on this worker thread, so the completion broadcast below is sent
            // after the token arrives and is handed on, and fetch failures reach the catch.
            InstanceIdResult instanceIdResult = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId());
            String token = instanceIdResult.getToken();
            Log.i(TAG, "GCM Registration Token received");
            // Sending is skipped when the stored token already matches, so an unchanged token is
            // not uploaded again.
            if (checkIsNotEqualsCurrentToken(token)){
                installationIDService.sendToken(token);
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            SharedPreferencesHelperAppSettings.saveBoolean("com.android.android.sentTokenToServer", false);
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("com.android.android.registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Returns true when the stored mac or stored token is missing, otherwise whether the new token
     * differs: stored abc with new abc gives false, stored abc with new xyz gives true.
     */
    private boolean checkIsNotEqualsCurrentToken(String token) {
        if (SharedPreferencesHelperAppSettings.loadString("com.android.android.mac")==null||
                SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken")==null){
            return true;
        }
        return !SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken").equals(token);
    }

}
