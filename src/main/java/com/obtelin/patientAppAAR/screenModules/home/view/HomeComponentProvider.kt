/*
 * A singleton function object that returns HomeComponentManager.homeComponent() on each call, so
 * it can go wherever a () -> HomeComponent supplier is expected.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager

internal object HomeComponentProvider : () -> HomeComponent {
    override fun invoke(): HomeComponent = HomeComponentManager.homeComponent()
}
