/*
 * Dagger factory that builds a LoginHelper from a NetworkModule provider.
 */
package com.brisalin.cinemarkecuador.module;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginHelper_Factory implements Factory<LoginHelper> {
    private final Provider<NetworkModule> networkModuleProvider;

    public LoginHelper_Factory(Provider<NetworkModule> networkModuleProvider) {
        this.networkModuleProvider = networkModuleProvider;
    }

    @Override
    public LoginHelper get() {
        // Asks the provider for a NetworkModule on every call and wraps it in a new LoginHelper.
        return new LoginHelper(networkModuleProvider.get());
    }

    public static Factory<LoginHelper> create(Provider<NetworkModule> networkModuleProvider) {
        return new LoginHelper_Factory(networkModuleProvider);
    }
}
