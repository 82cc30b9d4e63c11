/*
 * Sets the Glide request manager and the view-model factory on a DoctorsListFragment, taking each
 * from a Dagger Provider handed in through the constructor or the create method. injectMembers
 * calls get on the request-manager provider first and on the factory provider second, then passes
 * each result to a static method that assigns the matching field. The providers sit in final
 * fields and are reused for every fragment injected by the same injector.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorsListFragment_MembersInjector implements MembersInjector<DoctorsListFragment> {
  private final Provider<RequestManager> glideRequestManagerProvider;

  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  public DoctorsListFragment_MembersInjector(Provider<RequestManager> glideRequestManagerProvider,
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    this.glideRequestManagerProvider = glideRequestManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DoctorsListFragment> create(
      Provider<RequestManager> glideRequestManagerProvider,
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    return new DoctorsListFragment_MembersInjector(glideRequestManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DoctorsListFragment instance) {
    // If the factory provider's get throws on the next line, the request manager has already been
    // written, leaving the fragment partly filled.
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectGlideRequestManager(DoctorsListFragment instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }

  public static void injectViewModelFactory(DoctorsListFragment instance,
      LibraryViewModelFactory viewModelFactory) {
    // The argument is stored with no check, so passing null clears whatever factory the fragment
    // held.
    instance.viewModelFactory = viewModelFactory;
  }
}
