/*
 * Dagger factory for DaoModule. One shared factory object serves all requests.
 */
package com.brisalin.cinemarkecuador.module;

import dagger.internal.Factory;

public final class DaoModule_Factory implements Factory<DaoModule> {
    private static final DaoModule_Factory INSTANCE = new DaoModule_Factory();

    @Override
    public DaoModule get() {
        // Each call builds a new DaoModule, each with its own cached database field.
        return new DaoModule();
    }

    public static Factory<DaoModule> create() {
        return INSTANCE;
    }
}
