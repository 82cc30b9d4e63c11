/*
 * Supplies the background and main-thread RxJava schedulers to callers.
 */
package com.obtelin.patientAppAAR.networking

interface Scheduler {
    fun io(): io.reactivex.Scheduler
    fun mainThread(): io.reactivex.Scheduler
}
