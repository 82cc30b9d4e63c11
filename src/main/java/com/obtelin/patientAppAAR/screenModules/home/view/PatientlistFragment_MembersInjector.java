/*
 * Sets the viewModelFactory field of a PatientlistFragment from one Provider of
 * HomeViewModelFactory; the constructor and create only hold the provider, and the value is
 * fetched when injectMembers runs.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientlistFragment_MembersInjector implements MembersInjector<PatientlistFragment> {
  private final Provider<HomeViewModelFactory> viewModelFactoryProvider;

  public PatientlistFragment_MembersInjector(
      Provider<HomeViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientlistFragment> create(
      Provider<HomeViewModelFactory> viewModelFactoryProvider) {
    return new PatientlistFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientlistFragment instance) {
    // Fetched on every call rather than cached here.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so the field can be set directly, without an injector or provider.
   */
  public static void injectViewModelFactory(PatientlistFragment instance,
      HomeViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
