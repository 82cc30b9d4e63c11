package com.obtelin.patientAppAAR.screenModules.libraryModule.di

import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.di.module.NetworkModule
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryRepository
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.local.LibraryLocalData
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryApiService
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryRemoteData
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory

import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import retrofit2.Retrofit

@dagger.Module
class LibraryModule {




    /**
     * The repository and the view model factory receive this same instance, so disposing it clears
     * the subscriptions of both.
     */
    @LibraryScope
    @Provides
    fun compositeDisposable(): CompositeDisposable {
        return CompositeDisposable()
    }



    @LibraryScope
    @Provides
    fun libraryApiService(retrofit: Retrofit): LibraryApiService {

        // the configured builder is never built; the service comes from the injected Retrofit
        retrofit.newBuilder().baseUrl(App.appComponent.sharedPreferences().appUrl).client(
            NetworkModule().unsafeOkHttpClient)
        // The base URL and client are whatever the injected Retrofit was configured with.
        return retrofit.create(LibraryApiService::class.java)
    }

    @LibraryScope
    @Provides
    fun libraryLocalData(appDatabase: AppDatabase, scheduler: Scheduler): LibraryDataContract.Local {
        return LibraryLocalData(appDatabase, scheduler)
    }
    @LibraryScope
    @Provides
    fun libraryRemoteData(libraryApiService: LibraryApiService): LibraryDataContract.Remote {
        return LibraryRemoteData(libraryApiService)
    }
    /**
     * Receives the scoped local and remote sources, so the whole component shares one repository.
     */
    @LibraryScope
    @Provides
    fun libraryRepo(
        appPreferences: AppPreferences,
        local: LibraryDataContract.Local,
        remote: LibraryDataContract.Remote,
        scheduler: Scheduler,
        compositeDisposable: CompositeDisposable
    ): LibraryDataContract.Repository {
        return LibraryRepository(
            appPreferences,
            local,
            remote,
            scheduler,
            compositeDisposable
        )
    }
    /**
     * The factory gets the same scoped repository and disposable that the repository itself uses.
     */
    @LibraryScope
    @Provides
    fun libraryViewModelFactory(
        appPreferences: AppPreferences,
        repository: LibraryDataContract.Repository,
        compositeDisposable: CompositeDisposable
    ): LibraryViewModelFactory {
        return LibraryViewModelFactory(
            appPreferences,
            repository,
            compositeDisposable
        )
    }
}
