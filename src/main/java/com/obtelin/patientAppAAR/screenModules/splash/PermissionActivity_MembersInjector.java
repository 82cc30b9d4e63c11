package com.obtelin.patientAppAAR.screenModules.splash;

import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected view model factory of a PermissionActivity. It keeps no other state.
 */
public final class PermissionActivity_MembersInjector implements MembersInjector<PermissionActivity> {
  private final Provider<RegistrationViewModelFactory> viewModelFactoryProvider;

  public PermissionActivity_MembersInjector(Provider<RegistrationViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PermissionActivity> create(
      Provider<RegistrationViewModelFactory> viewModelFactoryProvider) {
    return new PermissionActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PermissionActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PermissionActivity instance,
      RegistrationViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
