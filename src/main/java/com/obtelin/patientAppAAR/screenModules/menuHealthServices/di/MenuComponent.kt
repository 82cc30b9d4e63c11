/*
 * Dagger component for the menu health-services scope. It depends on AppComponent, so app-wide
 * bindings are available next to those declared in MenuModule. It exposes a few objects to
 * dependent code and injects two home-screen fragments.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di

import com.bumptech.glide.RequestManager
import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.view.DoctorsListFragment
import com.obtelin.patientAppAAR.screenModules.home.view.LocationFragment
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.MenuApiService

import dagger.Component

@MenuScope
@Component(dependencies = [AppComponent::class], modules = [MenuModule::class])
interface MenuComponent {
    /**
     * Provision methods such as these fail at Dagger build time unless the type can be resolved
     * from MenuModule or AppComponent.
     */
    fun requestManager(): RequestManager
    fun menuApiService(): MenuApiService
    fun scheduler(): Scheduler

    fun inject(doctorsListFragment: DoctorsListFragment)
    fun inject(locationFragment: LocationFragment)
}
