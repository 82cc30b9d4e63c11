package com.obtelin.patientAppAAR.networking

import android.os.Looper
import androidx.core.content.FileProvider
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponentManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PatientServer
import java.time.Duration

/** Starts the stand-in patient server on 127.0.0.1 and points the app (a fresh app graph) at it. */
object StandIn {
    fun start(): PatientServer {
        val server = PatientServer().start(0)
        Constants.AppUrl.API_BASE_URL = server.baseUrl()
        Constants.AppUrl.REGISTRATION_CONFIG_URL = server.baseUrl()
        Constants.AppUrl.CONFIG_URL = server.baseUrl()
        App.mContext = RuntimeEnvironment.getApplication()
        App.appComponent = DaggerAppComponent.builder().appModule(AppModule(App.mContext!!)).build()
        // the library and menu graphs are kept between screens; a test starts without them
        LibraryComponentManager.destroyLibraryComponent()
        MenuComponentManager.destroyMenuComponent()
        // FileProvider keeps the folders it resolved in a static cache; each test has new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        return server
    }

    /** Runs the main looper (moving its clock by [step]) until [value] gives a non-null result. */
    fun <T> waitFor(step: Duration = Duration.ZERO, value: () -> T?): T {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
