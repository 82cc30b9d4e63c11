/*
 * Supplies the home feature's data stack to HomeComponent. HomeApiService, created from the
 * injected Retrofit, feeds HomeRemoteData, and AppDatabase feeds HomeLocalData. Both are combined
 * with AppPreferences, Scheduler and a CompositeDisposable into HomeRepository, which goes into
 * HomeViewModelFactory. Every provider is @HomeScope, so each object is built at most once per
 * component, and every consumer in that component gets the same instance.
 */
package com.obtelin.patientAppAAR.screenModules.home.di

import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.di.module.NetworkModule
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract
import com.obtelin.patientAppAAR.screenModules.home.model.HomeRepository
import com.obtelin.patientAppAAR.screenModules.home.model.local.HomeLocalData
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeApiService
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeRemoteData
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Retrofit

@Module
class HomeModule {

    @HomeScope
    @Provides
    fun homeApiService(retrofit: Retrofit): HomeApiService {
        // The configured builder is never built; the injected retrofit instance is used as is.
        retrofit.newBuilder()
            .baseUrl(App.appComponent.sharedPreferences().appUrl)
            .client(NetworkModule().unsafeOkHttpClient)
        return retrofit.create(HomeApiService::class.java)
    }

    /**
     * Because this is scoped, HomeViewModelFactory and HomeRepository receive the same
     * CompositeDisposable, so clearing or disposing it from either side also ends subscriptions
     * the other one added.
     */
    @HomeScope
    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()

    @HomeScope
    @Provides
    fun homeViewModelFactory(
        appPreferences: AppPreferences,
        repository: HomeDataContract.Repository,
        compositeDisposable: CompositeDisposable
    ): HomeViewModelFactory = HomeViewModelFactory(appPreferences, repository, compositeDisposable)

    @HomeScope
    @Provides
    fun homeRepo(
        appPreferences: AppPreferences,
        local: HomeDataContract.Local,
        remote: HomeDataContract.Remote,
        scheduler: Scheduler,
        compositeDisposable: CompositeDisposable
    ): HomeDataContract.Repository {
        return HomeRepository(appPreferences, local, remote, scheduler, compositeDisposable)
    }

    @HomeScope
    @Provides
    fun homeLocalData(appDatabase: AppDatabase, scheduler: Scheduler): HomeDataContract.Local {
        return HomeLocalData(appDatabase, scheduler)
    }

    @HomeScope
    @Provides
    fun homeRemoteData(homeApiService: HomeApiService): HomeDataContract.Remote {
        return HomeRemoteData(homeApiService)
    }
}
