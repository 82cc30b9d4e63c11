/*
 * Gives a ProfileFragment its HomeViewModelFactory and Glide RequestManager, each from a Provider
 * held since construction. injectMembers is the entry point: it calls get() on both providers and
 * passes the results to the static setters, which write the fragment's fields and so need them
 * accessible from this package.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ProfileFragment_MembersInjector(Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The order is factory, then request manager; this class stores no fetched value, so each call
    // asks the providers afresh.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  /**
   * Static, letting one field be set without an injector.
   */
  public static void injectViewModelFactory(ProfileFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(ProfileFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
