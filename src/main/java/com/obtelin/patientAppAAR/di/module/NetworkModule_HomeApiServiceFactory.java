/*
 * Puts HomeCallApiService into the dependency graph by deriving it from a Retrofit instance
 * through NetworkModule.homeApiService. The Retrofit comes from the injected provider in get() or
 * from the caller in the static proxy. In either case, a null service is rejected with
 * NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeCallApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies HomeCallApiService from the Retrofit the provider returns. The module is asked again on
 * every get().
 */
public final class NetworkModule_HomeApiServiceFactory implements Factory<HomeCallApiService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_HomeApiServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeCallApiService get() {
    // retrofitProvider.get() runs before the module method, so any failure while building Retrofit
    // surfaces here before homeApiService is reached.
    return Preconditions.checkNotNull(
        module.homeApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_HomeApiServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_HomeApiServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#homeApiService(Retrofit)}. */
  public static HomeCallApiService proxyHomeApiService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.homeApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
