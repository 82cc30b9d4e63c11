/*
 * Supplies HomeDataContract.Local by fetching an AppDatabase and a Scheduler from their providers
 * and passing both to HomeModule.homeLocalData. The constructor and create only store references.
 * All the work happens in get(), which fetches both inputs and calls the module anew on each call,
 * leaving caching to the component.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_HomeLocalDataFactory implements Factory<HomeDataContract.Local> {
  private final HomeModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Scheduler> schedulerProvider;

  public HomeModule_HomeLocalDataFactory(HomeModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeDataContract.Local get() {
    // The database is fetched before the scheduler, so if the database provider throws, the
    // scheduler is never requested.
    return proxyHomeLocalData(module, appDatabaseProvider.get(), schedulerProvider.get());
  }

  public static HomeModule_HomeLocalDataFactory create(HomeModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    return new HomeModule_HomeLocalDataFactory(module, appDatabaseProvider, schedulerProvider);
  }

  public static HomeDataContract.Local proxyHomeLocalData(HomeModule instance,
      AppDatabase appDatabase, Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.homeLocalData(appDatabase, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
