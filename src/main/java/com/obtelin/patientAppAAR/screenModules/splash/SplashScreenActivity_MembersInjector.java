package com.obtelin.patientAppAAR.screenModules.splash;

import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected view model factory of a SplashScreenActivity. It keeps no other state.
 */
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<RegistrationViewModelFactory> viewModelFactoryProvider;

  public SplashScreenActivity_MembersInjector(Provider<RegistrationViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<RegistrationViewModelFactory> viewModelFactoryProvider) {
    return new SplashScreenActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SplashScreenActivity instance,
      RegistrationViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
