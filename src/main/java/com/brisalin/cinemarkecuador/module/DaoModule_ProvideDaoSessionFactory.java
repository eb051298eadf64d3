package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.domain.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaoModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
    private final DaoModule module;

    public DaoModule_ProvideDaoSessionFactory(DaoModule module) {
        this.module = module;
    }

    @Override
    public DaoSession get() {
        // Each call runs provideDaoSession again, which opens a new session on the module's one
        // database. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideDaoSession(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DaoSession> create(DaoModule module) {
        return new DaoModule_ProvideDaoSessionFactory(module);
    }
}
