/*
 * Builds the library LibraryApiService from a Retrofit instance for the dagger graph. get takes a
 * Retrofit from its provider at call time, and proxyLibraryApiService passes it to
 * LibraryModule.libraryApiService and rejects a null result.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LibraryModule_LibraryApiServiceFactory implements Factory<LibraryApiService> {
  private final LibraryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LibraryModule_LibraryApiServiceFactory(LibraryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LibraryApiService get() {
    return proxyLibraryApiService(module, retrofitProvider.get());
  }

  public static LibraryModule_LibraryApiServiceFactory create(LibraryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new LibraryModule_LibraryApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module method returns null, so a
   * null service never reaches the graph.
   */
  public static LibraryApiService proxyLibraryApiService(LibraryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.libraryApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
