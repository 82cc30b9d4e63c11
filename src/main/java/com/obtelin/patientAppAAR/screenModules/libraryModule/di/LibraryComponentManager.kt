package com.obtelin.patientAppAAR.screenModules.libraryModule.di

import com.obtelin.patientAppAAR.application.App

import javax.inject.Singleton

import kotlin.TypeCastException

@Singleton
object LibraryComponentManager {
    private var libraryComponent: LibraryComponent? = null

    /**
     * Builds lazily and then reuses one instance. There is no locking, so concurrent first calls
     * can build separate graphs.
     */
    fun libraryComponent(): LibraryComponent {
        if (libraryComponent == null)
            libraryComponent = DaggerLibraryComponent.builder().appComponent(App.appComponent).build()
        return libraryComponent ?: throw TypeCastException("null cannot be cast to non-null type com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent")
    }

    /**
     * The next libraryComponent() call builds a fresh graph with new scoped instances.
     */
    fun destroyLibraryComponent() {
        libraryComponent = null
    }


}
