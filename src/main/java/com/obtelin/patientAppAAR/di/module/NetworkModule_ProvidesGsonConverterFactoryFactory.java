/*
 * Exposes NetworkModule.providesGsonConverterFactory as a no-argument Factory of the same type as
 * the Provider<GsonConverterFactory> that NetworkModule_ProvidesRetrofitFactory consumes. get()
 * and the static proxy both call the module anew and turn a null result into a
 * NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // The factory holds no instance of its own, so each get() yields whatever the module returns
    // at that moment.
    return Preconditions.checkNotNull(
        module.providesGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonConverterFactoryFactory(module);
  }

  /** Proxies {@link NetworkModule#providesGsonConverterFactory()}. */
  public static GsonConverterFactory proxyProvidesGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providesGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
