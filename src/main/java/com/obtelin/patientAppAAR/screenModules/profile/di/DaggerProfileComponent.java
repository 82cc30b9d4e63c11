/*
 * Builds the profile screen's dependency graph on top of an application-level AppComponent. A
 * Builder collects a ProfileModule, which gets a default when absent, and a required AppComponent.
 * initialize then wires a Retrofit provider that reads from AppComponent into a cached factory for
 * ProfileApiService. Glide RequestManager and Scheduler are forwarded straight from AppComponent
 * on every call, while the API service is created once per component and then reused.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di;

import com.bumptech.glide.RequestManager;
import com.obtelin.patientAppAAR.di.component.AppComponent;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileApiService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerProfileComponent implements ProfileComponent {
  private Provider<ProfileApiService> profileApiServiceProvider;

  /**
   * Kept so requestManager and scheduler can forward to it; it is never null because build refuses
   * to construct the component without it.
   */
  private AppComponent appComponent;

  private RetrofitProvider retrofitProvider;

  private DaggerProfileComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck memoizes the factory, so the first profileApiService call asks Retrofit for the
    // service and later calls return that same instance; without the wrapper each call would build
    // a new service.
    this.profileApiServiceProvider = DoubleCheck.provider(ProfileModule_ProfileApiServiceFactory.create(builder.profileModule, retrofitProvider));
  }

  @Override
  public RequestManager requestManager() {
    // A null from AppComponent becomes a NullPointerException with the message below, instead of
    // reaching callers that assume a value.
    return Preconditions.checkNotNull(appComponent.glideRequestManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Scheduler scheduler() {
    return Preconditions.checkNotNull(appComponent.scheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ProfileApiService profileApiService() {
    return profileApiServiceProvider.get();
  }

  public static final class Builder {
    private ProfileModule profileModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public ProfileComponent build() {
      // Callers may leave the module out; an absent one is replaced with a fresh default before
      // the component is constructed.
      if (profileModule == null) {
        this.profileModule = new ProfileModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProfileComponent(this);
    }

    public Builder profileModule(ProfileModule profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Queries AppComponent on every get rather than holding a Retrofit instance; because its only
   * user here sits behind DoubleCheck, this runs once per component.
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
}
