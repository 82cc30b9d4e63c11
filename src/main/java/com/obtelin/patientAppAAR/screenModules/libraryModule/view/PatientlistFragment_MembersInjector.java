/*
 * Gives a PatientlistFragment its library view-model factory, read from a Dagger Provider held by
 * this injector. injectMembers passes that value to the static injectViewModelFactory, which does
 * the field write, and touches no other field.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view;

import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientlistFragment_MembersInjector implements MembersInjector<PatientlistFragment> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  public PatientlistFragment_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientlistFragment> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    return new PatientlistFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientlistFragment instance) {
    // Calls get once per injection, so injecting the same fragment twice may replace its factory
    // with another object, depending on how the provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PatientlistFragment instance,
      LibraryViewModelFactory viewModelFactory) {
    // A null fragment throws NullPointerException on this write.
    instance.viewModelFactory = viewModelFactory;
  }
}
