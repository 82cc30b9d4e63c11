/*
 * Builds the ProfileViewModelFactory from AppPreferences, the profile Repository and a
 * CompositeDisposable. The three inputs stay behind providers until get runs; then the module's
 * profileViewModelFactory method constructs the result and the static proxy rejects a null.
 * Because the repository arrives through a provider, each get may also cause a repository to be
 * built, unless that provider caches.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract;
import com.obtelin.patientAppAAR.screenModules.profile.viewModel.ProfileViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProfileModule_ProfileViewModelFactoryFactory implements Factory<ProfileViewModelFactory> {
  private final ProfileModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ProfileDataContract.Repository> repositoryProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public ProfileModule_ProfileViewModelFactoryFactory(ProfileModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ProfileDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public ProfileViewModelFactory get() {
    // Resolution follows the argument list: preferences, then repository, then disposable. A
    // repository provider that builds a fresh instance will resolve all of its own inputs at this
    // point too.
    return proxyProfileViewModelFactory(module, appPreferencesProvider.get(), repositoryProvider.get(), compositeDisposableProvider.get());
  }

  public static ProfileModule_ProfileViewModelFactoryFactory create(ProfileModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ProfileDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new ProfileModule_ProfileViewModelFactoryFactory(module, appPreferencesProvider, repositoryProvider, compositeDisposableProvider);
  }

  public static ProfileViewModelFactory proxyProfileViewModelFactory(ProfileModule instance,
      AppPreferences appPreferences, ProfileDataContract.Repository repository,
      CompositeDisposable compositeDisposable) {
    // Callers holding the three values can bypass the providers here; the null check still
    // applies.
    return Preconditions.checkNotNull(instance.profileViewModelFactory(appPreferences, repository, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
