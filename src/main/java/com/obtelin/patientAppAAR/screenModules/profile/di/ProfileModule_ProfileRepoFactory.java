/*
 * Assembles the profile Repository from five inputs: AppPreferences, the Local and Remote data
 * sources, a Scheduler and a CompositeDisposable. Each input is held as a provider and resolved
 * only inside get, which passes the concrete values to the module's profileRepo method through the
 * static proxy. The factory caches nothing, so how the supplied providers are wrapped decides
 * whether the repository and its inputs are shared between calls.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProfileModule_ProfileRepoFactory implements Factory<ProfileDataContract.Repository> {
  private final ProfileModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ProfileDataContract.Local> localProvider;

  private final Provider<ProfileDataContract.Remote> remoteProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public ProfileModule_ProfileRepoFactory(ProfileModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ProfileDataContract.Local> localProvider,
      Provider<ProfileDataContract.Remote> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public ProfileDataContract.Repository get() {
    // Providers are called in argument order: preferences, local, remote, scheduler, then
    // disposable. If any of them throws, the later ones are not asked and no repository is built.
    // Two get calls with unscoped providers yield two repositories with separate inputs.
    return proxyProfileRepo(module, appPreferencesProvider.get(), localProvider.get(), remoteProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static ProfileModule_ProfileRepoFactory create(ProfileModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ProfileDataContract.Local> localProvider,
      Provider<ProfileDataContract.Remote> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new ProfileModule_ProfileRepoFactory(module, appPreferencesProvider, localProvider, remoteProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static ProfileDataContract.Repository proxyProfileRepo(ProfileModule instance,
      AppPreferences appPreferences, ProfileDataContract.Local local,
      ProfileDataContract.Remote remote, Scheduler scheduler,
      CompositeDisposable compositeDisposable) {
    // The static form lets a caller build the repository from values it already holds; a null from
    // profileRepo raises NullPointerException with the message shown instead of being returned.
    return Preconditions.checkNotNull(instance.profileRepo(appPreferences, local, remote, scheduler, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
