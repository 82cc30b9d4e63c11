/*
 * Builds the local menu data source, MenuDataContract.Local, by handing an AppDatabase and a
 * Scheduler to MenuModule.menuLocalData. The constructor only stores the providers; nothing is
 * resolved until get runs.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_MenuLocalDataFactory implements Factory<MenuDataContract.Local> {
  private final MenuModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MenuModule_MenuLocalDataFactory(
      MenuModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MenuDataContract.Local get() {
    // Providers are read left to right, database first, on every get. In DaggerMenuComponent both
    // are non-caching adapters over the AppComponent, but the DoubleCheck around this factory
    // means get runs only once per component.
    return Preconditions.checkNotNull(
        module.menuLocalData(appDatabaseProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_MenuLocalDataFactory create(
      MenuModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MenuModule_MenuLocalDataFactory(module, appDatabaseProvider, schedulerProvider);
  }

  /** Proxies {@link MenuModule#menuLocalData(AppDatabase, Scheduler)}. */
  public static MenuDataContract.Local proxyMenuLocalData(
      MenuModule instance, AppDatabase appDatabase, Scheduler scheduler) {
    // Direct variant for callers that already hold the database and scheduler. A null result still
    // fails with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.menuLocalData(appDatabase, scheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
