/*
 * Fills two fields of a DoctorsListFragment, a Glide RequestManager and a MenuViewModelFactory,
 * each taken from its own Provider. The constructor and create only keep the providers, and
 * nothing is fetched until injectMembers runs. injectMembers gets one value from each provider and
 * passes it to the matching static setter, which writes the fragment field directly.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorsListFragment_MembersInjector implements MembersInjector<DoctorsListFragment> {
  private final Provider<RequestManager> glideRequestManagerProvider;

  private final Provider<MenuViewModelFactory> viewModelFactoryProvider;

  public DoctorsListFragment_MembersInjector(
      Provider<RequestManager> glideRequestManagerProvider,
      Provider<MenuViewModelFactory> viewModelFactoryProvider) {
    this.glideRequestManagerProvider = glideRequestManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DoctorsListFragment> create(
      Provider<RequestManager> glideRequestManagerProvider,
      Provider<MenuViewModelFactory> viewModelFactoryProvider) {
    return new DoctorsListFragment_MembersInjector(
        glideRequestManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DoctorsListFragment instance) {
    // The request manager is assigned before the factory, and each call asks both providers again.
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectGlideRequestManager(DoctorsListFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }

  /**
   * Static, so callers can set this one field without building an injector.
   */
  public static void injectViewModelFactory(DoctorsListFragment instance,
      MenuViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
