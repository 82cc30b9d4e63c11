/*
 * Supplies HomeDataContract.Remote from a HomeApiService: get() pulls the service from its
 * provider and passes it to HomeModule.homeRemoteData. Nothing is cached here, so each call runs
 * the module again; DaggerHomeComponent wraps this factory in DoubleCheck so that it keeps one
 * result.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract;
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_HomeRemoteDataFactory implements Factory<HomeDataContract.Remote> {
  private final HomeModule module;

  private final Provider<HomeApiService> homeApiServiceProvider;

  public HomeModule_HomeRemoteDataFactory(HomeModule module,
      Provider<HomeApiService> homeApiServiceProvider) {
    this.module = module;
    this.homeApiServiceProvider = homeApiServiceProvider;
  }

  @Override
  public HomeDataContract.Remote get() {
    // DaggerHomeComponent's API service provider is cached, so repeated calls here receive the
    // same HomeApiService.
    return proxyHomeRemoteData(module, homeApiServiceProvider.get());
  }

  public static HomeModule_HomeRemoteDataFactory create(HomeModule module,
      Provider<HomeApiService> homeApiServiceProvider) {
    return new HomeModule_HomeRemoteDataFactory(module, homeApiServiceProvider);
  }

  public static HomeDataContract.Remote proxyHomeRemoteData(HomeModule instance,
      HomeApiService homeApiService) {
    return Preconditions.checkNotNull(instance.homeRemoteData(homeApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
