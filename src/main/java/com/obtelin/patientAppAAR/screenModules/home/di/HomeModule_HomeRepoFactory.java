/*
 * Builds HomeDataContract.Repository from five inputs, each held as a Provider: app preferences,
 * local and remote data sources, a Scheduler and a CompositeDisposable. Nothing is resolved until
 * get(), which asks each provider once, passes the results in that order to HomeModule.homeRepo,
 * and rejects a null result. In DaggerHomeComponent the local, remote and disposable providers are
 * cached, so the repository shares those instances with the rest of that component.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class HomeModule_HomeRepoFactory implements Factory<HomeDataContract.Repository> {
  private final HomeModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<HomeDataContract.Local> localProvider;

  private final Provider<HomeDataContract.Remote> remoteProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * In DaggerHomeComponent this is the same cached provider the view-model factory receives, so
   * the repository and the factory hold one CompositeDisposable.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public HomeModule_HomeRepoFactory(HomeModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<HomeDataContract.Local> localProvider,
      Provider<HomeDataContract.Remote> remoteProvider, Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public HomeDataContract.Repository get() {
    // Arguments are evaluated left to right. With the component's wiring, resolving localProvider
    // can build the local source, and remoteProvider can in turn build the API service and fetch
    // Retrofit, all before homeRepo is called.
    return proxyHomeRepo(module, appPreferencesProvider.get(), localProvider.get(), remoteProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static HomeModule_HomeRepoFactory create(HomeModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<HomeDataContract.Local> localProvider,
      Provider<HomeDataContract.Remote> remoteProvider, Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new HomeModule_HomeRepoFactory(module, appPreferencesProvider, localProvider, remoteProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static HomeDataContract.Repository proxyHomeRepo(HomeModule instance,
      AppPreferences appPreferences, HomeDataContract.Local local,
      HomeDataContract.Remote remote, Scheduler scheduler,
      CompositeDisposable compositeDisposable) {
    return Preconditions.checkNotNull(instance.homeRepo(appPreferences, local, remote, scheduler, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
