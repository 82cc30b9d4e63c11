/*
 * Keeps one lazily built MobileRegistrationComponent wired to App.appComponent and returns the
 * cached one on every call. Once it is destroyed, the next call builds a fresh component with
 * fresh scoped objects.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di

import com.obtelin.patientAppAAR.application.App

import javax.inject.Singleton

@Singleton
object RegistrationComponentManager {

    private var mobileRegistrationComponent: MobileRegistrationComponent? = null

    fun mobileRegistrationComponent(): MobileRegistrationComponent {
        return mobileRegistrationComponent ?: DaggerMobileRegistrationComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .also { mobileRegistrationComponent = it }
    }

    /**
     * Only the reference is dropped here. Objects already injected from the old component keep
     * living in their holders.
     */
    fun destroyMobileRegistrationComponent() {
        mobileRegistrationComponent = null
    }
}
