package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.DaoMaster;
import com.brisalin.cinemarkecuador.domain.DaoSession;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.greendao.database.Database;

@Module
public class DaoModule{
    private Database database;

    @Inject
    public DaoModule() {

    }

    @Provides
    @Singleton
    public Database getDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema version change, so
        // stored rows do not survive such upgrades.
        if (database == null) {
            database = new DaoMaster.DevOpenHelper(CinemarkApplication.getInstance(), "settingscmk-db").getWritableDb();
        }
        return database;
    }

    /**
     * Exposes a DaoSession opened on the app database.
     */
    @Provides
    @Singleton
    public DaoSession provideDaoSession() {
        // A direct call, not through Dagger; getDatabase() hands back the same connection as the
        // provided Database.
        return new DaoMaster(getDatabase()).newSession();
    }
}
