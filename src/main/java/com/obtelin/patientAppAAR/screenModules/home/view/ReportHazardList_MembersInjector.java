/*
 * Injects a ReportHazardList with its viewModelFactory and glideRequestManager, read from a
 * HomeViewModelFactory provider and a Glide RequestManager provider kept since construction.
 * Calling injectMembers fetches from both and writes each value into the target's field through a
 * static setter.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportHazardList_MembersInjector implements MembersInjector<ReportHazardList> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ReportHazardList_MembersInjector(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ReportHazardList> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ReportHazardList_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(ReportHazardList instance) {
    // The factory is set before the request manager, and each call fetches both again instead of
    // reusing an earlier value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  /**
   * Static, so this one field can be assigned without building an injector.
   */
  public static void injectViewModelFactory(ReportHazardList instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(ReportHazardList instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
