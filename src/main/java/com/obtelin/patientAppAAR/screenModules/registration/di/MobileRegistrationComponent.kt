/*
 * Dagger component for the registration screens, built on top of AppComponent. Its module can draw
 * only on what AppComponent exposes, and it injects PermissionActivity and SplashScreenActivity.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di

import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationService
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity

import dagger.Component

@MobileRegistrationScope
@Component(modules = [MobileRegistrationModule::class], dependencies = [AppComponent::class])
interface MobileRegistrationComponent {

    fun inject(permissionActivity: PermissionActivity)
    /**
     * Callers can pull these two scoped objects straight from the component without field
     * injection.
     */
    fun scheduler(): Scheduler
    fun registrationService(): RegistrationService
    fun inject(splashScreenActivity: SplashScreenActivity)

}
