/*
 * Injects two dependencies into a MentalHealthFragment: the library view-model factory and a Glide
 * RequestManager. Each comes from a Dagger Provider kept in a final field; injectMembers asks the
 * factory provider first, then the request-manager provider, and hands each value to a static
 * assignment method. The fragment's two fields have to be reachable from this package, since the
 * static methods set them directly rather than through setters.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MentalHealthFragment_MembersInjector implements MembersInjector<MentalHealthFragment> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public MentalHealthFragment_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<MentalHealthFragment> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new MentalHealthFragment_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  @Override
  public void injectMembers(MentalHealthFragment instance) {
    // The two steps run in a fixed order, so a failure in the request-manager provider still
    // leaves the factory set on the fragment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(MentalHealthFragment instance,
      LibraryViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(MentalHealthFragment instance,
      RequestManager glideRequestManager) {
    // Null input is not rejected and is stored as the fragment's request manager.
    instance.glideRequestManager = glideRequestManager;
  }
}
