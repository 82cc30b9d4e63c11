/*
 * Produces the HomeViewModelFactory that the component injects into screens, from app preferences,
 * the repository and a CompositeDisposable. get() resolves the three providers and passes them to
 * HomeModule.homeViewModelFactory. The module method runs on every call, and a null result is
 * refused with NullPointerException. Screens share one factory only because DaggerHomeComponent
 * wraps this factory in DoubleCheck.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class HomeModule_HomeViewModelFactoryFactory implements Factory<HomeViewModelFactory> {
  private final HomeModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<HomeDataContract.Repository> repositoryProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public HomeModule_HomeViewModelFactoryFactory(HomeModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<HomeDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public HomeViewModelFactory get() {
    // If the repository has not been created yet, resolving its provider on this line also
    // constructs the local and remote sources and the API service before the module method runs.
    return proxyHomeViewModelFactory(module, appPreferencesProvider.get(), repositoryProvider.get(), compositeDisposableProvider.get());
  }

  public static HomeModule_HomeViewModelFactoryFactory create(HomeModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<HomeDataContract.Repository> repositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new HomeModule_HomeViewModelFactoryFactory(module, appPreferencesProvider, repositoryProvider, compositeDisposableProvider);
  }

  public static HomeViewModelFactory proxyHomeViewModelFactory(HomeModule instance,
      AppPreferences appPreferences, HomeDataContract.Repository repository,
      CompositeDisposable compositeDisposable) {
    return Preconditions.checkNotNull(instance.homeViewModelFactory(appPreferences, repository, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
