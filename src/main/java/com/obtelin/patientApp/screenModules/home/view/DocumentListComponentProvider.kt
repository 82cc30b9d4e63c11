/*
 * Singleton function object that fetches the library component from LibraryComponentManager on
 * each call, usable wherever a () -> LibraryComponent supplier is expected.
 */
package com.obtelin.patientApp.screenModules.home.view

import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager

internal object DocumentListComponentProvider : Function0<LibraryComponent> {
  override fun invoke(): com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent =
      LibraryComponentManager.libraryComponent()
}
