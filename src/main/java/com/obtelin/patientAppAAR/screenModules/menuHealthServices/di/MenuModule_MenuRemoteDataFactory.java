/*
 * Builds the remote menu data source, MenuDataContract.Remote, from a MenuApiService via
 * MenuModule.menuRemoteData. In DaggerMenuComponent the service provider is itself cached, so
 * every remote source built this way wraps the same API service.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_MenuRemoteDataFactory implements Factory<MenuDataContract.Remote> {
  private final MenuModule module;

  private final Provider<MenuApiService> menuApiServiceProvider;

  public MenuModule_MenuRemoteDataFactory(
      MenuModule module, Provider<MenuApiService> menuApiServiceProvider) {
    this.module = module;
    this.menuApiServiceProvider = menuApiServiceProvider;
  }

  @Override
  public MenuDataContract.Remote get() {
    // The service is resolved first and then passed to the module; a null result becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.menuRemoteData(menuApiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_MenuRemoteDataFactory create(
      MenuModule module, Provider<MenuApiService> menuApiServiceProvider) {
    return new MenuModule_MenuRemoteDataFactory(module, menuApiServiceProvider);
  }

  /** Proxies {@link MenuModule#menuRemoteData(MenuApiService)}. */
  public static MenuDataContract.Remote proxyMenuRemoteData(
      MenuModule instance, MenuApiService apiService) {
    // Takes the service directly, bypassing any provider, and keeps the same null check.
    return Preconditions.checkNotNull(
        instance.menuRemoteData(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
