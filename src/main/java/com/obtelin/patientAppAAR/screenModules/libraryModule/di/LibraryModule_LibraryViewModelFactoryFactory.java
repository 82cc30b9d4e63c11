/*
 * Provides the LibraryViewModelFactory for the library screen by calling
 * LibraryModule.libraryViewModelFactory with AppPreferences, the library Repository and a
 * CompositeDisposable. get resolves all three providers at call time and delegates to
 * proxyLibraryViewModelFactory, which enforces a non-null result. The Repository it receives has
 * the type that LibraryModule_LibraryRepoFactory produces, and both factories take a
 * CompositeDisposable provider. Whether they end up sharing one disposable container depends on
 * how that provider is scoped.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class LibraryModule_LibraryViewModelFactoryFactory implements Factory<LibraryViewModelFactory> {
  private final LibraryModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LibraryDataContract.Repository> repositoryProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public LibraryModule_LibraryViewModelFactoryFactory(LibraryModule module,
      Provider<AppPreferences> appPreferencesProvider, Provider<LibraryDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public LibraryViewModelFactory get() {
    // A repository is resolved from its provider on every get, so with an unscoped provider each
    // call builds a new repository.
    return proxyLibraryViewModelFactory(module, appPreferencesProvider.get(), repositoryProvider.get(), compositeDisposableProvider.get());
  }

  public static LibraryModule_LibraryViewModelFactoryFactory create(LibraryModule module,
      Provider<AppPreferences> appPreferencesProvider, Provider<LibraryDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new LibraryModule_LibraryViewModelFactoryFactory(module, appPreferencesProvider, repositoryProvider, compositeDisposableProvider);
  }

  public static LibraryViewModelFactory proxyLibraryViewModelFactory(LibraryModule instance,
      AppPreferences appPreferences, LibraryDataContract.Repository repository,
      CompositeDisposable compositeDisposable) {
    return Preconditions.checkNotNull(instance.libraryViewModelFactory(appPreferences, repository, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
