/*
 * Assigns a library view-model factory to an Obtelin instance by calling get on a stored Dagger
 * Provider each time injectMembers runs. The static injectViewModelFactory does the actual field
 * write and can be reused by code that already holds a factory instead of a provider.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the view-model factory is injected into Obtelin. This class supplies no Glide request
 * manager.
 */
public final class Obtelin_MembersInjector implements MembersInjector<Obtelin> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  public Obtelin_MembersInjector(Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    // The provider is not checked for null here; a missing one surfaces as an exception at the
    // first injectMembers call.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<Obtelin> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    return new Obtelin_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(Obtelin instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(Obtelin instance,
      LibraryViewModelFactory viewModelFactory) {
    // Any earlier factory on the instance is replaced, even when the new value is null.
    instance.viewModelFactory = viewModelFactory;
  }
}
