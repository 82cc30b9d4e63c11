/*
 * Lets ViewModelProvider build a ProfileViewModel from the given preferences, repository and
 * disposable. modelClass is ignored and the result is cast unchecked, so a request for any other
 * class still gets a ProfileViewModel.
 */
package com.obtelin.patientAppAAR.screenModules.profile.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract

import io.reactivex.disposables.CompositeDisposable

class ProfileViewModelFactory(
    private val appPreferences: AppPreferences,
    private val repository: ProfileDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(appPreferences, repository, compositeDisposable) as T
    }
}
