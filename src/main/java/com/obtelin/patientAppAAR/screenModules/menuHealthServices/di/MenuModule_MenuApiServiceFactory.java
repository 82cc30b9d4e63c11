/*
 * Produces a MenuApiService by passing a Retrofit taken from the given provider into
 * MenuModule.menuApiService. Each get reads the provider again, so in DaggerMenuComponent the
 * Retrofit comes from the AppComponent at the moment the cached service is first built.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MenuModule_MenuApiServiceFactory implements Factory<MenuApiService> {
  private final MenuModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MenuModule_MenuApiServiceFactory(
      MenuModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MenuApiService get() {
    // Retrofit is fetched before the module is called. A null service from the module raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.menuApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_MenuApiServiceFactory create(
      MenuModule module, Provider<Retrofit> retrofitProvider) {
    return new MenuModule_MenuApiServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link MenuModule#menuApiService(Retrofit)}. */
  public static MenuApiService proxyMenuApiService(MenuModule instance, Retrofit retrofit) {
    // Same module call and null check, but the caller supplies the Retrofit instead of a provider.
    return Preconditions.checkNotNull(
        instance.menuApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
