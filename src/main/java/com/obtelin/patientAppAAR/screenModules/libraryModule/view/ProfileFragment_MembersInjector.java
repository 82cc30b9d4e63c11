/*
 * Populates a ProfileFragment with a library view-model factory and a Glide RequestManager, each
 * taken from a Dagger Provider captured at construction. injectMembers pulls the factory first and
 * the request manager second. Each result goes through a static method that sets one field and
 * returns nothing. The providers stay in final fields and are asked again on every injection.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ProfileFragment_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    // The order of these two assignments does not matter, as nothing is resolved until
    // injectMembers calls get.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(ProfileFragment instance,
      LibraryViewModelFactory viewModelFactory) {
    // Stores the reference as is; a null factory is accepted without complaint.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(ProfileFragment instance,
      RequestManager glideRequestManager) {
    // Replaces any request manager already set on the fragment.
    instance.glideRequestManager = glideRequestManager;
  }
}
