/*
 * Builds the application's object graph: each dependency is made by a module factory, wrapped so
 * it is created once per component and then reused, and handed out through the accessor methods.
 * Construction goes through the nested Builder, which requires an AppModule and creates default
 * network, media and storage modules when they are not given. Network objects chain from a context
 * to an HTTP cache, then an OkHttp client, then Retrofit with Gson and RxJava adapters, and
 * finally the home API service. Preferences and the database are built from the app context
 * provider, while the cache and Glide use the other context provider.
 */
package com.obtelin.patientAppAAR.di.component;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase;
import com.obtelin.patientAppAAR.di.module.AppModule;
import com.obtelin.patientAppAAR.di.module.AppModule_ProvidesAppContextFactory;
import com.obtelin.patientAppAAR.di.module.AppModule_ProvidesContextFactory;
import com.obtelin.patientAppAAR.di.module.AppModule_SchedulerFactory;
import com.obtelin.patientAppAAR.di.module.MediaModule;
import com.obtelin.patientAppAAR.di.module.MediaModule_ProvidesGlideFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule;
import com.obtelin.patientAppAAR.di.module.NetworkModule_HomeApiServiceFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule_ProvidesGsonConverterFactoryFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule_ProvidesOkHttpClientFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule_ProvidesOkhttpCacheFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule_ProvidesRetrofitFactory;
import com.obtelin.patientAppAAR.di.module.NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory;
import com.obtelin.patientAppAAR.di.module.StorageModule;
import com.obtelin.patientAppAAR.di.module.StorageModule_AppDatabaseFactory;
import com.obtelin.patientAppAAR.di.module.StorageModule_ProvidesSharedPreferencesFactory;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeCallApiService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is assigned exactly once in initialize and is only read by the accessors,
   * so none is null once construction finishes.
   */
  private Provider<Scheduler> schedulerProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<Context> providesContextProvider;

  private Provider<GsonConverterFactory> providesGsonConverterFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> providesRxJavaCallAdapterFactoryProvider;

  private Provider<Cache> providesOkhttpCacheProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<Context> providesAppContextProvider;

  private Provider<AppPreferences> providesSharedPreferencesProvider;

  private Provider<HomeCallApiService> homeApiServiceProvider;

  private Provider<RequestManager> providesGlideProvider;

  /**
   * Reachable only through Builder.build, so the modules read from the builder are never null
   * here.
   */
  private DaggerAppComponent(Builder builder) {


    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider objects themselves, so a provider must be
   * assigned before it is passed on, or the factory would hold null. For example, the cache
   * provider must exist before the OkHttp client provider, and that must exist before Retrofit.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() call the module method and keep its result, with locking
    // so that two threads asking at once still build only one instance.
    this.providesContextProvider =
        DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));
    this.providesGsonConverterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesGsonConverterFactoryFactory.create(builder.networkModule));
    this.providesRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory.create(builder.networkModule));
    this.providesOkhttpCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesOkhttpCacheFactory.create(
                builder.networkModule, providesContextProvider));
    this.providesOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesOkHttpClientFactory.create(
                builder.networkModule, providesOkhttpCacheProvider));
    // Retrofit depends on three providers, none of which is resolved until Retrofit is first
    // requested, so building the component creates no network objects.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRetrofitFactory.create(
                builder.networkModule,
                providesGsonConverterFactoryProvider,
                providesRxJavaCallAdapterFactoryProvider,
                providesOkHttpClientProvider));
    this.providesGlideProvider =
        DoubleCheck.provider(
            MediaModule_ProvidesGlideFactory.create(builder.mediaModule, providesContextProvider));
    // This is a separate provider from providesContextProvider, coming from a different AppModule
    // method. The preferences and database below depend on this one.
    this.providesAppContextProvider =
        DoubleCheck.provider(AppModule_ProvidesAppContextFactory.create(builder.appModule));
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            StorageModule_ProvidesSharedPreferencesFactory.create(
                builder.storageModule, providesAppContextProvider));
    this.schedulerProvider =
        DoubleCheck.provider(AppModule_SchedulerFactory.create(builder.appModule));
    this.appDatabaseProvider =
        DoubleCheck.provider(
            StorageModule_AppDatabaseFactory.create(
                builder.storageModule, providesAppContextProvider));
    // The API service depends on Retrofit, so asking for homeApiService first also builds
    // Retrofit, the client, the cache and the context.
    this.homeApiServiceProvider =
        DoubleCheck.provider(
            NetworkModule_HomeApiServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));

  }

  @Override
  public AppDatabase appDatabase() {
    // Each accessor returns the kept instance, building it and everything it depends on during the
    // first call.
    return appDatabaseProvider.get();
  }

  @Override
  public Context context() {
    return providesContextProvider.get();
  }

  @Override
  public RequestManager glideRequestManager() {
    return providesGlideProvider.get();
  }

  @Override
  public HomeCallApiService homeApiService() {
    return homeApiServiceProvider.get();
  }

  @Override
  public Retrofit retrofit() {
    return providesRetrofitProvider.get();
  }

  @Override
  public Scheduler scheduler() {
    return schedulerProvider.get();
  }

  @Override
  public AppPreferences sharedPreferences() {
    return providesSharedPreferencesProvider.get();
  }

  /**
   * Collects the modules, and any setter may be skipped except appModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private MediaModule mediaModule;

    private StorageModule storageModule;

    private Builder() {}

    public AppComponent build() {
      // A missing AppModule fails here with an IllegalStateException whose message is the class's
      // canonical name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Modules that were not supplied are created with their no-argument constructors.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (mediaModule == null) {
        this.mediaModule = new MediaModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws NullPointerException at once, not later at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder mediaModule(MediaModule mediaModule) {
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }
  }
}
