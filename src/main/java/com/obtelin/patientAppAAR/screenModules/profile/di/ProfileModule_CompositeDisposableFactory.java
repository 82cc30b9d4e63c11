/*
 * Supplies a CompositeDisposable by asking a held ProfileModule for one on each get, with no
 * caching at this level.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class ProfileModule_CompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final ProfileModule module;

  public ProfileModule_CompositeDisposableFactory(ProfileModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return proxyCompositeDisposable(module);
  }

  public static ProfileModule_CompositeDisposableFactory create(ProfileModule module) {
    return new ProfileModule_CompositeDisposableFactory(module);
  }

  /**
   * Static entry point that works without a factory instance; a null from the module's
   * compositeDisposable method becomes a NullPointerException with the message shown.
   */
  public static CompositeDisposable proxyCompositeDisposable(ProfileModule instance) {
    return Preconditions.checkNotNull(instance.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
