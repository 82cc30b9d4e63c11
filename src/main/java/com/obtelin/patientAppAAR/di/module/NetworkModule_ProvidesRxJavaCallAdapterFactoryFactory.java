package com.obtelin.patientAppAAR.di.module;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory implements Factory<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.providesRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory(module);
  }

  /** Proxies {@link NetworkModule#providesRxJavaCallAdapterFactory()}. */
  public static RxJava2CallAdapterFactory proxyProvidesRxJavaCallAdapterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providesRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
