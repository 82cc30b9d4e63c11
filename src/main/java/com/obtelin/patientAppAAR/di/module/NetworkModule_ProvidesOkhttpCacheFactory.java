/*
 * Supplies the OkHttp Cache by handing the provider's Context to NetworkModule.providesOkhttpCache
 * on each get(). The static proxy accepts the Context from the caller instead. In both paths, a
 * null from the module is turned into a NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvidesOkhttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidesOkhttpCacheFactory(
      NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // No instance is kept here, so every get() asks the module again; whether callers share one
    // Cache depends on the module and on how the component scopes this binding.
    return Preconditions.checkNotNull(
        module.providesOkhttpCache(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesOkhttpCacheFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvidesOkhttpCacheFactory(module, contextProvider);
  }

  /** Proxies {@link NetworkModule#providesOkhttpCache(Context)}. */
  public static Cache proxyProvidesOkhttpCache(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesOkhttpCache(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
