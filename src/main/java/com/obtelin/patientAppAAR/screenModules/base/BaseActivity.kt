/*
 * Gives each screen that extends it shared start-up and language handling. attachBaseContext
 * stores the incoming context and runs initApp, which builds the Dagger component into
 * App.appComponent, sets up SynkManager and Restring, and re-registers MyReceiver. If shared
 * preferences hold a saved locale, it then swaps in a context set to that locale and wraps it with
 * Restring. applyOverrideConfiguration patches the same locale in on API 21 to 25, and after
 * creation the up arrow closes the screen.
 */
package com.obtelin.patientAppAAR.screenModules.base

import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.ice.restring.Restring
import com.ice.restring.RestringConfig
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.MyReceiver
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.networking.dataSynk.SynkManager
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    private var rootView: View? = null
    var primaryBaseContext: Context? = null

    /**
     * Order matters: App.mContext is set before initDI reads it, and initDI must finish before
     * initSyncManager and Restring.init read App.appComponent. This runs on every
     * attachBaseContext, so each new activity rebuilds the component.
     */
    private fun initApp() {
        App.mContext = primaryBaseContext?.applicationContext
        initDI()
        initStetho()
        initSyncManager()
        Restring.init(
            App.appComponent.context(),
            RestringConfig.Builder().persist(false).build()
        )
        val myReceiver = MyReceiver()
        // Only broadcasts with this action reach MyReceiver, the "Obtelin" action the rest of the app uses.
        val intentFilter = IntentFilter("Obtelin")
        // Unregister first so the receiver is never registered twice
        try {
            MyReceiver.registeredReceiver?.let { primaryBaseContext?.applicationContext?.unregisterReceiver(it) }
        } catch (e: Exception) {
            // A failed unregister is only logged, so the new receiver is still registered below.
            e.printStackTrace()
        }
        primaryBaseContext?.applicationContext?.registerReceiver(myReceiver, intentFilter)
        // Kept in the static slot so the next activity's initApp can unregister it first.
        MyReceiver.registeredReceiver = myReceiver
    }

    private fun initDI() {
        // A null App.mContext makes the !! throw NullPointerException here.
        App.appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(App.mContext!!))
            .build()
    }

    private fun initStetho() {
    }

    private fun initSyncManager() {
        SynkManager.init(App.appComponent.sharedPreferences())
    }

    abstract fun setUpRootView()

    /**
     * Writes the saved locale into the given configuration in place; a saved value of "fr" becomes
     * Locale("fr") as both the JVM default and the configuration locale.
     */
    private fun setLocale(configuration: Configuration) {
        val locale =
            Locale(App.appComponent.sharedPreferences().savedLocale)
        Locale.setDefault(locale)
        val dm: DisplayMetrics = resources.displayMetrics //Get display metrics of screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        if (Build.VERSION.SDK_INT > 24) {
            applicationContext.createConfigurationContext(configuration)
        } else {
            resources.updateConfiguration(configuration, dm)
        }
    }

    private fun updateBaseContextLocale(context: Context): Context? {
        val locale =
            Locale(App.appComponent.sharedPreferences().savedLocale)
        Locale.setDefault(locale)
        // API N and above get a new configuration context, while older versions have their
        // resources changed in place and get the same context back.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else {
            updateResourcesLocaleLegacy(context, locale)
        }
    }

    private fun updateResourcesLocale(context: Context, locale: Locale): Context? {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        val dm: DisplayMetrics = context.resources.displayMetrics //Get display metrics of screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            context.resources.updateConfiguration(configuration, dm)
        }
        return context
    }

    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context? {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    protected fun setHomeButtonEnabled(enabled: Boolean) {
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Only API 21 through 25 with a non-null configuration get the saved locale patched in
        // before the framework applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && overrideConfiguration != null) {
            setLocale(overrideConfiguration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBaseContext: Context) {
        primaryBaseContext = newBaseContext
        initApp()
        // An empty saved locale keeps the incoming context, and a null result from
        // updateBaseContextLocale falls back to it too.
        val localeContext = if (App.appComponent.sharedPreferences()
                .savedLocale != ""
        ) updateBaseContextLocale(newBaseContext) ?: newBaseContext else newBaseContext
        // Restring wraps the locale-adjusted context, so string lookups go through Restring over
        // the chosen language.
        super.attachBaseContext(Restring.wrapContext(localeContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes this activity instead of going to a parent, and the item still
        // reaches the superclass.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
