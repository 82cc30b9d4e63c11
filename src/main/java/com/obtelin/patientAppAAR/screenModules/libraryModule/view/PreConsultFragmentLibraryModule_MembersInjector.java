/*
 * Wires a PreConsultFragmentLibraryModule with its library view-model factory and Glide
 * RequestManager. Both Dagger Providers come in through the constructor or the equivalent static
 * create method and are kept in final fields, so one injector can serve many fragments. Each
 * injectMembers call reads the factory provider, then the request-manager provider, and routes the
 * results through static methods that write straight into the fragment's package-visible fields.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreConsultFragmentLibraryModule_MembersInjector implements MembersInjector<PreConsultFragmentLibraryModule> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public PreConsultFragmentLibraryModule_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<PreConsultFragmentLibraryModule> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    // Returns the injector through the MembersInjector interface, so callers see only
    // injectMembers and not the concrete class.
    return new PreConsultFragmentLibraryModule_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(PreConsultFragmentLibraryModule instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Runs after the factory is set, so an exception from this provider leaves the fragment with a
    // new factory but no newly assigned request manager.
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(PreConsultFragmentLibraryModule instance,
      LibraryViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(PreConsultFragmentLibraryModule instance,
      RequestManager glideRequestManager) {
    // No copy is made; the fragment holds the same RequestManager object that was passed in.
    instance.glideRequestManager = glideRequestManager;
  }
}
