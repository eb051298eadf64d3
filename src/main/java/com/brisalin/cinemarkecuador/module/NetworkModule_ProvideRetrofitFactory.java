package com.brisalin.cinemarkecuador.module;

import com.brisalin.cinemarkecuador.net.CinemarkApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<CinemarkApi> {
    private final NetworkModule module;

    public NetworkModule_ProvideRetrofitFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public CinemarkApi get() {
        // Builds a new API on every call (the OkHttp client is shared); the component wraps this
        // factory in DoubleCheck so the @Singleton binding is built once.
        return Preconditions.checkNotNull(module.provideRetrofit(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CinemarkApi> create(NetworkModule module) {
        return new NetworkModule_ProvideRetrofitFactory(module);
    }

    public static CinemarkApi proxyProvideRetrofit(NetworkModule instance) {
        return instance.provideRetrofit();
    }
}
