/*
 * Scope annotation tying profile objects to one ProfileComponent instance's lifetime.
 */
package com.obtelin.patientAppAAR.screenModules.profile.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileScope
