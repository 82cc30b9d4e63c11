/*
 * Wraps AppModule.scheduler() in Dagger's Factory interface so a component can obtain the
 * Scheduler on demand. Both get() and the static proxy call the module again on every invocation,
 * and if it returns null they throw NullPointerException with a fixed message.
 */
package com.obtelin.patientAppAAR.di.module;

import com.obtelin.patientAppAAR.networking.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_SchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public AppModule_SchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.scheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_SchedulerFactory create(AppModule module) {
    return new AppModule_SchedulerFactory(module);
  }

  /** Proxies {@link AppModule#scheduler()}. */
  public static Scheduler proxyScheduler(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.scheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
