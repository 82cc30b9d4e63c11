/*
 * Provides the library remote data source, LibraryDataContract.Remote, by passing a
 * LibraryApiService to LibraryModule.libraryRemoteData. The service is resolved from its provider
 * only inside get, so nothing upstream is built until a Remote is requested.
 * proxyLibraryRemoteData makes the module call and turns a null result into a
 * NullPointerException.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_LibraryRemoteDataFactory implements Factory<LibraryDataContract.Remote> {
  private final LibraryModule module;

  private final Provider<LibraryApiService> libraryApiServiceProvider;

  public LibraryModule_LibraryRemoteDataFactory(LibraryModule module,
      Provider<LibraryApiService> libraryApiServiceProvider) {
    this.module = module;
    this.libraryApiServiceProvider = libraryApiServiceProvider;
  }

  @Override
  public LibraryDataContract.Remote get() {
    // Each call asks the provider again, so whether the same service comes back depends on how
    // that provider is scoped.
    return proxyLibraryRemoteData(module, libraryApiServiceProvider.get());
  }

  public static LibraryModule_LibraryRemoteDataFactory create(LibraryModule module,
      Provider<LibraryApiService> libraryApiServiceProvider) {
    return new LibraryModule_LibraryRemoteDataFactory(module, libraryApiServiceProvider);
  }

  public static LibraryDataContract.Remote proxyLibraryRemoteData(LibraryModule instance,
      LibraryApiService libraryApiService) {
    return Preconditions.checkNotNull(instance.libraryRemoteData(libraryApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
