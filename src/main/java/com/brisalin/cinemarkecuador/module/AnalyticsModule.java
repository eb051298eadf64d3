/*
 * Dagger module that supplies one FirebaseAnalytics instance, built from the context given to its
 * constructor.
 */
package com.brisalin.cinemarkecuador.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AnalyticsModule {


    private Context mContext;

    public AnalyticsModule(Context appContext){
        this.mContext = appContext;
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideAnalyticsModule(){
        // The Context must be set before Dagger calls this, or getInstance has no context to work
        // with.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
        return firebaseAnalytics;
    }
}
