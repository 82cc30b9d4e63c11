/*
 * Produces the registration remote data source by fetching a RegistrationService from its provider
 * and handing it to the module's registrationRemoteData method. The factory holds no result of its
 * own; in the component the service provider is cached, so repeated calls reuse one service while
 * the module may still return a new data source each time.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract;
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MobileRegistrationModule_RegistrationRemoteDataFactory
    implements Factory<RegistrationDataContract.Remote> {
  private final MobileRegistrationModule module;

  private final Provider<RegistrationService> registrationServiceProvider;

  public MobileRegistrationModule_RegistrationRemoteDataFactory(
      MobileRegistrationModule module,
      Provider<RegistrationService> registrationServiceProvider) {
    this.module = module;
    this.registrationServiceProvider = registrationServiceProvider;
  }

  /**
   * Reads the service provider first, so any failure building the service surfaces here before the
   * module is called.
   */
  @Override
  public RegistrationDataContract.Remote get() {
    return proxyRegistrationRemoteData(module, registrationServiceProvider.get());
  }

  public static MobileRegistrationModule_RegistrationRemoteDataFactory create(
      MobileRegistrationModule module,
      Provider<RegistrationService> registrationServiceProvider) {
    return new MobileRegistrationModule_RegistrationRemoteDataFactory(
        module, registrationServiceProvider);
  }

  /**
   * Null from the module becomes a NullPointerException with the message below.
   */
  public static RegistrationDataContract.Remote proxyRegistrationRemoteData(
      MobileRegistrationModule instance, RegistrationService service) {
    return Preconditions.checkNotNull(
        instance.registrationRemoteData(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
