/*
 * RxJava helpers that register disposables and apply the project's Scheduler.
 * performOnBackOutOnMain subscribes on io() and delivers results on mainThread().
 * performOnBackground only moves the subscription to io(), so emissions stay on that thread.
 */
package com.obtelin.patientAppAAR.extensions

import com.obtelin.patientAppAAR.networking.Scheduler
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Returns Unit, so it ends a chain rather than passing the Disposable on.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/**
 * subscribeOn moves the upstream source to io() wherever it sits in the chain, while observeOn
 * only switches what comes after it. UI work must therefore be added after this call.
 */
fun <T> Single<T>.performOnBackOutOnMain(scheduler: Scheduler): Single<T> =
        subscribeOn(scheduler.io()).observeOn(scheduler.mainThread())


fun <T> Observable<T>.performOnBackOutOnMain(scheduler: Scheduler): Observable<T> =
        subscribeOn(scheduler.io()).observeOn(scheduler.mainThread())

fun <T> Flowable<T>.performOnBackOutOnMain(scheduler: Scheduler): Flowable<T> =
        subscribeOn(scheduler.io()).observeOn(scheduler.mainThread())

fun Completable.performOnBackOutOnMain(scheduler: Scheduler): Completable =
        subscribeOn(scheduler.io()).observeOn(scheduler.mainThread())

/**
 * With no observeOn here, downstream operators and subscribers run on the io thread, so they must
 * not touch views.
 */
fun Completable.performOnBackground(scheduler: Scheduler): Completable =
        subscribeOn(scheduler.io())

fun <T> Observable<T>.performOnBackground(scheduler: Scheduler): Observable<T> =
        subscribeOn(scheduler.io())

fun <T> Flowable<T>.performOnBackground(scheduler: Scheduler): Flowable<T> =
        subscribeOn(scheduler.io())
