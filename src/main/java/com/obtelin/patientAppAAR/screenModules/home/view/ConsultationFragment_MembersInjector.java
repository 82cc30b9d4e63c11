/*
 * Fills two fields of a ConsultationFragment, a HomeViewModelFactory and a Glide RequestManager,
 * each taken from its own Provider. The constructor and create only store the providers.
 * injectMembers fetches one value from each provider and hands it to the static setter, which
 * assigns the fragment's field directly, so those fields must be reachable from this package.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultationFragment_MembersInjector implements MembersInjector<ConsultationFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ConsultationFragment_MembersInjector(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ConsultationFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ConsultationFragment_MembersInjector(
        viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(ConsultationFragment instance) {
    // Each call asks both providers again, so whether an object is new or shared is up to them;
    // the factory is assigned first.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(ConsultationFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(ConsultationFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
