/*
 * Builds LibraryViewModel instances for ViewModelProvider. Every call to create returns a new view
 * model that shares the preferences, repository and CompositeDisposable given to this factory.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract

import io.reactivex.disposables.CompositeDisposable

class LibraryViewModelFactory(
    private val appPreferences: AppPreferences,
    private val repository: LibraryDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LibraryViewModel(appPreferences, repository, compositeDisposable) as T
    }
}
