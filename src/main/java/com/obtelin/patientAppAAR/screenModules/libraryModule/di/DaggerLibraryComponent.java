/*
 * Assembles the library screens' dependency graph on top of an existing AppComponent and injects
 * it into those screens. The Builder requires an AppComponent and falls back to a new
 * LibraryModule. initialize wraps the AppComponent's Retrofit, preferences, database and scheduler
 * in small Provider adapters and feeds them into the LibraryModule factories. Those factory
 * providers are wrapped in DoubleCheck, so the API service, local and remote data sources,
 * CompositeDisposable, repository and view-model factory are each built on first use and then
 * shared for the life of this component. Each inject method hands a screen the shared view-model
 * factory and, for some screens, the AppComponent's Glide request manager.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.di;

import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment;
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment_MembersInjector;
import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.di.component.AppComponent;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract;
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryApiService;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ConsultationFragment1;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ConsultationFragment1_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DoctorsListFragment;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DoctorsListFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.MentalHealthFragment;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.MentalHealthFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PatientlistFragment;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PatientlistFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PreConsultFragmentLibraryModule;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PreConsultFragmentLibraryModule_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ProfileFragment;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ProfileFragment_MembersInjector;
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each build() call yields a new instance, and separate instances do not share their DoubleCheck
 * singletons.
 */
public final class DaggerLibraryComponent implements LibraryComponent {
  private Provider<LibraryApiService> libraryApiServiceProvider;

  /**
   * Kept for calls made after initialize: fetching the Glide request manager during injection, and
   * scheduler().
   */
  private AppComponent appComponent;

  private RetrofitProvider retrofitProvider;

  private Provider<LibraryDataContract.Remote> libraryRemoteDataProvider;

  private SharedPreferencesProvider sharedPreferencesProvider;

  private AppDatabaseProvider appDatabaseProvider;

  private SchedulerProvider schedulerProvider;

  private Provider<LibraryDataContract.Local> libraryLocalDataProvider;

  private Provider<CompositeDisposable> compositeDisposableProvider;

  private Provider<LibraryDataContract.Repository> libraryRepoProvider;

  private Provider<LibraryViewModelFactory> libraryViewModelFactoryProvider;

