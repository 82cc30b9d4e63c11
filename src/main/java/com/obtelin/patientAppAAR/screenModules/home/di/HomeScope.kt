/*
 * Marks bindings cached once per HomeComponent, until HomeComponentManager drops it.
 */
package com.obtelin.patientAppAAR.screenModules.home.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class HomeScope
