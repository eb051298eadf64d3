/*
 * Sets the three injected fields of NewBaseActivity from providers. injectMembers asks each
 * provider for one value per call and stores it directly in the protected field, in the order API,
 * login helper, analytics. The static inject methods each do a single assignment and can also be
 * called on their own. Nothing is cached here, so whether two activities share an instance depends
 * entirely on the providers.
 */
package com.brisalin.cinemarkecuador.ui.activities.base;

import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewBaseActivity_MembersInjector implements MembersInjector<NewBaseActivity> {
    private final Provider<CinemarkApi> mCinemarkApiProvider;

    private final Provider<LoginHelper> mLoginHelperProvider;

    private final Provider<FirebaseAnalytics> mAnalyticsProvider;

    public NewBaseActivity_MembersInjector(Provider<CinemarkApi> mCinemarkApiProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<FirebaseAnalytics> mAnalyticsProvider) {
        this.mCinemarkApiProvider = mCinemarkApiProvider;
        this.mLoginHelperProvider = mLoginHelperProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
    }

    public static MembersInjector<NewBaseActivity> create(Provider<CinemarkApi> mCinemarkApiProvider, Provider<LoginHelper> mLoginHelperProvider, Provider<FirebaseAnalytics> mAnalyticsProvider) {
        return new NewBaseActivity_MembersInjector(mCinemarkApiProvider, mLoginHelperProvider, mAnalyticsProvider);
    }

    @Override
    public void injectMembers(NewBaseActivity instance) {
        // get() runs at injection time, so a provider that builds a new object gives each injected
        // activity its own copy.
        injectMCinemarkApi(instance, mCinemarkApiProvider.get());
        injectMLoginHelper(instance, mLoginHelperProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
    }

    public static void injectMCinemarkApi(NewBaseActivity instance, CinemarkApi mCinemarkApi) {
        instance.mCinemarkApi = mCinemarkApi;
    }

    public static void injectMLoginHelper(NewBaseActivity instance, LoginHelper mLoginHelper) {
        instance.mLoginHelper = mLoginHelper;
    }

    public static void injectMAnalytics(NewBaseActivity instance, FirebaseAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }
}
