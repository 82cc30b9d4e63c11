/*
 * Supplies the Context given to its constructor under two bindings, plus one singleton Scheduler.
 */
package com.obtelin.patientAppAAR.di.module

import android.content.Context
import com.obtelin.patientAppAAR.networking.AppScheduler
import com.obtelin.patientAppAAR.networking.Scheduler
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule(val context: Context) {

    /**
     * The qualified application context, which StorageModule asks for so its singletons don't keep
     * the constructor's context.
     */
    @Provides
    @Singleton
    @Named("app")
    fun providesAppContext(): Context = context.applicationContext

    @Provides
    @Singleton
    fun providesContext(): Context = context


    @Provides
    @Singleton
    fun scheduler(): Scheduler = AppScheduler()


}
