/*
 * Provides the library screen's local data source, LibraryDataContract.Local, by handing an
 * AppDatabase and a Scheduler to LibraryModule.libraryLocalData. Both dependencies come from
 * providers that get resolves each time it is called, and proxyLibraryLocalData makes the module
 * call with a null check. The constructor and create only store the module and providers.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_LibraryLocalDataFactory implements Factory<LibraryDataContract.Local> {
  private final LibraryModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Scheduler> schedulerProvider;

  public LibraryModule_LibraryLocalDataFactory(LibraryModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LibraryDataContract.Local get() {
    // The database provider is queried before the scheduler because Java evaluates arguments left
    // to right, so if the database provider throws, the scheduler is never requested.
    return proxyLibraryLocalData(module, appDatabaseProvider.get(), schedulerProvider.get());
  }

  public static LibraryModule_LibraryLocalDataFactory create(LibraryModule module,
      Provider<AppDatabase> appDatabaseProvider, Provider<Scheduler> schedulerProvider) {
    return new LibraryModule_LibraryLocalDataFactory(module, appDatabaseProvider, schedulerProvider);
  }

  public static LibraryDataContract.Local proxyLibraryLocalData(LibraryModule instance, AppDatabase appDatabase,
      Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.libraryLocalData(appDatabase, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
