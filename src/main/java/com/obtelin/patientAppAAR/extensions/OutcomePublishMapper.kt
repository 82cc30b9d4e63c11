/*
 * Helpers that push Outcome states into a PublishSubject and expose any subject as LiveData.
 */
package com.obtelin.patientAppAAR.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obtelin.patientAppAAR.networking.Outcome
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Emits loading(false) before the value, so observers get two events: loading cleared, then the
 * success.
 */
fun<T> PublishSubject<Outcome<T>>.success(t: T) {
    loading(false)
    onNext(Outcome.success(t))
}

fun<T> PublishSubject<Outcome<T>>.failed(e: Throwable) {
    loading(false)
    onNext(Outcome.failure(e))
}
fun<T> PublishSubject<Outcome<T>>.loading(isLoading: Boolean) {
    onNext(Outcome.loading(isLoading))
}

/**
 * Each item is assigned with setValue, so the subject must emit on the main thread. PublishSubject
 * doesn't replay, so items emitted before this call never reach the LiveData.
 */
infix fun<T> PublishSubject<T>.toLiveData(compositeDisposable: CompositeDisposable): LiveData<T> {
    val data = MutableLiveData<T>()

    compositeDisposable.add(
            subscribe {
             data.value = it
            })

    return data

}
