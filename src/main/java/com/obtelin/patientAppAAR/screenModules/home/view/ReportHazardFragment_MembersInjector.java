/*
 * Supplies a ReportHazardFragment with a HomeViewModelFactory and a Glide RequestManager. Both
 * providers are stored at construction. injectMembers later fetches one value from each and routes
 * it through the static setters, which assign the fragment's viewModelFactory and
 * glideRequestManager fields directly.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportHazardFragment_MembersInjector implements MembersInjector<ReportHazardFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ReportHazardFragment_MembersInjector(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ReportHazardFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ReportHazardFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(ReportHazardFragment instance) {
    // Runs factory first, then request manager; values come from the providers each time and are
    // not kept here.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(ReportHazardFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Static, so a caller holding a RequestManager can set this field without any provider.
   */
  public static void injectGlideRequestManager(ReportHazardFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
