/*
 * Fills two fields of a HomeActivityNew instance: viewModelFactory from a Provider of
 * HomeViewModelFactory and glideRequestManager from a Provider of Glide's RequestManager.
 * injectMembers fetches from both and passes the values to the static setters, which write
 * straight into the activity, so those fields must be visible within this package.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivityNew_MembersInjector implements MembersInjector<HomeActivityNew> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public HomeActivityNew_MembersInjector(Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<HomeActivityNew> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new HomeActivityNew_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivityNew instance) {
    // The factory is set first, then the request manager; every call fetches anew, and whether the
    // object is shared depends on the provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(HomeActivityNew instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Usable alone to replace just the request manager.
   */
  public static void injectGlideRequestManager(HomeActivityNew instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
