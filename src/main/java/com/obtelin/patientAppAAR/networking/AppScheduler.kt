/*
 * Supplies the RxJava schedulers, returning the shared I/O pool for background work and the
 * Android main-thread scheduler for observing.
 */
package com.obtelin.patientAppAAR.networking

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppScheduler :
    Scheduler {
    override fun io(): io.reactivex.Scheduler {
        return Schedulers.io()
    }

    override fun mainThread(): io.reactivex.Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
