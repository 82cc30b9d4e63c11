/*
 * Application subclass that sets up process-wide services once in onCreate and exposes them
 * through companion fields. Order matters: crash reporting and the logger start first, then initDI
 * builds the Dagger AppComponent, and initSyncManager reads that component's shared preferences,
 * so appComponent must be set before it runs. mContext is assigned after these steps, then
 * Restring and the broadcast receiver are set up.
 */
package com.obtelin.patientAppAAR.application

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.analytics.FirebaseAnalytics
import com.ice.restring.Restring
import com.ice.restring.RestringConfig
import com.obtelin.patientAppAAR.commons.MyReceiver
import com.obtelin.patientAppAAR.commons.utils.AppLogger
import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.networking.dataSynk.SynkManager
import io.fabric.sdk.android.Fabric

class App : Application() {

    companion object {
        /**
         * lateinit: reading this before initDI runs throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
        /**
         * Null until onCreate assigns the application context.
         */
        var mContext: Context? = null
        var appLogger = AppLogger

    }


    private fun initCrashlytics() {
        // The Crashlytics core is built with disabled(false), so reporting is on; the analytics
        // instance is then handed to the logger.
        Fabric.with(this, Answers(), Crashlytics.Builder().core(CrashlyticsCore.Builder().disabled(false).build()).build())
        appLogger.initialise(FirebaseAnalytics.getInstance(this))
    }

    private fun initDI() {
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
    }

    private fun initStetho() {
    }

    private fun initSyncManager() {
        SynkManager.init(appComponent.sharedPreferences())
    }

    override fun onCreate() {
        super.onCreate()
        initCrashlytics()
        appLogger.v("onCreate", this)
        initDI()
        initStetho()
        initSyncManager()
        mContext = applicationContext

        Restring.init(mContext, RestringConfig.Builder().persist(false).build())
        val br = MyReceiver()
        val filter = IntentFilter("Obtelin")
        // Registered on the application context, so it lasts for the process and only receives the
        // "Obtelin" action.
        applicationContext.registerReceiver(br, filter)
        // Keeps the registered instance reachable through MyReceiver's companion field.
        MyReceiver.registeredReceiver = br
    }
}
