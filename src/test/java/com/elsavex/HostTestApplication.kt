package com.elsavex

import android.content.pm.Signature
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host app as the tests run it, with what a device gives an installed app and Robolectric
 * doesn't: a signing certificate, a native library folder (SoLoader needs one), Firebase
 * started by its init provider before the application, and a default handler of uncaught
 * exceptions (the SDK chains to it).
 */
open class HostTestApplication : MainApplication() {
    override fun onCreate() {
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures =
            arrayOf(Signature(ByteArray(32) { it.toByte() }))
        applicationInfo.nativeLibraryDir = File(cacheDir, "lib").apply { mkdirs() }.path
        FirebaseApp.initializeApp(this)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("$thread: $error") }
        }
        super.onCreate()
    }
}
