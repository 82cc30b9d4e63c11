package com.elsavex

import java.io.File

/**
 * The host app as the tests run it: Robolectric leaves ApplicationInfo.nativeLibraryDir empty,
 * which SoLoader needs, so it points at an empty folder before MainApplication starts.
 */
class HostTestApplication : MainApplication() {
    override fun onCreate() {
        applicationInfo.nativeLibraryDir = File(cacheDir, "lib").apply { mkdirs() }.path
        super.onCreate()
    }
}
