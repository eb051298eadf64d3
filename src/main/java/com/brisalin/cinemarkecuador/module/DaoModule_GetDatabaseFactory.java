/*
 * Dagger factory for the Database that a single DaoModule provides, with a null check on what the
 * module returns.
 */
package com.brisalin.cinemarkecuador.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.greendao.database.Database;

public final class DaoModule_GetDatabaseFactory implements Factory<Database> {
    private final DaoModule module;

    public DaoModule_GetDatabaseFactory(DaoModule module) {
        this.module = module;
    }

    @Override
    public Database get() {
        // getDatabase caches the connection in the module, so repeated calls on one factory return
        // the same Database.
        return Preconditions.checkNotNull(module.getDatabase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Database> create(DaoModule module) {
        return new DaoModule_GetDatabaseFactory(module);
    }
}
