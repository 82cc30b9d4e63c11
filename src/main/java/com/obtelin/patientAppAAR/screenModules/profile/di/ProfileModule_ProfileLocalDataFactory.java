/*
 * Produces the local-data side of the profile data contract from an AppDatabase and a Scheduler.
 * Both come from providers that are only queried when get runs, and the module's profileLocalData
 * method does the actual construction; a null return is rejected.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProfileLocalDataFactory implements Factory<ProfileDataContract.Local> {
  private final ProfileModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ProfileModule_ProfileLocalDataFactory(ProfileModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProfileDataContract.Local get() {
    // Arguments evaluate left to right, so the database provider is asked before the scheduler; if
    // either throws, creation stops before the module is called.
    return proxyProfileLocalData(module, appDatabaseProvider.get(), schedulerProvider.get());
  }

  public static ProfileModule_ProfileLocalDataFactory create(ProfileModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    return new ProfileModule_ProfileLocalDataFactory(module, appDatabaseProvider, schedulerProvider);
  }

  public static ProfileDataContract.Local proxyProfileLocalData(ProfileModule instance,
      AppDatabase appDatabase, Scheduler scheduler) {
    // Null-checks the module's result so callers of this factory can rely on a non-null Local.
    return Preconditions.checkNotNull(instance.profileLocalData(appDatabase, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
