/*
 * Forwards each refreshed Firebase token straight to the backend through an InstallationIDService
 * built in onCreate, which runs before onNewToken, so the field is set. Unlike
 * RegistrationIntentService, it does not compare the token with the stored one first.
 */
package com.brisalin.cinemarkecuador.service;

import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.net.CinemarkServicesVista;
import com.google.firebase.messaging.FirebaseMessagingService;

public class TokenRefreshService extends FirebaseMessagingService {

    private static final String TAG = "MyInstanceIDLS";
    public CinemarkApi mCinemarkApi;
    private InstallationIDService installationIDService;
    @Override
    public void onCreate() {
        super.onCreate();
        mCinemarkApi = CinemarkServicesVista.getInstance().getCinemarkApi();
        installationIDService = new InstallationIDService(mCinemarkApi);
    }

    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);
        installationIDService.sendToken(mToken);
    }
}
