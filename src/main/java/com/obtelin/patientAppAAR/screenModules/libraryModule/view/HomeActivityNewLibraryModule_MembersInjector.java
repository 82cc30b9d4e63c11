/*
 * Supplies a HomeActivityNewLibraryModule with its view-model factory and Glide request manager.
 * Two Dagger Providers are captured once, either by the constructor or by the static create
 * method, which differ only in that create returns the object typed as MembersInjector. On each
 * injectMembers call the factory provider is read first and the request-manager provider second. A
 * static helper then writes each value to the activity's field, and callers that already hold a
 * value can use these helpers directly.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivityNewLibraryModule_MembersInjector implements MembersInjector<HomeActivityNewLibraryModule> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public HomeActivityNewLibraryModule_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    // Only the providers are kept, not their values, so nothing is resolved until injectMembers
    // runs.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<HomeActivityNewLibraryModule> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new HomeActivityNewLibraryModule_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivityNewLibraryModule instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(HomeActivityNewLibraryModule instance,
      LibraryViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(HomeActivityNewLibraryModule instance,
      RequestManager glideRequestManager) {
    // Overwrites any request manager the activity already held; injecting again replaces it with
    // whatever the provider returns next.
    instance.glideRequestManager = glideRequestManager;
  }
}
