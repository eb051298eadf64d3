/*
 * A Dagger factory for the CinemarkApplication binding. Each get call asks the module again, with
 * no caching, and throws a NullPointerException if the module returns null.
 */
package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationFactory implements Factory<CinemarkApplication> {
    private final AppModule module;

    public AppModule_ProvidesApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public CinemarkApplication get() {
        return Preconditions.checkNotNull(module.providesApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CinemarkApplication> create(AppModule module) {
        return new AppModule_ProvidesApplicationFactory(module);
    }

    /**
     * Calls the module directly, skipping the null check that get applies.
     */
    public static CinemarkApplication proxyProvidesApplication(AppModule instance) {
        return instance.providesApplication();
    }
}
