/*
 * Supplies the LibraryComponent as a function object, fetching it from LibraryComponentManager on
 * every invocation.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager

internal object ProfileFragmentLibraryComponentProvider: () -> LibraryComponent {

    override fun invoke(): LibraryComponent {
        return LibraryComponentManager.libraryComponent()
    }
}
