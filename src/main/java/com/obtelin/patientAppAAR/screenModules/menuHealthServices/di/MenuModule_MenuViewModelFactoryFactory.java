/*
 * Creates the MenuViewModelFactory that the menu fragments receive, from preferences, a
 * MenuRepository and a CompositeDisposable, via MenuModule.menuViewModelFactory. It sits at the
 * top of the menu chain. Its first get pulls the repository provider, which in turn builds the
 * local source, the remote source and the API service.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuRepository;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * DaggerMenuComponent wraps this factory in DoubleCheck, so both fragments share one
 * MenuViewModelFactory per component.
 */
public final class MenuModule_MenuViewModelFactoryFactory implements Factory<MenuViewModelFactory> {
  private final MenuModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * Stores the providers without calling them, so construction has no side effects and cannot fail
   * on missing dependencies.
   */
  public MenuModule_MenuViewModelFactoryFactory(
      MenuModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public MenuViewModelFactory get() {
    // Arguments are resolved left to right, preferences first and then the repository. In
    // DaggerMenuComponent the repository receives the same cached CompositeDisposable that is
    // passed here as the third argument.
    return Preconditions.checkNotNull(
        module.menuViewModelFactory(
            appPreferencesProvider.get(),
            menuRepositoryProvider.get(),
            compositeDisposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerMenuComponent after the repository and disposable providers exist. Passing an
   * unset provider would only fail later, inside get.
   */
  public static MenuModule_MenuViewModelFactoryFactory create(
      MenuModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new MenuModule_MenuViewModelFactoryFactory(
        module,
        appPreferencesProvider,
        menuRepositoryProvider,
        compositeDisposableProvider);
  }

  /** Proxies {@link MenuModule#menuViewModelFactory(AppPreferences, MenuRepository, CompositeDisposable)}. */
  public static MenuViewModelFactory proxyMenuViewModelFactory(
      MenuModule instance,
      AppPreferences appPreferences,
      MenuRepository menuRepository,
      CompositeDisposable compositeDisposable) {
    // Lets callers that already hold a module, preferences, repository and disposable build the
    // factory directly, with the same non-null rule on the result.
    return Preconditions.checkNotNull(
        instance.menuViewModelFactory(appPreferences, menuRepository, compositeDisposable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
