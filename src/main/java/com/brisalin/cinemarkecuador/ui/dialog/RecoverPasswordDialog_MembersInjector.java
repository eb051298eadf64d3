/*
 * Sets the dialog's API field from a provider. injectMembers asks the provider for a value on each
 * call and hands it to injectMCinemarkApi, which assigns the field directly, so that field must
 * stay non-private.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import com.brisalin.cinemarkecuador.net.CinemarkApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoverPasswordDialog_MembersInjector implements MembersInjector<RecoverPasswordDialog> {
  private final Provider<CinemarkApi> mCinemarkApiProvider;

  public RecoverPasswordDialog_MembersInjector(Provider<CinemarkApi> mCinemarkApiProvider) {
    this.mCinemarkApiProvider = mCinemarkApiProvider;
  }

  public static MembersInjector<RecoverPasswordDialog> create(Provider<CinemarkApi> mCinemarkApiProvider) {
    return new RecoverPasswordDialog_MembersInjector(mCinemarkApiProvider);
  }

  @Override
  public void injectMembers(RecoverPasswordDialog instance) {
    injectMCinemarkApi(instance, mCinemarkApiProvider.get());
  }

  /**
   * Can be called on its own to set the field without a provider.
   */
  public static void injectMCinemarkApi(RecoverPasswordDialog instance, CinemarkApi mCinemarkApi) {
    instance.mCinemarkApi = mCinemarkApi;
  }
}
