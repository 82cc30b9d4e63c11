/*
 * Builds the menu screen's object graph on top of a parent AppComponent. The Builder collects the
 * AppComponent and an optional MenuModule, and initialize wires the providers in dependency order.
 * The two inject methods then fill the view-model factory, and for DoctorsListFragment the Glide
 * manager, into LocationFragment and DoctorsListFragment. Objects owned by the AppComponent are
 * fetched anew on each request through small adapter providers. Menu objects are wrapped in
 * DoubleCheck, so each is created once per component and shared; both fragments get the same
 * MenuViewModelFactory, repository and CompositeDisposable.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.di.component.AppComponent;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.home.view.DoctorsListFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.DoctorsListFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.LocationFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.LocationFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuRepository;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuApiService;
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerMenuComponent implements MenuComponent {
  /**
   * Kept so that scheduler(), requestManager() and the DoctorsListFragment injection can call the
   * parent graph directly, bypassing the adapter providers.
   */
  private AppComponent appComponent;

  private RetrofitProvider retrofitProvider;

  private Provider<MenuApiService> menuApiServiceProvider;

  private PreferencesProvider sharedPreferencesProvider;

  private DatabaseProvider appDatabaseProvider;

  private SchedulerProvider schedulerProvider;

  private Provider<MenuDataContract.Local> menuLocalDataProvider;

  private Provider<MenuDataContract.Remote> menuRemoteDataProvider;

  private Provider<CompositeDisposable> compositeDisposableProvider;

  private Provider<MenuRepository> menuRepoProvider;

  private Provider<MenuViewModelFactory> menuViewModelFactoryProvider;

  private DaggerMenuComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the current field value. If menuRepoProvider
   * were assigned before menuLocalDataProvider, the repository factory would hold null and fail
   * with a NullPointerException on its first get.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck keeps the first result, so Retrofit is requested once and the same
    // MenuApiService serves both menuApiService() and the remote data source.
    this.menuApiServiceProvider =
        DoubleCheck.provider(MenuModule_MenuApiServiceFactory.create(
            builder.menuModule,retrofitProvider));
    this.sharedPreferencesProvider = new PreferencesProvider(builder.appComponent);
    this.appDatabaseProvider = new DatabaseProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.menuLocalDataProvider =
        DoubleCheck.provider(MenuModule_MenuLocalDataFactory.create(
            builder.menuModule,appDatabaseProvider,schedulerProvider));
    this.menuRemoteDataProvider =
        DoubleCheck.provider(MenuModule_MenuRemoteDataFactory.create(
            builder.menuModule,menuApiServiceProvider));
    // Because this provider is cached, the repository and the view-model factory receive one and
    // the same CompositeDisposable instance.
    this.compositeDisposableProvider =
        DoubleCheck.provider(MenuModule_CompositeDisposableFactory.create(builder.menuModule));
    this.menuRepoProvider =
        DoubleCheck.provider(MenuModule_MenuRepoFactory.create(
            builder.menuModule,sharedPreferencesProvider,menuLocalDataProvider,menuRemoteDataProvider,schedulerProvider,compositeDisposableProvider));
    this.menuViewModelFactoryProvider =
        DoubleCheck.provider(MenuModule_MenuViewModelFactoryFactory.create(
            builder.menuModule,sharedPreferencesProvider,menuRepoProvider,compositeDisposableProvider));
  }

  @Override
  public void inject(LocationFragment fragment) {
    injectLocationFragment(fragment);
  }

  @Override
  public void inject(DoctorsListFragment fragment) {
    injectDoctorsListFragment(fragment);
  }

  @Override
  public Scheduler scheduler() {
    // Asks the AppComponent on every call, with no caching. A null result throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public MenuApiService menuApiService() {
    // The first call here, or the first fragment injection, triggers the Retrofit lookup and
    // MenuModule.menuApiService; later calls return that same instance.
    return menuApiServiceProvider.get();
  }

  @Override
  public RequestManager requestManager() {
    return Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method");
  }

  private LocationFragment injectLocationFragment(LocationFragment instance) {
    // The first get builds the whole chain: view-model factory, repository, local and remote
    // sources, and API service. Later injections reuse those instances.
    LocationFragment_MembersInjector.injectViewModelFactory(instance, menuViewModelFactoryProvider.get());
    return instance;
  }

  private DoctorsListFragment injectDoctorsListFragment(DoctorsListFragment instance) {
    // The Glide manager is read from the AppComponent on each injection rather than cached here,
    // while the view-model factory below is the shared cached one.
    DoctorsListFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    DoctorsListFragment_MembersInjector.injectViewModelFactory(instance, menuViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The setters reject null at once with a NullPointerException, so the missing-value check in
   * build only catches a setter that was never called.
   */
  public static final class Builder {
    private MenuModule menuModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder menuModule(MenuModule menuModule) {
      this.menuModule = Preconditions.checkNotNull(menuModule);
      return this;
    }

    /**
     * Without a MenuModule, a default instance is created. Without an AppComponent, build throws
     * IllegalStateException naming AppComponent's canonical class name. Each build call yields a
     * separate component with its own cached instances.
     */
    public MenuComponent build() {
      if (menuModule == null) {
        this.menuModule = new MenuModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMenuComponent(this);
    }
  }

  /**
   * Exposes AppComponent.retrofit() as a Provider so that module factories can accept it. Like the
   * three adapters below, it caches nothing and checks for null on every get.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.retrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    PreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseProvider implements Provider<AppDatabase> {
    private final AppComponent appComponent;

    DatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDatabase get() {
      return Preconditions.checkNotNull(appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
