/*
 * Declares the Dagger graph for the home screens: it builds HomeModule's bindings under HomeScope
 * and takes Retrofit and the other inputs HomeModule does not provide from AppComponent. The
 * inject methods fill @Inject members of the home activity and fragments, and the two provision
 * methods hand Scheduler and HomeApiService to whoever holds the component.
 */
package com.obtelin.patientAppAAR.screenModules.home.di

import com.obtelin.patientAppAAR.di.component.AppComponent
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.help.HelpFragment
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeApiService
import com.obtelin.patientAppAAR.screenModules.home.view.ConsultationFragment
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.home.view.PatientlistFragment
import com.obtelin.patientAppAAR.screenModules.home.view.PreConsultFragment
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardFragment
import com.obtelin.patientAppAAR.screenModules.home.view.ReportHazardList
import dagger.Component

@HomeScope
@Component(
    modules = [HomeModule::class], dependencies = [AppComponent::class]
)
interface HomeComponent {

    fun scheduler(): Scheduler

    fun homeApiService(): HomeApiService

    fun inject(homeActivityNew: HomeActivityNew)

    fun inject(preConsultFragment: PreConsultFragment)

    fun inject(reportHazardFragment: ReportHazardFragment)

    fun inject(reportHazardList: ReportHazardList)

    fun inject(consultationFragment: ConsultationFragment)

    fun inject(patientListFragment: PatientlistFragment)

    fun inject(profileFragment: ProfileFragment)

    fun inject(helpFragment: HelpFragment)

    /**
     * The Companion overloads inject into companion objects, so those fields are filled once and
     * shared by every instance of that fragment, not set per fragment.
     */
    fun inject(profileFragment: ProfileFragment.Companion)

    fun inject(consultationFragment: ConsultationFragment.Companion)

    fun inject(fragment: PreConsultFragment.Companion)

}
