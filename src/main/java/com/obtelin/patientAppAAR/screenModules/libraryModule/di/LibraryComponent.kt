package com.obtelin.patientAppAAR.screenModules.libraryModule.di

import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.LibraryApiService
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ConsultationFragment1
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DoctorsListFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.MentalHealthFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PatientlistFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PreConsultFragmentLibraryModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.ProfileFragment

import dagger.Component

/**
 * Depends on AppComponent, so bindings missing from LibraryModule, such as Scheduler, must be
 * exposed by AppComponent.
 */
@LibraryScope
@Component(dependencies = [AppComponent::class], modules = [LibraryModule::class])
interface LibraryComponent {

    fun scheduler(): Scheduler
    fun libraryApiService(): LibraryApiService

    /**
     * Dagger injects members based on the declared parameter type. Each screen needs its own
     * overload, and a subclass passed in gets only the members of the declared type.
     */
    fun inject(preConsultFragmentLibraryModule: PreConsultFragmentLibraryModule)
    fun inject(doctorsListFragment: DoctorsListFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(consultationFragment: ConsultationFragment1)
    fun inject(homeActivityNew: HomeActivityNewLibraryModule)
    fun inject(obtelin: Obtelin)
    fun inject(patientlistFragment: PatientlistFragment)
    fun inject(mentalHealthFragment: MentalHealthFragment)
    fun inject(documentListFragment: DocumentListFragment)


}
