/*
 * Fills BaseFragment's four injected fields from providers. create wraps the providers;
 * injectMembers then calls get on each provider and writes the values straight into the instance,
 * in the order login helper, API, analytics, network module. Each static inject method assigns a
 * single field directly from this package, so those fields in BaseFragment must stay non-private.
 */
package com.brisalin.cinemarkecuador.ui.fragments.base;

import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.module.NetworkModule;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    /**
     * The providers are held for the injector's lifetime and queried again on every injectMembers
     * call.
     */
    private final Provider<LoginHelper> mLoginHelperProvider;

    private final Provider<CinemarkApi> mCinemarkApiProvider;

    private final Provider<FirebaseAnalytics> mAnalyticsProvider;

    private final Provider<NetworkModule> networkModuleProvider;

    public BaseFragment_MembersInjector(Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> mCinemarkApiProvider, Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<NetworkModule> networkModuleProvider) {
        this.mLoginHelperProvider = mLoginHelperProvider;
        this.mCinemarkApiProvider = mCinemarkApiProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
        this.networkModuleProvider = networkModuleProvider;
    }

    public static MembersInjector<BaseFragment> create(Provider<LoginHelper> mLoginHelperProvider, Provider<CinemarkApi> mCinemarkApiProvider, Provider<FirebaseAnalytics> mAnalyticsProvider, Provider<NetworkModule> networkModuleProvider) {
        return new BaseFragment_MembersInjector(mLoginHelperProvider, mCinemarkApiProvider, mAnalyticsProvider, networkModuleProvider);
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // Every provider is asked again on each call, so whether fragments share one instance
        // depends on how that provider is scoped.
        injectMLoginHelper(instance, mLoginHelperProvider.get());
        injectMCinemarkApi(instance, mCinemarkApiProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
        injectNetworkModule(instance, networkModuleProvider.get());
    }

    /**
     * Can be called on its own to set one field without touching the other three.
     */
    public static void injectMLoginHelper(BaseFragment instance, LoginHelper mLoginHelper) {
        instance.mLoginHelper = mLoginHelper;
    }

    public static void injectMCinemarkApi(BaseFragment instance, CinemarkApi mCinemarkApi) {
        instance.mCinemarkApi = mCinemarkApi;
    }

    public static void injectMAnalytics(BaseFragment instance, FirebaseAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }

    public static void injectNetworkModule(BaseFragment instance, NetworkModule networkModule) {
        instance.networkModule = networkModule;
    }
}
