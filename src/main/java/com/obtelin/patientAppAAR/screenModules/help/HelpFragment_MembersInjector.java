/*
 * Fills a HelpFragment's two fields, its view-model factory and its Glide request manager, by
 * assigning them directly, so this package must be able to see those fields. injectMembers takes
 * one value from each stored Provider on every call. The two static setters let a component pass
 * in values it already holds without building an injector, which is how DaggerHomeComponent uses
 * them.
 */
package com.obtelin.patientAppAAR.screenModules.help;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public HelpFragment_MembersInjector(Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<HelpFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new HelpFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(HelpFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(HelpFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
