/*
 * Keeps one ProfileComponent alive across calls, building it lazily from App.appComponent and
 * discarding it on request so the next access builds fresh profile-scoped instances.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di

import com.obtelin.patientAppAAR.application.App
import javax.inject.Singleton

@Singleton
object ProfileComponentManager {
    private var profileComponent: ProfileComponent? = null
    fun profileComponent(): ProfileComponent {
        if (profileComponent == null) {
            profileComponent = DaggerProfileComponent
                    .builder()
                    .appComponent(App.appComponent)
                    .build()
        }
        return profileComponent!!
    }

    fun destroyProfileComponent() {
        profileComponent = null
    }
}
