/*
 * Assembles the registration repository from five inputs: app preferences, local and remote data
 * sources, a scheduler and a CompositeDisposable. Each input comes from its own provider, read
 * once per get() and forwarded in a fixed order to proxyRegistrationRepo, which calls the module's
 * registrationRepo and rejects a null result with a NullPointerException. Because the local and
 * remote providers may themselves build service, database and scheduler objects, one get() here
 * can trigger that whole chain the first time it runs. The factory stores only providers, never a
 * repository, so it returns whatever the module returns on each call.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di;

import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.networking.Scheduler;
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MobileRegistrationModule_RegistrationRepoFactory
    implements Factory<RegistrationDataContract.Repository> {
  private final MobileRegistrationModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<RegistrationDataContract.Local> localProvider;

  private final Provider<RegistrationDataContract.Remote> remoteProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public MobileRegistrationModule_RegistrationRepoFactory(
      MobileRegistrationModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<RegistrationDataContract.Local> localProvider,
      Provider<RegistrationDataContract.Remote> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  /**
   * Providers are read left to right, so preferences are fetched before the data sources and the
   * disposable last; a failure in an earlier provider stops later ones from being queried.
   */
  @Override
  public RegistrationDataContract.Repository get() {
    return proxyRegistrationRepo(
        module,
        appPreferencesProvider.get(),
        localProvider.get(),
        remoteProvider.get(),
        schedulerProvider.get(),
        compositeDisposableProvider.get());
  }

  /**
   * Only binds the providers; nothing is fetched until get().
   */
  public static MobileRegistrationModule_RegistrationRepoFactory create(
      MobileRegistrationModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<RegistrationDataContract.Local> localProvider,
      Provider<RegistrationDataContract.Remote> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new MobileRegistrationModule_RegistrationRepoFactory(
        module,
        appPreferencesProvider,
        localProvider,
        remoteProvider,
        schedulerProvider,
        compositeDisposableProvider);
  }

  /**
   * Parameter order mirrors registrationRepo(appPreferences, local, remote, scheduler,
   * compositeDisposable), so callers passing values directly must keep that order.
   */
  public static RegistrationDataContract.Repository proxyRegistrationRepo(
      MobileRegistrationModule instance,
      AppPreferences appPreferences,
      RegistrationDataContract.Local local,
      RegistrationDataContract.Remote remote,
      Scheduler scheduler,
      CompositeDisposable compositeDisposable) {
    return Preconditions.checkNotNull(
        instance.registrationRepo(appPreferences, local, remote, scheduler, compositeDisposable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