  /**
   * Private, so a component can only come from Builder.build, which has already checked that an
   * AppComponent is set.
   */
  private DaggerLibraryComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created before any factory that takes it. For example, the
   * repository needs the local, remote, scheduler and disposable providers to exist already.
   * Nothing is constructed here; each object is made on the first get() of its provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck makes the first get() create the instance under a lock, and every later get()
    // return that same instance.
    this.libraryApiServiceProvider = DoubleCheck.provider(LibraryModule_LibraryApiServiceFactory.create(builder.libraryModule, retrofitProvider));
    // The four adapter providers are not memoized: each get() asks the AppComponent again.
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.appComponent);
    this.appDatabaseProvider = new AppDatabaseProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // The local data source takes the database and scheduler. The remote one takes the memoized
    // API service, so it shares one service object with callers of libraryApiService().
    this.libraryLocalDataProvider = DoubleCheck.provider(LibraryModule_LibraryLocalDataFactory.create(builder.libraryModule, appDatabaseProvider, schedulerProvider));
    this.libraryRemoteDataProvider = DoubleCheck.provider(LibraryModule_LibraryRemoteDataFactory.create(builder.libraryModule, libraryApiServiceProvider));
    // One CompositeDisposable per component, given to both the repository and the view-model
    // factory, so both hold the same object.
    this.compositeDisposableProvider = DoubleCheck.provider(LibraryModule_CompositeDisposableFactory.create(builder.libraryModule));
    // The repository factory receives providers, not built objects, in the order preferences,
    // local, remote, scheduler, disposable.
    this.libraryRepoProvider = DoubleCheck.provider(LibraryModule_LibraryRepoFactory.create(builder.libraryModule, sharedPreferencesProvider, libraryLocalDataProvider, libraryRemoteDataProvider, schedulerProvider, compositeDisposableProvider));
    // A single view-model factory instance is shared by every screen this component injects.
    this.libraryViewModelFactoryProvider = DoubleCheck.provider(LibraryModule_LibraryViewModelFactoryFactory.create(builder.libraryModule, sharedPreferencesProvider, libraryRepoProvider, compositeDisposableProvider));
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the
   * AppComponent returns a null Glide request manager.
   */
  private HomeActivityNewLibraryModule injectHomeActivityNewLibraryModule(HomeActivityNewLibraryModule instance) {
    HomeActivityNewLibraryModule_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    HomeActivityNewLibraryModule_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * DocumentListFragment is imported from the com.obtelin.patientApp package, and it receives only
   * the view-model factory.
   */
  private DocumentListFragment injectDocumentListFragment(DocumentListFragment instance) {
    DocumentListFragment_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Gets the same two injections as the other Glide screens, but with the Glide manager set before
   * the factory.
   */
  private DoctorsListFragment injectDoctorsListFragment(DoctorsListFragment instance) {
    DoctorsListFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    DoctorsListFragment_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * PatientlistFragment and Obtelin receive only the view-model factory.
   */
  private PatientlistFragment injectPatientlistFragment(PatientlistFragment instance) {
    PatientlistFragment_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    return instance;
  }

  private Obtelin injectObtelin(Obtelin instance) {
    Obtelin_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    return instance;
  }

  private PreConsultFragmentLibraryModule injectPreConsultFragmentLibraryModule(PreConsultFragmentLibraryModule instance) {
    PreConsultFragmentLibraryModule_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    PreConsultFragmentLibraryModule_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    ProfileFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ConsultationFragment1 injectConsultationFragment1(ConsultationFragment1 instance) {
    ConsultationFragment1_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    ConsultationFragment1_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MentalHealthFragment injectMentalHealthFragment(MentalHealthFragment instance) {
    MentalHealthFragment_MembersInjector.injectViewModelFactory(instance, libraryViewModelFactoryProvider.get());
    MentalHealthFragment_MembersInjector.injectGlideRequestManager(instance, Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each public inject delegates to its private helper and discards the returned instance; the
   * fields are set on the object passed in.
   */
  @Override
  public void inject(HomeActivityNewLibraryModule homeActivityNewLibraryModule) {
    injectHomeActivityNewLibraryModule(homeActivityNewLibraryModule);
  }

  @Override
  public void inject(DocumentListFragment documentListFragment) {
    injectDocumentListFragment(documentListFragment);
  }

  @Override
  public void inject(DoctorsListFragment doctorsListFragment) {
    injectDoctorsListFragment(doctorsListFragment);
  }

  @Override
  public void inject(PatientlistFragment patientlistFragment) {
    injectPatientlistFragment(patientlistFragment);
  }

  @Override
  public void inject(Obtelin obtelin) {
    injectObtelin(obtelin);
  }

  @Override
  public void inject(PreConsultFragmentLibraryModule preConsultFragmentLibraryModule) {
    injectPreConsultFragmentLibraryModule(preConsultFragmentLibraryModule);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(ConsultationFragment1 consultationFragment1) {
    injectConsultationFragment1(consultationFragment1);
  }

  @Override
  public void inject(MentalHealthFragment mentalHealthFragment) {
    injectMentalHealthFragment(mentalHealthFragment);
  }

  /**
   * Returns the memoized service, so repeated calls give the same object.
   */
  @Override
  public LibraryApiService libraryApiService() {
    return libraryApiServiceProvider.get();
  }

  /**
   * Passed straight through from the AppComponent and not cached here.
   */
  @Override
  public Scheduler scheduler() {
    return Preconditions.checkNotNull(appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private LibraryModule libraryModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * LibraryModule is optional and defaults to a new instance. A missing AppComponent fails here
     * with IllegalStateException, not later on first use.
     */
    public LibraryComponent build() {
      if (libraryModule == null) {
        this.libraryModule = new LibraryModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLibraryComponent(this);
    }

    /**
     * Null is rejected immediately with a NullPointerException.
     */
    public Builder libraryModule(LibraryModule libraryModule) {
      this.libraryModule = Preconditions.checkNotNull(libraryModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.retrofit() to the Provider interface the module factories take. The
   * preferences, database and scheduler adapters below follow the same pattern.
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

  /**
   * Passed to both the local data source factory and the repository factory.
   */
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
