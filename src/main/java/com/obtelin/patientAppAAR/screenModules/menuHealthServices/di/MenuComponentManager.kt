/*
 * Keeps one lazily built MenuComponent so callers share a single menu scope until
 * destroyMenuComponent drops it, after which the next call builds a fresh one; App.appComponent
 * must already be set.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di

import com.obtelin.patientAppAAR.application.App

import javax.inject.Singleton

@Singleton
object MenuComponentManager {
    private var menuComponent: MenuComponent? = null

    fun menuComponent(): MenuComponent = menuComponent ?: DaggerMenuComponent.builder()
        .appComponent(App.appComponent)
        .build()
        .also { menuComponent = it }

    fun destroyMenuComponent() {
        menuComponent = null
    }
}
