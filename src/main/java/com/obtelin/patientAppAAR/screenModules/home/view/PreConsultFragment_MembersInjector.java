/*
 * Fills two fields of a PreConsultFragment, viewModelFactory and glideRequestManager, from a
 * HomeViewModelFactory provider and a Glide RequestManager provider. The providers are kept by the
 * constructor or create. injectMembers pulls one value from each and hands it to a static setter
 * that assigns the fragment field directly.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreConsultFragment_MembersInjector implements MembersInjector<PreConsultFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public PreConsultFragment_MembersInjector(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<PreConsultFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new PreConsultFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(PreConsultFragment instance) {
    // The factory is assigned first; no value is cached between calls, so a second injection asks
    // the providers again.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(PreConsultFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Can be called alone to set only the request manager.
   */
  public static void injectGlideRequestManager(PreConsultFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
