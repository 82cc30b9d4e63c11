/*
 * Turns a Retrofit instance into a ProfileApiService through the held ProfileModule. get pulls
 * Retrofit from its provider at call time, then hands both to the static proxy, which rejects a
 * null result.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileModule_ProfileApiServiceFactory implements Factory<ProfileApiService> {
  private final ProfileModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProfileModule_ProfileApiServiceFactory(ProfileModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApiService get() {
    // Retrofit is resolved on each get, not in the constructor, so whether it is shared depends on
    // the supplied provider; in DaggerProfileComponent this factory sits behind DoubleCheck, so it
    // runs once.
    return proxyProfileApiService(module, retrofitProvider.get());
  }

  public static ProfileModule_ProfileApiServiceFactory create(ProfileModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProfileModule_ProfileApiServiceFactory(module, retrofitProvider);
  }

  public static ProfileApiService proxyProfileApiService(ProfileModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.profileApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
