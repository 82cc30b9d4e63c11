/*
 * Builds the home screens' object graph on top of an AppComponent and injects it into the home
 * activity and its fragments. The Builder collects a HomeModule and a required AppComponent, and
 * the constructor then wires all providers once in initialize. That wiring chains Retrofit to the
 * API service, the database and scheduler to local data, and both data sources plus preferences
 * and a CompositeDisposable to the repository and then the view-model factory. Providers wrapped
 * in DoubleCheck hand out one cached instance per component, so every screen injected from the
 * same component gets the same HomeViewModelFactory.
 */
package com.obtelin.patientAppAAR.screenModules.home.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.di.component.AppComponent;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.help.HelpFragment;
import com.obtelin.patientAppAAR.screenModules.help.HelpFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract;
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeApiService;
import com.obtelin.patientAppAAR.screenModules.home.view.ConsultationFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.ConsultationFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew;
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.PatientlistFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.PatientlistFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.PreConsultFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.PreConsultFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardFragment;
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardList;
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardList_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerHomeComponent implements HomeComponent {
  /**
   * Kept for the values read straight from AppComponent at call time: the scheduler accessor and
   * the Glide request manager set on each screen.
   */
  private AppComponent appComponent;

  /**
   * Not cached here: each get() asks AppComponent again. Only homeApiServiceProvider uses it, and
   * because that provider is cached, it calls this once.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<HomeApiService> homeApiServiceProvider;

  /**
   * Feeds both the repository and the view-model factory, and each of them reads it once when it
   * is first built.
   */
  private Provider<AppPreferences> sharedPreferencesProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<HomeDataContract.Local> homeLocalDataProvider;

  private Provider<HomeDataContract.Remote> homeRemoteDataProvider;

  /**
   * Cached, so the repository and the view-model factory built by this component receive the same
   * CompositeDisposable instance.
   */
  private Provider<CompositeDisposable> provideCompositeDisposableProvider;

  private Provider<HomeDataContract.Repository> homeRepoProvider;

  /**
   * Cached: the first screen injected sets off the whole chain (Retrofit, API service, local and
   * remote data, repository), and later screens reuse that one factory.
   */
  private Provider<HomeViewModelFactory> homeViewModelFactoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already made sure appComponent
   * is set.
   */
  private DaggerHomeComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each provider is passed into the next one's factory as a constructor
   * argument, so it must be assigned before the line that uses it. Moving homeRepoProvider above
   * homeLocalDataProvider, for example, would store a null provider and throw NullPointerException
   * on the first get(). Nothing is built at this point; objects are created on the first get().
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck.provider wraps the factory so that its get() runs once and the result is reused,
    // thread-safely, for the life of this component.
    this.homeApiServiceProvider = DoubleCheck.provider(HomeModule_HomeApiServiceFactory.create(builder.homeModule, retrofitProvider));
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.appComponent);
    this.appDatabaseProvider = new AppDatabaseProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.homeLocalDataProvider = DoubleCheck.provider(HomeModule_HomeLocalDataFactory.create(builder.homeModule, appDatabaseProvider, schedulerProvider));
    this.homeRemoteDataProvider = DoubleCheck.provider(HomeModule_HomeRemoteDataFactory.create(builder.homeModule, homeApiServiceProvider));
    this.provideCompositeDisposableProvider = DoubleCheck.provider(HomeModule_CompositeDisposableFactory.create(builder.homeModule));
    this.homeRepoProvider = DoubleCheck.provider(HomeModule_HomeRepoFactory.create(builder.homeModule, sharedPreferencesProvider, homeLocalDataProvider, homeRemoteDataProvider, schedulerProvider, provideCompositeDisposableProvider));
    this.homeViewModelFactoryProvider = DoubleCheck.provider(HomeModule_HomeViewModelFactoryFactory.create(builder.homeModule, sharedPreferencesProvider, homeRepoProvider, provideCompositeDisposableProvider));
  }

  @Override
  public HomeApiService homeApiService() {
    // Returns the cached instance, which is the same object the remote data source is built with.
    return homeApiServiceProvider.get();
  }

  @Override
  public Scheduler scheduler() {
    // Asks AppComponent directly rather than going through schedulerProvider. A null result throws
    // NullPointerException carrying the message.
    return Preconditions.checkNotNull(appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(ConsultationFragment.Companion companion) {
  }

  @Override
  public void inject(PatientlistFragment patientlistFragment) {
    injectPatientlistFragment(patientlistFragment);
  }

  @Override
  public void inject(ConsultationFragment consultationFragment) {
    injectConsultationFragment(consultationFragment);
  }

  @Override
  public void inject(HomeActivityNew homeActivityNew) {
    injectHomeActivityNew(homeActivityNew);
  }

  @Override
  public void inject(PreConsultFragment.Companion companion) {
  }

  @Override
  public void inject(PreConsultFragment preConsultFragment) {
    injectPreConsultFragment(preConsultFragment);
  }

  @Override
  public void inject(HelpFragment helpFragment) {
    injectHelpFragment(helpFragment);
  }

  @Override
  public void inject(ProfileFragment.Companion companion) {
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(ReportHazardFragment reportHazardFragment) {
    injectReportHazardFragment(reportHazardFragment);
  }

  @Override
  public void inject(ReportHazardList reportHazardList) {
    injectReportHazardList(reportHazardList);
  }

  /**
   * Each inject helper sets fields through the screen's members-injector static setters. It passes
   * the cached view-model factory and a Glide request manager that is fetched from AppComponent on
   * every call and rejected if null.
   */
  private ReportHazardFragment injectReportHazardFragment(ReportHazardFragment instance) {
    ReportHazardFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    ReportHazardFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the view-model factory is set here; PatientlistFragment receives no Glide request
   * manager.
   */
  private PatientlistFragment injectPatientlistFragment(PatientlistFragment instance) {
    PatientlistFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    return instance;
  }

  private ReportHazardList injectReportHazardList(ReportHazardList instance) {
    ReportHazardList_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    ReportHazardList_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    ProfileFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private HelpFragment injectHelpFragment(HelpFragment instance) {
    HelpFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    HelpFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ConsultationFragment injectConsultationFragment(ConsultationFragment instance) {
    ConsultationFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    ConsultationFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PreConsultFragment injectPreConsultFragment(PreConsultFragment instance) {
    PreConsultFragment_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    PreConsultFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private HomeActivityNew injectHomeActivityNew(HomeActivityNew instance) {
    HomeActivityNew_MembersInjector.injectViewModelFactory(instance, homeViewModelFactoryProvider.get());
    HomeActivityNew_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private HomeModule homeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing HomeModule is replaced with a default instance. A missing AppComponent stops the
     * build with an IllegalStateException that names that type.
     */
    public HomeComponent build() {
      if(homeModule == null) {
        this.homeModule = new HomeModule();
      }
      if(appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    public Builder homeModule(HomeModule homeModule) {
      // A null argument is rejected at once with NullPointerException, instead of falling back to
      // the default module at build time.
      this.homeModule = Preconditions.checkNotNull(homeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * The four nested providers turn AppComponent accessors into Providers. None of them caches:
   * each get() calls AppComponent again and throws NullPointerException if it returns null.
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

  private static class SharedPreferencesProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppDatabaseProvider implements Provider<AppDatabase> {
    private final AppComponent appComponent;

    AppDatabaseProvider(AppComponent appComponent) {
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
