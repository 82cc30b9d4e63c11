/*
 * Builds the home API service by passing a Retrofit, taken from the stored provider, to
 * HomeModule.homeApiService. Each get() fetches Retrofit and calls the module again; nothing is
 * cached here.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomeModule_HomeApiServiceFactory implements Factory<HomeApiService> {
  private final HomeModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HomeModule_HomeApiServiceFactory(HomeModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeApiService get() {
    // Retrofit is resolved when get() runs, not when the factory is constructed, so creating the
    // factory does not touch AppComponent.
    return proxyHomeApiService(module, retrofitProvider.get());
  }

  public static HomeModule_HomeApiServiceFactory create(HomeModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HomeModule_HomeApiServiceFactory(module, retrofitProvider);
  }

  public static HomeApiService proxyHomeApiService(HomeModule instance, Retrofit retrofit) {
    // A null service from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.homeApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
