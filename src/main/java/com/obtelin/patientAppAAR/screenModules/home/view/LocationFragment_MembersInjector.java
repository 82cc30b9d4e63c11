/*
 * Sets the viewModelFactory field of a LocationFragment from a single Provider of
 * MenuViewModelFactory; create and the constructor only store that provider, and nothing is
 * fetched until injectMembers runs.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  private final Provider<MenuViewModelFactory> viewModelFactoryProvider;

  public LocationFragment_MembersInjector(
      Provider<MenuViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LocationFragment> create(
      Provider<MenuViewModelFactory> viewModelFactoryProvider) {
    return new LocationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LocationFragment instance) {
    // The provider is queried on every call, so injecting twice may assign a different factory
    // object if the provider does not share one.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LocationFragment instance,
      MenuViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
