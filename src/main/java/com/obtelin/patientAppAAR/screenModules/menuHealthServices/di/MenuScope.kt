/*
 * Dagger scope that ties a binding to one instance per MenuComponent.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MenuScope
