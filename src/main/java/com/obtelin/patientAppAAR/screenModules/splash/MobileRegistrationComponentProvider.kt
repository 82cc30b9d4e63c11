/*
 * Exposes the mobile registration component as a no-argument function that asks
 * RegistrationComponentManager for it on each call.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import com.obtelin.patientAppAAR.screenModules.registration.di.MobileRegistrationComponent
import com.obtelin.patientAppAAR.screenModules.registration.di.RegistrationComponentManager

internal object MobileRegistrationComponentProvider : () -> MobileRegistrationComponent {
    override fun invoke() = RegistrationComponentManager.mobileRegistrationComponent()
}
