/*
 * Fills the view-model factory and Glide request manager fields of a ConsultationFragment1 by
 * taking one value from each of two Dagger Providers and assigning it straight to the fragment.
 * The providers come in through the constructor or the create method and are kept in final fields.
 * injectMembers calls get on each provider every time it runs, the factory first and the request
 * manager second. The two static inject methods each do one assignment and can be called on their
 * own when the value is already at hand.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultationFragment1_MembersInjector implements MembersInjector<ConsultationFragment1> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  private final Provider<RequestManager> glideRequestManagerProvider;

  public ConsultationFragment1_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    // Neither provider is checked for null here; a null one fails only later, when injectMembers
    // calls get on it.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  public static MembersInjector<ConsultationFragment1> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new ConsultationFragment1_MembersInjector(viewModelFactoryProvider, glideRequestManagerProvider);
  }

  /**
   * Each call asks both providers again, so whether the fragment receives a shared or a new object
   * depends on how those providers are bound, not on this class.
   */
  @Override
  public void injectMembers(ConsultationFragment1 instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGlideRequestManager(instance, glideRequestManagerProvider.get());
  }

  public static void injectViewModelFactory(ConsultationFragment1 instance,
      LibraryViewModelFactory viewModelFactory) {
    // Writes the fragment's package-visible field directly; a null instance throws
    // NullPointerException here, while a null factory is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGlideRequestManager(ConsultationFragment1 instance,
      RequestManager glideRequestManager) {
    instance.glideRequestManager = glideRequestManager;
  }
}
