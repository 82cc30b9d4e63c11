package com.obtelin.patientAppAAR.di.module;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvidesOkHttpClientFactory(
      NetworkModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.providesOkHttpClient(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(
      NetworkModule module, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(module, cacheProvider);
  }

  /** Proxies {@link NetworkModule#providesOkHttpClient(Cache)}. */
  public static OkHttpClient proxyProvidesOkHttpClient(NetworkModule instance, Cache cache) {
    return Preconditions.checkNotNull(
        instance.providesOkHttpClient(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
