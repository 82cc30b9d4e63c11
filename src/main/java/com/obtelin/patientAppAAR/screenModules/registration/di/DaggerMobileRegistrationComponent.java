/*
 * Builds the registration feature's object graph from an AppComponent and a
 * MobileRegistrationModule. The graph runs from app-wide objects to the registration service, the
 * local and remote data sources, the repository and the view-model factory. Values taken from the
 * AppComponent (Retrofit, AppDatabase, Scheduler, AppPreferences) go through small adapter
 * providers that ask the component again on every get(). Every module-backed provider is wrapped
 * in DoubleCheck, so that object is created once per component instance, on first use, and shared
 * by everything depending on it. The inject methods hand that shared RegistrationViewModelFactory
 * to PermissionActivity and SplashScreenActivity.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.di.component.AppComponent;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract;
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationService;
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory;
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity;
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity;
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerMobileRegistrationComponent implements MobileRegistrationComponent {
  private Provider<RegistrationService> registrationServiceProvider;

  private AppComponent appComponent;

  private Provider<CompositeDisposable> compositeDisposableProvider;

  private Provider<RegistrationViewModelFactory> registrationViewModelFactoryProvider;

  private Provider<RegistrationDataContract.Repository> registrationRepoProvider;

  private Provider<RegistrationDataContract.Local> registrationLocalDataProvider;

  private Provider<RegistrationDataContract.Remote> registrationRemoteDataProvider;

  private SharedPreferencesProvider sharedPreferencesProvider;

  private AppDatabaseProvider appDatabaseProvider;

  private SchedulerProvider schedulerProvider;

  private RetrofitProvider retrofitProvider;

  /**
   * Private, so instances only come from Builder.build, which guarantees appComponent is set and a
   * module exists before initialize runs.
   */
  private DaggerMobileRegistrationComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider objects passed to create, so a provider
   * must be assigned before any factory that uses it; swapping two assignments would hand a null
   * provider to a factory and fail on first get().
   */
  private void initialize(final Builder builder) {
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck memoizes the first result, so registrationService() and the remote data source
    // receive the same RegistrationService instance.
    this.registrationServiceProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_RegistrationServiceFactory.create(
                builder.mobileRegistrationModule, retrofitProvider));
    // Kept only for scheduler(), which reads the component directly instead of going through
    // schedulerProvider.
    this.appComponent = builder.appComponent;
    // These adapters are not cached, so each get() asks the AppComponent again and rejects a null
    // answer.
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.appComponent);
    this.appDatabaseProvider = new AppDatabaseProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // Needs appDatabaseProvider and schedulerProvider, both assigned just above.
    this.registrationLocalDataProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_RegistrationLocalDataFactory.create(
                builder.mobileRegistrationModule, appDatabaseProvider, schedulerProvider));
    this.registrationRemoteDataProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_RegistrationRemoteDataFactory.create(
                builder.mobileRegistrationModule, registrationServiceProvider));
    // Cached, so the repository and the view-model factory are given one shared
    // CompositeDisposable.
    this.compositeDisposableProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_CompositeDisposableFactory.create(
                builder.mobileRegistrationModule));
    // Nothing is built yet; the first get() on this provider constructs local, remote, service and
    // disposable providers' values as needed, then caches the repository.
    this.registrationRepoProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_RegistrationRepoFactory.create(
                builder.mobileRegistrationModule,
                sharedPreferencesProvider,
                registrationLocalDataProvider,
                registrationRemoteDataProvider,
                schedulerProvider,
                compositeDisposableProvider));
    this.registrationViewModelFactoryProvider =
        DoubleCheck.provider(
            MobileRegistrationModule_RegistrationViewModelFactoryFactory.create(
                builder.mobileRegistrationModule,
                sharedPreferencesProvider,
                registrationRepoProvider,
                compositeDisposableProvider));
  }

  /**
   * get() returns the cached factory, so both activity types injected from one component share a
   * single RegistrationViewModelFactory.
   */
  private PermissionActivity injectPermissionActivity(PermissionActivity instance) {
    PermissionActivity_MembersInjector.injectViewModelFactory(
        instance, registrationViewModelFactoryProvider.get());
    return instance;
  }

  private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
    SplashScreenActivity_MembersInjector.injectViewModelFactory(
        instance, registrationViewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void inject(PermissionActivity permissionActivity) {
    injectPermissionActivity(permissionActivity);
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    injectSplashScreenActivity(splashScreenActivity);
  }

  @Override
  public RegistrationService registrationService() {
    return registrationServiceProvider.get();
  }

  /**
   * A null from the AppComponent becomes a NullPointerException carrying the message below.
   */
  @Override
  public Scheduler scheduler() {
    return Preconditions.checkNotNull(
        appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private MobileRegistrationModule mobileRegistrationModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing module defaults to a new MobileRegistrationModule, but a missing AppComponent
     * fails with IllegalStateException naming the AppComponent class.
     */
    public MobileRegistrationComponent build() {
      if (mobileRegistrationModule == null) {
        this.mobileRegistrationModule = new MobileRegistrationModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMobileRegistrationComponent(this);
    }

    /**
     * Null is rejected here with a NullPointerException, so build's null checks only detect a
     * setter that was never called.
     */
    public Builder mobileRegistrationModule(MobileRegistrationModule mobileRegistrationModule) {
      this.mobileRegistrationModule = Preconditions.checkNotNull(mobileRegistrationModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.appDatabase() to a Provider without caching; the following three adapters
   * follow the same pattern for Retrofit, Scheduler and AppPreferences.
   */
  private static class AppDatabaseProvider implements Provider<AppDatabase> {
    private final AppComponent appComponent;

    AppDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDatabase get() {
      return Preconditions.checkNotNull(
          appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(
          appComponent.retrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNull(
          appComponent.sharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
