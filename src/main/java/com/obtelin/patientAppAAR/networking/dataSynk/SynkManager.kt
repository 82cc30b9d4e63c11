package com.obtelin.patientAppAAR.networking.dataSynk

import com.obtelin.patientAppAAR.application.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * Decides when cached content is due for a refresh from the server. The time of the last sync of
 * each key is kept in AppPreferences (saveSyncTime/getSynktime) as milliseconds.
 */
object SynkManager {

    private var preferences: AppPreferences? = null

    fun init(appPreferences: AppPreferences) {
        preferences = appPreferences
    }

    /**
     * True when the key was never synced or its last sync is older than the given interval; the
     * current time is then saved as the key's sync time.
     */
    fun shouldSync(key: String, interval: Int, unit: TimeUnit): Boolean {
        val prefs = preferences ?: return true
        val now = System.currentTimeMillis()
        val last = prefs.getSynktime(key, "0").toLongOrNull() ?: 0L
        if (now - last < unit.toMillis(interval.toLong())) return false
        prefs.saveSyncTime(key, now.toString())
        return true
    }
}
