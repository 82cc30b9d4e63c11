/*
 * Creates the RegistrationViewModelFactory that the splash and permission activities receive.
 * get() reads app preferences, the repository and a CompositeDisposable from their providers and
 * passes them to proxyRegistrationViewModelFactory, which calls the module and converts a null
 * result into a NullPointerException. Since the repository provider can build the repository and
 * its data sources, the first get() may construct most of the registration graph. In
 * DaggerMobileRegistrationComponent the disposable provider is cached, so this factory and the
 * repository receive the same CompositeDisposable.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract;
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MobileRegistrationModule_RegistrationViewModelFactoryFactory
    implements Factory<RegistrationViewModelFactory> {
  private final MobileRegistrationModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Reading this provider is what triggers repository construction when nothing has been cached
   * yet.
   */
  private final Provider<RegistrationDataContract.Repository> repositoryProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public MobileRegistrationModule_RegistrationViewModelFactoryFactory(
      MobileRegistrationModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<RegistrationDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  /**
   * Each call queries all three providers; caching, if any, comes from the providers passed to
   * create.
   */
  @Override
  public RegistrationViewModelFactory get() {
    return proxyRegistrationViewModelFactory(
        module,
        appPreferencesProvider.get(),
        repositoryProvider.get(),
        compositeDisposableProvider.get());
  }

  public static MobileRegistrationModule_RegistrationViewModelFactoryFactory create(
      MobileRegistrationModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<RegistrationDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new MobileRegistrationModule_RegistrationViewModelFactoryFactory(
        module, appPreferencesProvider, repositoryProvider, compositeDisposableProvider);
  }

  /**
   * Argument order follows registrationViewModelFactory(appPreferences, repository,
   * compositeDisposable) on the module.
   */
  public static RegistrationViewModelFactory proxyRegistrationViewModelFactory(
      MobileRegistrationModule instance,
      AppPreferences appPreferences,
      RegistrationDataContract.Repository repository,
      CompositeDisposable compositeDisposable) {
    return Preconditions.checkNotNull(
        instance.registrationViewModelFactory(appPreferences, repository, compositeDisposable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
