/*
 * Dagger singleton graph built from the app, network, storage and media modules. Its provision
 * methods let callers pull preferences, the Room database, a Context, the scheduler, Retrofit, the
 * home API service and Glide's request manager out of one shared graph.
 */
package com.obtelin.patientAppAAR.di.component

import android.content.Context
import com.bumptech.glide.RequestManager
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.di.module.MediaModule
import com.obtelin.patientAppAAR.di.module.NetworkModule
import com.obtelin.patientAppAAR.di.module.StorageModule
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeCallApiService
import dagger.Component
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, StorageModule::class, MediaModule::class])
interface AppComponent {
    //provisions
    fun sharedPreferences(): AppPreferences

    fun appDatabase(): AppDatabase


    fun context(): Context

    fun scheduler(): Scheduler

    fun retrofit(): Retrofit

    fun homeApiService(): HomeCallApiService

    fun glideRequestManager(): RequestManager
}
