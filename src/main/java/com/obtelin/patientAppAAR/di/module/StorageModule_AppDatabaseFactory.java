/*
 * Provides the AppDatabase by passing a Context to StorageModule.appDatabase: the provider's
 * Context in get(), or a caller-supplied Context in the static proxy. Neither path caches the
 * result, and a null database becomes a NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import android.content.Context;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_AppDatabaseFactory implements Factory<AppDatabase> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_AppDatabaseFactory(
      StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Since the module is invoked on every get(), sharing one database across injections relies on
    // the module itself or on how the component scopes this binding.
    return Preconditions.checkNotNull(
        module.appDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_AppDatabaseFactory create(
      StorageModule module, Provider<Context> contextProvider) {
    return new StorageModule_AppDatabaseFactory(module, contextProvider);
  }

  /** Proxies {@link StorageModule#appDatabase(Context)}. */
  public static AppDatabase proxyAppDatabase(StorageModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.appDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
