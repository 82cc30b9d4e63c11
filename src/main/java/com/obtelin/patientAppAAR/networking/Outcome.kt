/*
 * Models a call's state as a loading flag, a success value or a failure error, built through
 * generic factories so callers can branch over the sealed subtypes with when.
 */
package com.obtelin.patientAppAAR.networking

sealed class Outcome<T> {
    companion object {
        fun <T> loading(isLoading: Boolean): Outcome<T> {
            return Progress(isLoading)
        }

        fun <T> success(data: T): Outcome<T> {
            return Success(data)
        }

        fun <T> failure(e: Throwable): Outcome<T> {
            return Failure(e)
        }
    }

    data class Progress<T>(var loading: Boolean) : Outcome<T>()
    data class Success<T>(var data: T) : Outcome<T>()
    data class Failure<T>(val e: Throwable) : Outcome<T>()
}
