/*
 * Yields the application's AppPreferences from StorageModule.providesSharedPreferences, which
 * takes a Context. get() draws that Context from the held provider, while the static proxy accepts
 * one from the caller. Both reject a null result with NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import android.content.Context;

import com.obtelin.patientAppAAR.application.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesSharedPreferencesFactory
    implements Factory<AppPreferences> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_ProvidesSharedPreferencesFactory(
      StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    // The Context is looked up at call time, so this factory keeps no Context reference beyond its
    // provider and holds no AppPreferences between calls.
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesSharedPreferencesFactory create(
      StorageModule module, Provider<Context> contextProvider) {
    return new StorageModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  /** Proxies {@link StorageModule#providesSharedPreferences(Context)}. */
  public static AppPreferences proxyProvidesSharedPreferences(
      StorageModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
