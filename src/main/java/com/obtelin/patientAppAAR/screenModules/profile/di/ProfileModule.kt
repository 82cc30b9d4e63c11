/*
 * Supplies the profile feature's objects to ProfileComponent: the Retrofit API service, local and
 * remote data sources, the repository combining them and the view model factory. Every provider is
 * ProfileScope, so each component builds at most one of each and reuses it. Retrofit, AppDatabase,
 * AppPreferences and Scheduler are not provided here and must be resolvable through the
 * AppComponent dependency.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileRepository
import com.obtelin.patientAppAAR.screenModules.profile.model.local.ProfileLocalData
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileApiService
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileRemoteData
import com.obtelin.patientAppAAR.screenModules.profile.viewModel.ProfileViewModelFactory
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Retrofit

@Module
class ProfileModule {

    /**
     * Because this is scoped, the repository and the view model factory receive the same
     * CompositeDisposable, so clearing or disposing it affects every subscription either of them
     * has added.
     */
    @ProfileScope
    @Provides
    fun compositeDisposable(): CompositeDisposable{
        return CompositeDisposable()
    }

    @ProfileScope
    @Provides
    fun profileApiService(retrofit: Retrofit): ProfileApiService {
        return retrofit.create(ProfileApiService::class.java)
    }


    @ProfileScope
    @Provides
    fun profileLocalData(appDatabase: AppDatabase,scheduler: Scheduler):ProfileDataContract.Local{
        return ProfileLocalData(appDatabase, scheduler)
    }
    @ProfileScope
    @Provides
    fun remoteData(profileApiService: ProfileApiService): ProfileDataContract.Remote {
        return ProfileRemoteData(profileApiService)
    }
    @ProfileScope
    @Provides
    fun profileRepo(appPreferences: AppPreferences, local: ProfileDataContract.Local, remote: ProfileDataContract.Remote, scheduler: Scheduler,
                    compositeDisposable: CompositeDisposable):ProfileDataContract.Repository{
        return ProfileRepository(appPreferences,local,remote,scheduler,compositeDisposable)
    }

    @ProfileScope
    @Provides
    fun profileViewModelFactory(appPreferences: AppPreferences,repository: ProfileDataContract.Repository,compositeDisposable: CompositeDisposable):ProfileViewModelFactory{
        return ProfileViewModelFactory(appPreferences,repository,compositeDisposable)
    }
}
