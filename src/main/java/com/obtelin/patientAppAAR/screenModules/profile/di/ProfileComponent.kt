/*
 * Declares the Dagger component for the profile screens, built on AppComponent and ProfileModule,
 * whose provision methods let dependents pull the API service, scheduler and Glide RequestManager.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di

import com.bumptech.glide.RequestManager
import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileApiService
import dagger.Component

@ProfileScope
@Component(dependencies = [AppComponent::class], modules = [ProfileModule::class])
interface ProfileComponent {
    fun profileApiService(): ProfileApiService
    fun scheduler(): Scheduler
    fun requestManager():RequestManager
}
