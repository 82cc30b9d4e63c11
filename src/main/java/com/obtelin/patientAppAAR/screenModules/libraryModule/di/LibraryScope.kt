package com.obtelin.patientAppAAR.screenModules.libraryModule.di

import javax.inject.Scope

/**
 * Tied to one LibraryComponent instance, as cached by LibraryComponentManager.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LibraryScope
