/*
 * Supplies the menu feature's object graph to Dagger: a Retrofit-made API service, local and
 * remote data sources, a repository combining them, and a view-model factory. Every binding is
 * @MenuScope, so within one MenuComponent each is created once and then reused. AppPreferences,
 * AppDatabase, Scheduler and Retrofit are not provided here and must resolve through the
 * component's dependencies.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuRepository
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.local.MenuLocalData
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuApiService
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuRemoteData
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import retrofit2.Retrofit

@Module
class MenuModule {

    @MenuScope
    @Provides
    fun menuApiService(retrofit: Retrofit): MenuApiService {
        // Retrofit generates the implementation from the annotated interface; because of the
        // scope, one instance serves the whole component.
        return retrofit.create(MenuApiService::class.java)
    }

    @MenuScope
    @Provides
    fun menuLocalData(appDatabase: AppDatabase, scheduler: Scheduler): MenuDataContract.Local {
        return MenuLocalData(appDatabase, scheduler)
    }

    @MenuScope
    @Provides
    fun menuRemoteData(menuApiService: MenuApiService): MenuDataContract.Remote {
        return MenuRemoteData(menuApiService)
    }

    @MenuScope
    @Provides
    fun menuRepo(
        appPreferences: AppPreferences,
        local: MenuDataContract.Local,
        remote: MenuDataContract.Remote,
        scheduler: Scheduler,
        compositeDisposable: CompositeDisposable
    ): MenuRepository {
        // Bound under its concrete type rather than MenuDataContract.Repository, so injection
        // points must ask for MenuRepository itself.
        return MenuRepository(
            appPreferences,
            local,
            remote,
            scheduler,
            compositeDisposable
        )
    }

    @MenuScope
    @Provides
    fun menuViewModelFactory(
        appPreferences: AppPreferences,
        menuRepository: MenuRepository,
        compositeDisposable: CompositeDisposable
    ): MenuViewModelFactory {
        // Receives the same scoped MenuRepository that the fragments' other consumers get, not a
        // second copy.
        return MenuViewModelFactory(
            appPreferences,
            menuRepository,
            compositeDisposable
        )
    }

    @MenuScope
    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()
}
