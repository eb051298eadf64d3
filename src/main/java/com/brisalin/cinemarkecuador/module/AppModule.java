/*
 * Dagger module that hands out the CinemarkApplication passed to its constructor as a singleton.
 */
package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private CinemarkApplication mApplication;

    public AppModule(CinemarkApplication argApplication) {
        mApplication = argApplication;
    }

    @Singleton
    @Provides
    CinemarkApplication providesApplication() {
        // Returns the stored reference itself, which is null if the constructor got null.
        return mApplication;
    }


}
