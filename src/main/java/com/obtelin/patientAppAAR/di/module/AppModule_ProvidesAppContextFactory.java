package com.obtelin.patientAppAAR.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesAppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesAppContextFactory create(AppModule module) {
    return new AppModule_ProvidesAppContextFactory(module);
  }

  /** Proxies {@link AppModule#providesAppContext()}. */
  public static Context proxyProvidesAppContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
