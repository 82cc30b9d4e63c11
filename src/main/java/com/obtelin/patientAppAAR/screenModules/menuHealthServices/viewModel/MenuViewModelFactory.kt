/*
 * Lets the lifecycle library build MenuViewModel, giving each instance the same preferences,
 * repository and disposable container this factory holds.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract

import io.reactivex.disposables.CompositeDisposable

class MenuViewModelFactory(
    private val appPreferences: AppPreferences,
    private val repository: MenuDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and a MenuViewModel is returned through an unchecked cast, so the
     * factory must only be asked for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MenuViewModel(
            appPreferences,
            repository,
            compositeDisposable
        ) as T
    }
}
