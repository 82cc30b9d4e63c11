/*
 * Assembles the library LibraryDataContract.Repository from five dependencies: AppPreferences, the
 * Local and Remote data sources, a Scheduler and a CompositeDisposable. The constructor and create
 * only store the module and providers, and every dependency is resolved in get, which hands them
 * to proxyLibraryRepo. That static method calls LibraryModule.libraryRepo and fails with a
 * NullPointerException if it returns null.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class LibraryModule_LibraryRepoFactory implements Factory<LibraryDataContract.Repository> {
  private final LibraryModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LibraryDataContract.Local> localProvider;

  private final Provider<LibraryDataContract.Remote> remoteProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public LibraryModule_LibraryRepoFactory(LibraryModule module,
      Provider<AppPreferences> appPreferencesProvider, Provider<LibraryDataContract.Local> localProvider,
      Provider<LibraryDataContract.Remote> remoteProvider, Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public LibraryDataContract.Repository get() {
    // Providers are queried in parameter order (preferences, local, remote, scheduler,
    // disposable), so if one throws, the later ones are never resolved and no repository is built.
    return proxyLibraryRepo(module, appPreferencesProvider.get(), localProvider.get(), remoteProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static LibraryModule_LibraryRepoFactory create(LibraryModule module,
      Provider<AppPreferences> appPreferencesProvider, Provider<LibraryDataContract.Local> localProvider,
      Provider<LibraryDataContract.Remote> remoteProvider, Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new LibraryModule_LibraryRepoFactory(module, appPreferencesProvider, localProvider, remoteProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static LibraryDataContract.Repository proxyLibraryRepo(LibraryModule instance,
      AppPreferences appPreferences, LibraryDataContract.Local local, LibraryDataContract.Remote remote,
      Scheduler scheduler, CompositeDisposable compositeDisposable) {
    // Argument order must match LibraryModule.libraryRepo; Local and Remote are distinct types, so
    // passing them in swapped positions would not compile.
    return Preconditions.checkNotNull(instance.libraryRepo(appPreferences, local, remote, scheduler, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
