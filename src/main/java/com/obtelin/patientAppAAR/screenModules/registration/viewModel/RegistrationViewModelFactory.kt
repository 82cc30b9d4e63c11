/*
 * Creates RegistrationViewModel instances for ViewModelProvider, passing along the preferences,
 * repository and composite disposable this factory was built with.
 */
package com.obtelin.patientAppAAR.screenModules.registration.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract
import io.reactivex.disposables.CompositeDisposable

class RegistrationViewModelFactory(private val appPreferences: AppPreferences,
                                   private val repository: RegistrationDataContract.Repository,
                                   private val compositeDisposable: CompositeDisposable) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a RegistrationViewModel for any requested modelClass, cast unchecked to T. Each
        // instance it creates shares the same compositeDisposable.
        return RegistrationViewModel(appPreferences, repository, compositeDisposable) as T
    }
}
