/*
 * Builds the singleton Room database and the AppPreferences wrapper, both from the application
 * context.
 */
package com.obtelin.patientAppAAR.di.module

import android.content.Context
import androidx.room.Room
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class StorageModule {

    @Provides
    @Singleton
    fun appDatabase(@Named("app") context: Context) = Room.databaseBuilder(context, AppDatabase::class.java,
            "obtelin_db")
            .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_5_6,
                    AppDatabase.MIGRATION_6_7,
                    AppDatabase.MIGRATION_7_8,
                    AppDatabase.MIGRATION_8_9,
                    AppDatabase.MIGRATION_9_10)

            .build()

    @Provides
    @Singleton
    fun providesSharedPreferences(@Named("app")  context: Context) = AppPreferences(context)

}
