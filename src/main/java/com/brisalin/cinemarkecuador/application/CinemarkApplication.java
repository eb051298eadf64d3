package com.brisalin.cinemarkecuador.application;

import android.app.Application;
import android.content.ContextWrapper;
import android.location.Location;

import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.job.AppJobCreator;
import com.brisalin.cinemarkecuador.job.JobCoordinator;
import com.brisalin.cinemarkecuador.module.AnalyticsModule;
import com.brisalin.cinemarkecuador.module.AppModule;
import com.brisalin.cinemarkecuador.net.Endpoints;
import com.brisalin.cinemarkecuador.util.Util;
import com.evernote.android.job.JobManager;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.setting.CmkCoreSettings;
import com.garnolix.ckc.setting.Platform;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Bus;

/**
 * Sets up, in order, the preferences store, the event bus, the dependency graph and its database
 * session, the core library and the job that downloads the configuration.
 */
public class CinemarkApplication extends Application {

    private static CinemarkApplication sInstance;
    private static AppComponent sComponent;
    private static Bus sEventBus;

    private DaoSession mDaoSession;
    /**
     * Last location reported by GPSTracker; null until one arrives.
     */
    private Location mUserLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        sEventBus = new Bus();
        sComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .analyticsModule(new AnalyticsModule(this))
                .build();
        // One session for the whole app: each DaoModule call would open another database helper.
        mDaoSession = sComponent.daoSession();
        CmkCore.initialize(new CmkCoreSettings("https://api.theater-backend.example/", "ec",
                "YOUR_API_KEY", "MOBILE", "203.0.113.10", "WWW",
                new Platform(String.valueOf(Endpoints.getNottificaCompanyId()), "android",
                        Util.getAppVersionName(this)),
                false));
        // The configuration job reads CmkCore, so it is started once the core is ready.
        JobManager.create(this).addJobCreator(new AppJobCreator());
        new JobCoordinator().start();
    }

    public static CinemarkApplication getInstance() {
        return sInstance;
    }

    public static AppComponent getComponent() {
        return sComponent;
    }

    public static Bus getEventBus() {
        return sEventBus;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public Location getmUserLocation() {
        return mUserLocation;
    }

    public void setmUserLocation(Location mUserLocation) {
        this.mUserLocation = mUserLocation;
    }
}
