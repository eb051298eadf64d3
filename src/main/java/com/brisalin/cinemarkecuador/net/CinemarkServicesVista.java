package com.brisalin.cinemarkecuador.net;

import com.brisalin.cinemarkecuador.module.NetworkModule;

/**
 * Hands the CinemarkApi to the Firebase services, which are not injected. The client is the one
 * NetworkModule builds, created on first use and then shared.
 */
public class CinemarkServicesVista {

    private static CinemarkServicesVista sInstance;

    private final CinemarkApi mCinemarkApi;

    private CinemarkServicesVista() {
        mCinemarkApi = new NetworkModule().provideRetrofit();
    }

    public static synchronized CinemarkServicesVista getInstance() {
        if (sInstance == null) {
            sInstance = new CinemarkServicesVista();
        }
        return sInstance;
    }

    public CinemarkApi getCinemarkApi() {
        return mCinemarkApi;
    }
}
