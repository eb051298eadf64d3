/*
 * Declares the singleton dependency graph built from four modules. Each inject method fills the
 * injected fields of one target type: the base fragment, two base activity types, the
 * password-recovery dialog and the favourite-theater activity. daoSession hands out the database
 * session the application keeps.
 */
package com.brisalin.cinemarkecuador.application;

import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.module.AnalyticsModule;
import com.brisalin.cinemarkecuador.module.AppModule;
import com.brisalin.cinemarkecuador.module.DaoModule;
import com.brisalin.cinemarkecuador.module.NetworkModule;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-wide graph. DaggerAppComponent is its generated implementation, kept in the
 * sources because no annotation processor runs in this build.
 */
@Singleton
@Component(modules = {AppModule.class, AnalyticsModule.class, NetworkModule.class, DaoModule.class})
public interface AppComponent {

    void inject(BaseFragment fragment);

    void inject(BaseActivityKt activity);

    void inject(NewBaseActivity activity);

    void inject(RecoverPasswordDialog dialog);

    // Named injectFav rather than inject, so callers must use this name for
    // ChooseFavTheaterActivity.
    void injectFav(ChooseFavTheaterActivity activity);

    // The implementation caches the first session it builds, so repeated calls return the same
    // object.
    DaoSession daoSession();
}
