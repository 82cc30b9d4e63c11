package com.obtelin.patientAppAAR.screenModules.home.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract

import io.reactivex.disposables.CompositeDisposable

/**
 * Every ViewModel this factory creates shares the injected CompositeDisposable.
 */
class HomeViewModelFactory(
    private val appPreferences: AppPreferences,
    private val repository: HomeDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) :
    ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds HomeViewModel. Asking for another type fails with a
     * ClassCastException at the caller.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(
            appPreferences,
            repository,
            compositeDisposable
        ) as T
    }
}
