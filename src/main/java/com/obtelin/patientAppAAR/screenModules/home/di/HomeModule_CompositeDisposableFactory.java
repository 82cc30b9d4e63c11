/*
 * Wraps HomeModule.compositeDisposable() in Dagger's Factory interface. get() calls the module
 * method every time, so any sharing comes from the caller's caching, such as DoubleCheck in
 * DaggerHomeComponent.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class HomeModule_CompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final HomeModule module;

  public HomeModule_CompositeDisposableFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return proxyCompositeDisposable(module);
  }

  public static HomeModule_CompositeDisposableFactory create(HomeModule module) {
    return new HomeModule_CompositeDisposableFactory(module);
  }

  public static CompositeDisposable proxyCompositeDisposable(HomeModule instance) {
    // If the module returns null, this throws NullPointerException with the message instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
