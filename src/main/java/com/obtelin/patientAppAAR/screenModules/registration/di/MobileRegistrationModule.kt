/*
 * Dagger module that builds the registration data layer. The RegistrationService feeds the remote
 * source, and the AppDatabase and Scheduler feed the local source. Both sources, together with
 * AppPreferences and a CompositeDisposable, go into the repository, which then goes into the view
 * model factory. Every provider is @MobileRegistrationScope, so one component instance hands the
 * same object to every consumer. The AppDatabase, Retrofit, AppPreferences and Scheduler
 * parameters must be reachable through AppComponent.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di

import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.di.module.NetworkModule
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationRepository
import com.obtelin.patientAppAAR.screenModules.registration.model.local.RegistrationLocalData
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationRemoteData
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationService
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import retrofit2.Retrofit

@Module
class MobileRegistrationModule {

    /**
     * Because of the scope, the repository and the view model factory receive this same
     * CompositeDisposable. Clearing it from one side disposes subscriptions added by the other.
     */
    @MobileRegistrationScope
    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()

    @MobileRegistrationScope
    @Provides
    fun registrationLocalData(
        appDatabase: AppDatabase,
        scheduler: Scheduler
    ): RegistrationDataContract.Local =
        RegistrationLocalData(appDatabase, scheduler)

    @MobileRegistrationScope
    @Provides
    fun registrationRemoteData(registrationService: RegistrationService): RegistrationDataContract.Remote =
        RegistrationRemoteData(registrationService)

    /**
     * The Local and Remote parameters are satisfied by the two providers above, so the repository
     * is bound to those exact scoped instances.
     */
    @MobileRegistrationScope
    @Provides
    fun registrationRepo(
        appPreferences: AppPreferences,
        local: RegistrationDataContract.Local,
        remote: RegistrationDataContract.Remote,
        scheduler: Scheduler,
        compositeDisposable: CompositeDisposable
    ): RegistrationDataContract.Repository =
        RegistrationRepository(
            appPreferences,
            local,
            remote,
            scheduler,
            compositeDisposable
        )

    /**
     * The appUrl in shared preferences must be non-null whenever this provider runs, because the
     * !! throws a NullPointerException otherwise.
     */
    @MobileRegistrationScope
    @Provides
    fun registrationService(
        retrofit: Retrofit
    ): RegistrationService {
        // The configured builder is not used; the injected instance creates the service
        retrofit.newBuilder()
            .baseUrl(App.appComponent.sharedPreferences().appUrl!!)
            .client(NetworkModule().getUnsafeOkHttpClient())
        return retrofit.create(RegistrationService::class.java)
    }


    /**
     * The factory hands the scoped repository and disposable container to whichever view models it
     * creates.
     */
    @MobileRegistrationScope
    @Provides
    fun registrationViewModelFactory(
        appPreferences: AppPreferences,
        repository: RegistrationDataContract.Repository,
        compositeDisposable: CompositeDisposable
    ): RegistrationViewModelFactory =
        RegistrationViewModelFactory(
            appPreferences,
            repository,
            compositeDisposable
        )
}
