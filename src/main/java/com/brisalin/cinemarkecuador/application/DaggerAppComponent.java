/*
 * Implements AppComponent with explicit providers. Builder collects the modules, build checks them
 * and passes itself to the private constructor, and initialize turns each module factory into a
 * cached provider. Each inject method delegates to a private helper that takes values from those
 * providers and gives them to the target's members injector. The four provider fields are set once
 * in initialize and shared by every injection, so all targets receive the same analytics, API,
 * login helper and database session objects.
 */
package com.brisalin.cinemarkecuador.application;

import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.module.AnalyticsModule;
import com.brisalin.cinemarkecuador.module.AnalyticsModule_ProvideAnalyticsModuleFactory;
import com.brisalin.cinemarkecuador.module.AppModule;
import com.brisalin.cinemarkecuador.module.DaoModule;
import com.brisalin.cinemarkecuador.module.DaoModule_ProvideDaoSessionFactory;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.module.LoginHelper_Factory;
import com.brisalin.cinemarkecuador.module.NetworkModule;
import com.brisalin.cinemarkecuador.module.NetworkModule_Factory;
import com.brisalin.cinemarkecuador.module.NetworkModule_ProvideRetrofitFactory;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity_MembersInjector;
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt;
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt_MembersInjector;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_MembersInjector;
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog;
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog_MembersInjector;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<FirebaseAnalytics> provideAnalyticsModuleProvider;

  private Provider<CinemarkApi> provideRetrofitProvider;

  private Provider<LoginHelper> loginHelperProvider;

  private Provider<DaoSession> provideDaoSessionProvider;

  /**
   * Private so instances come only from Builder.build, which has already filled in or rejected
   * every module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every @Singleton binding is wrapped in DoubleCheck, so it is built once, on first use.
   * NetworkModule itself is unscoped: each injection of it gets a new instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideAnalyticsModuleProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsModuleFactory.create(builder.analyticsModule));
    // Uses the builder's NetworkModule, which build replaces with a fresh instance when none was
    // set.
    this.provideRetrofitProvider =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule));
    // LoginHelper takes its NetworkModule from NetworkModule_Factory, not from
    // builder.networkModule, so a module passed to Builder.networkModule reaches only the API
    // provider.
    this.loginHelperProvider =
        DoubleCheck.provider(LoginHelper_Factory.create(NetworkModule_Factory.create()));
    // The DaoModule may be the default one from build; the session is created on the first get and
    // then reused by daoSession.
    this.provideDaoSessionProvider =
        DoubleCheck.provider(DaoModule_ProvideDaoSessionFactory.create(builder.daoModule));
  }

  @Override
  public void inject(BaseFragment fragment) {
    injectBaseFragment(fragment);
  }

  @Override
  public void inject(BaseActivityKt activity) {
    injectBaseActivityKt(activity);
  }

  @Override
  public void inject(NewBaseActivity activity) {
    injectNewBaseActivity(activity);
  }

  @Override
  public void inject(RecoverPasswordDialog dialog) {
    injectRecoverPasswordDialog(dialog);
  }

  @Override
  public void injectFav(ChooseFavTheaterActivity activity) {
    injectChooseFavTheaterActivity(activity);
  }

  @Override
  public DaoSession daoSession() {
    // The first call runs the DaoModule provide method; later calls return that same session.
    return provideDaoSessionProvider.get();
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectMLoginHelper(instance, loginHelperProvider.get());
    BaseFragment_MembersInjector.injectMCinemarkApi(instance, provideRetrofitProvider.get());
    BaseFragment_MembersInjector.injectMAnalytics(instance, provideAnalyticsModuleProvider.get());
    // Unlike the other members, this is a new NetworkModule for each fragment injection rather
    // than a provider value.
    BaseFragment_MembersInjector.injectNetworkModule(instance, new NetworkModule());
    return instance;
  }

  private BaseActivityKt injectBaseActivityKt(BaseActivityKt instance) {
    BaseActivityKt_MembersInjector.injectMLoginHelper(instance, loginHelperProvider.get());
    BaseActivityKt_MembersInjector.injectMFirebaseAnalytics(
        instance, provideAnalyticsModuleProvider.get());
    BaseActivityKt_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private NewBaseActivity injectNewBaseActivity(NewBaseActivity instance) {
    NewBaseActivity_MembersInjector.injectMCinemarkApi(instance, provideRetrofitProvider.get());
    NewBaseActivity_MembersInjector.injectMLoginHelper(instance, loginHelperProvider.get());
    NewBaseActivity_MembersInjector.injectMAnalytics(instance, provideAnalyticsModuleProvider.get());
    return instance;
  }

  /**
   * The dialog receives only the API client.
   */
  private RecoverPasswordDialog injectRecoverPasswordDialog(RecoverPasswordDialog instance) {
    RecoverPasswordDialog_MembersInjector.injectMCinemarkApi(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * This activity gets analytics and the API client but no login helper.
   */
  private ChooseFavTheaterActivity injectChooseFavTheaterActivity(
      ChooseFavTheaterActivity instance) {
    ChooseFavTheaterActivity_MembersInjector.injectMAnalytics(
        instance, provideAnalyticsModuleProvider.get());
    ChooseFavTheaterActivity_MembersInjector.injectMCinemarkApi(
        instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Setters reject null through Preconditions.checkNotNull, so a module that was never set stays
   * null and build decides what to do with it.
   */
  public static final class Builder {
    private AppModule appModule;

    private AnalyticsModule analyticsModule;

    private NetworkModule networkModule;

    private DaoModule daoModule;

    private Builder() {}

    /**
     * AppModule and AnalyticsModule have no default constructor and must be given; the other two
     * modules are created here when left unset.
     */
    public AppComponent build() {
      // A missing required module fails with its class name, e.g.
      // "com.brisalin.cinemarkecuador.module.AppModule must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      // A default NetworkModule created here is used only by the API provider.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (daoModule == null) {
        this.daoModule = new DaoModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Optional; replaces the NetworkModule behind the API provider, and leaving it unset makes
     * build create a default one.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder daoModule(DaoModule daoModule) {
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }
  }
}
