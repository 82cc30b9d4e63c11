/*
 * A singleton function object returning MenuComponentManager.menuComponent() on each invocation,
 * usable wherever a () -> MenuComponent supplier is expected.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponent
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponentManager

internal object LocationComponentProvider : () -> MenuComponent {
    override fun invoke(): MenuComponent = MenuComponentManager.menuComponent()
}
