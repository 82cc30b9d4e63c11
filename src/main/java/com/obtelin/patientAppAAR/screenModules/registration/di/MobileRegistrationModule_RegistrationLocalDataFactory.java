/*
 * Builds the registration local data source from a MobileRegistrationModule plus AppDatabase and
 * Scheduler providers. get() pulls one value from each provider at call time and passes them to
 * proxyRegistrationLocalData, which calls the module and converts a null result into a
 * NullPointerException. The factory keeps no result, so reuse depends on a caching wrapper such as
 * the DoubleCheck applied in DaggerMobileRegistrationComponent.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MobileRegistrationModule_RegistrationLocalDataFactory
    implements Factory<RegistrationDataContract.Local> {
  private final MobileRegistrationModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MobileRegistrationModule_RegistrationLocalDataFactory(
      MobileRegistrationModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Both providers are read on every call; with the component's uncached adapters this asks the
   * AppComponent for the database and scheduler each time.
   */
  @Override
  public RegistrationDataContract.Local get() {
    return proxyRegistrationLocalData(
        module, appDatabaseProvider.get(), schedulerProvider.get());
  }

  public static MobileRegistrationModule_RegistrationLocalDataFactory create(
      MobileRegistrationModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MobileRegistrationModule_RegistrationLocalDataFactory(
        module, appDatabaseProvider, schedulerProvider);
  }

  /**
   * Argument order must match registrationLocalData(appDatabase, scheduler) on the module.
   */
  public static RegistrationDataContract.Local proxyRegistrationLocalData(
      MobileRegistrationModule instance, AppDatabase appDatabase, Scheduler scheduler) {
    return Preconditions.checkNotNull(
        instance.registrationLocalData(appDatabase, scheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
