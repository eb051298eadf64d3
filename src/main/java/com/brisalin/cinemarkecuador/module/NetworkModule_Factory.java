/*
 * Dagger factory for NetworkModule. One shared factory object returns a new module on each get(),
 * and all of those modules share NetworkModule's static client.
 */
package com.brisalin.cinemarkecuador.module;

import dagger.internal.Factory;

public final class NetworkModule_Factory implements Factory<NetworkModule> {
    private static final NetworkModule_Factory INSTANCE = new NetworkModule_Factory();

    @Override
    public NetworkModule get() {
        return new NetworkModule();
    }

    public static Factory<NetworkModule> create() {
        return INSTANCE;
    }
}
