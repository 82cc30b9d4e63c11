/*
 * Supplies a CompositeDisposable by calling MenuModule.compositeDisposable on each get and turning
 * a null into a NullPointerException. Instance sharing comes only from the DoubleCheck wrapper
 * that DaggerMenuComponent puts around this factory.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class MenuModule_CompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final MenuModule module;

  public MenuModule_CompositeDisposableFactory(MenuModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return Preconditions.checkNotNull(
        module.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuModule_CompositeDisposableFactory create(MenuModule module) {
    return new MenuModule_CompositeDisposableFactory(module);
  }

  /** Proxies {@link MenuModule#compositeDisposable()}. */
  public static CompositeDisposable proxyCompositeDisposable(MenuModule instance) {
    // Static route for callers that hold a MenuModule directly. It applies the same null check
    // without any provider.
    return Preconditions.checkNotNull(
        instance.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
