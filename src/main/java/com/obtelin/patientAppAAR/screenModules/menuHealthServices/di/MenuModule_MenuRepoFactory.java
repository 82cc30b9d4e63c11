/*
 * Assembles a MenuRepository from five dependencies: preferences, local and remote data sources, a
 * Scheduler and a CompositeDisposable. Each dependency arrives through its own provider and is
 * forwarded to MenuModule.menuRepo.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * In DaggerMenuComponent, this factory's local, remote and disposable providers are cached, while
 * preferences and scheduler are non-caching adapters over the AppComponent.
 */
public final class MenuModule_MenuRepoFactory implements Factory<MenuRepository> {
  private final MenuModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<MenuDataContract.Local> localProvider;

  private final Provider<MenuDataContract.Remote> remoteProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * Only stores the providers. Because nothing is resolved here, the component can create this
   * factory before any dependency has been built.
   */
  public MenuModule_MenuRepoFactory(
      MenuModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<MenuDataContract.Local> localProvider,
      Provider<MenuDataContract.Remote> remoteProvider,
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
  public MenuRepository get() {
    // Each provider is read once per call, in the order the parameters appear. With the
    // component's wiring, a repeated get would reuse the cached local source, remote source and
    // disposable but ask the AppComponent again for preferences and scheduler. Reordering these
    // arguments must keep pace with the parameter order of menuRepo.
    return Preconditions.checkNotNull(
        module.menuRepo(
            appPreferencesProvider.get(),
            localProvider.get(),
            remoteProvider.get(),
            schedulerProvider.get(),
            compositeDisposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point used by DaggerMenuComponent.initialize. The providers passed in must
   * already be non-null at that time, since they are captured as they are.
   */
  public static MenuModule_MenuRepoFactory create(
      MenuModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<MenuDataContract.Local> localProvider,
      Provider<MenuDataContract.Remote> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new MenuModule_MenuRepoFactory(
        module,
        appPreferencesProvider,
        localProvider,
        remoteProvider,
        schedulerProvider,
        compositeDisposableProvider);
  }

  /**
   * Proxies {@link MenuModule#menuRepo(AppPreferences, MenuDataContract.Local,
   * MenuDataContract.Remote, Scheduler, CompositeDisposable)}.
   */
  public static MenuRepository proxyMenuRepo(
      MenuModule instance,
      AppPreferences appPreferences,
      MenuDataContract.Local local,
      MenuDataContract.Remote remote,
      Scheduler scheduler,
      CompositeDisposable compositeDisposable) {
    // Direct variant taking ready-made objects. The module result is still checked, so a null
    // repository throws a NullPointerException.
    return Preconditions.checkNotNull(
        instance.menuRepo(appPreferences, local, remote, scheduler, compositeDisposable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
