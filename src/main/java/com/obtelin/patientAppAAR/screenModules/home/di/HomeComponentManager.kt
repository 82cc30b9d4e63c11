/*
 * Keeps one lazily built HomeComponent wired to App.appComponent, so all home screens share its
 * HomeScope instances until destroyHomeComponent drops it and the next homeComponent() call builds
 * a fresh graph.
 */
package com.obtelin.patientAppAAR.screenModules.home.di

import com.obtelin.patientAppAAR.application.App
import javax.inject.Singleton

@Singleton
object HomeComponentManager {

    private var homeComponent: HomeComponent? = null

    fun homeComponent(): HomeComponent {
        if (homeComponent == null) {
            homeComponent = DaggerHomeComponent.builder().appComponent(App.appComponent).build()
        }
        return homeComponent as HomeComponent
    }

    fun destroyHomeComponent(){
        homeComponent =null
    }

}
