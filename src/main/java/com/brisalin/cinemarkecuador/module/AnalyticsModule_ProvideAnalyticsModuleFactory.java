/*
 * Factory that Dagger calls to get FirebaseAnalytics. It asks the AnalyticsModule it is handed for
 * the instance and rejects a null result. The static proxy calls the same provider method without
 * that null check.
 */
package com.brisalin.cinemarkecuador.module;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAnalyticsModuleFactory implements Factory<FirebaseAnalytics> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideAnalyticsModuleFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {
        // A null from the module throws NullPointerException with this message instead of
        // injecting null.
        return Preconditions.checkNotNull(module.provideAnalyticsModule(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirebaseAnalytics> create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideAnalyticsModuleFactory(module);
    }

    /**
     * Proxies {@link AnalyticsModule#provideAnalyticsModule()}.
     */
    public static FirebaseAnalytics proxyProvideAnalyticsModule(AnalyticsModule instance) {
        // Skips the null check that get() applies.
        return instance.provideAnalyticsModule();
    }
}
