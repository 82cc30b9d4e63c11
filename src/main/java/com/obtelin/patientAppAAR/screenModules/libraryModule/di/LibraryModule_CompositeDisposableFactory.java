/*
 * Supplies the library screen's CompositeDisposable to the dagger graph by calling
 * LibraryModule.compositeDisposable on each get call. create wraps a module in a factory, and
 * proxyCompositeDisposable makes the call and applies the null check so other code can reuse it.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class LibraryModule_CompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final LibraryModule module;

  public LibraryModule_CompositeDisposableFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return proxyCompositeDisposable(module);
  }

  public static LibraryModule_CompositeDisposableFactory create(LibraryModule module) {
    return new LibraryModule_CompositeDisposableFactory(module);
  }

  public static CompositeDisposable proxyCompositeDisposable(LibraryModule instance) {
    return Preconditions.checkNotNull(instance.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
