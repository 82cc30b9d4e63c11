package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import androidx.lifecycle.ViewModelProviders

import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragmentViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel

/**
 * The profile screen (view, edit, add a member, change the photo; arguments "istype" and
 * "patientId") of the library module: home.view.ProfileFragment run through the library graph.
 * ProfileFragment_MembersInjector sets the inherited viewModelFactory (a LibraryViewModelFactory)
 * and glideRequestManager.
 */
class ProfileFragment : com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment() {
    override val viewModel: ProfileFragmentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[LibraryViewModel::class.java]
    }
    override val homeActivity: Class<*> = HomeActivityNewLibraryModule::class.java
    override fun inject() {
        ProfileFragmentLibraryComponentProvider().inject(this)
    }
}
