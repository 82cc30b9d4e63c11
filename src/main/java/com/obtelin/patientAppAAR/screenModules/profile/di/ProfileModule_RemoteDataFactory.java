/*
 * Wraps a ProfileApiService into the Remote data source of the profile contract. The service is
 * fetched from its provider only when get runs, and the module's remoteData method builds the
 * result, which must not be null.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract;
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_RemoteDataFactory implements Factory<ProfileDataContract.Remote> {
  private final ProfileModule module;

  private final Provider<ProfileApiService> profileApiServiceProvider;

  public ProfileModule_RemoteDataFactory(ProfileModule module,
      Provider<ProfileApiService> profileApiServiceProvider) {
    this.module = module;
    this.profileApiServiceProvider = profileApiServiceProvider;
  }

  @Override
  public ProfileDataContract.Remote get() {
    // When the supplied service provider is memoized, as a DoubleCheck-wrapped one is, every
    // Remote built here receives the same API service; this factory itself keeps no Remote between
    // calls.
    return proxyRemoteData(module, profileApiServiceProvider.get());
  }

  public static ProfileModule_RemoteDataFactory create(ProfileModule module,
      Provider<ProfileApiService> profileApiServiceProvider) {
    return new ProfileModule_RemoteDataFactory(module, profileApiServiceProvider);
  }

  public static ProfileDataContract.Remote proxyRemoteData(ProfileModule instance,
      ProfileApiService profileApiService) {
    // A null from remoteData is reported as a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.remoteData(profileApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
