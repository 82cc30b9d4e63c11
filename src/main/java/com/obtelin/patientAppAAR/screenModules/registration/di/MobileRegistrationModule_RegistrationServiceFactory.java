/*
 * Turns a Retrofit instance into the registration RegistrationService by calling the module's
 * registrationService method. get() reads the Retrofit provider on each call and delegates to
 * proxyRegistrationService, which rejects a null result with a NullPointerException.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MobileRegistrationModule_RegistrationServiceFactory
    implements Factory<RegistrationService> {
  private final MobileRegistrationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MobileRegistrationModule_RegistrationServiceFactory(
      MobileRegistrationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * With the component's RetrofitProvider this asks the AppComponent for Retrofit each time; the
   * DoubleCheck wrapper in the component limits that to the first call.
   */
  @Override
  public RegistrationService get() {
    return proxyRegistrationService(module, retrofitProvider.get());
  }

  public static MobileRegistrationModule_RegistrationServiceFactory create(
      MobileRegistrationModule module, Provider<Retrofit> retrofitProvider) {
    return new MobileRegistrationModule_RegistrationServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so the module method can be invoked with an existing Retrofit without creating a
   * factory.
   */
  public static RegistrationService proxyRegistrationService(
      MobileRegistrationModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.registrationService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
