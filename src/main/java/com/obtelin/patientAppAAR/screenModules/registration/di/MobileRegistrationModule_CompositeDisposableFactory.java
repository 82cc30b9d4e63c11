/*
 * Supplies a CompositeDisposable by asking the wrapped MobileRegistrationModule for one on every
 * get(), turning a null result into a NullPointerException; create and the constructor only bind
 * the module.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class MobileRegistrationModule_CompositeDisposableFactory
    implements Factory<CompositeDisposable> {
  private final MobileRegistrationModule module;

  public MobileRegistrationModule_CompositeDisposableFactory(MobileRegistrationModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return proxyCompositeDisposable(module);
  }

  public static MobileRegistrationModule_CompositeDisposableFactory create(
      MobileRegistrationModule module) {
    return new MobileRegistrationModule_CompositeDisposableFactory(module);
  }

  /**
   * Static, so it needs only a module instance and no factory object.
   */
  public static CompositeDisposable proxyCompositeDisposable(MobileRegistrationModule instance) {
    return Preconditions.checkNotNull(
        instance.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
