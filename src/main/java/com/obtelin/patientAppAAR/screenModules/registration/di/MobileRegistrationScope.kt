/*
 * Dagger scope that gives each annotated provider one instance per MobileRegistrationComponent.
 */
package com.obtelin.patientAppAAR.screenModules.registration.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class MobileRegistrationScope {
}
