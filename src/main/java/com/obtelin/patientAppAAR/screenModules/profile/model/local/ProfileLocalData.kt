/*
 * Reads and writes the profile screen's user, consultation and medication rows through the DAOs of
 * the injected AppDatabase. Read methods return the DAO's Flowable unchanged, so the subscriber
 * chooses the thread and receives whatever the DAO emits. Each save wraps its DAO call in a
 * Completable, applies performOnBackground with the injected scheduler, and subscribes with no
 * callbacks. The save methods return Unit, so a caller cannot wait for a write or learn that it
 * failed.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.local

import android.util.Log
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract
import io.reactivex.Completable
import io.reactivex.Flowable

class ProfileLocalData(
    private val appDatabase: AppDatabase,
    private val scheduler: Scheduler
) : ProfileDataContract.Local {

    companion object{
        /**
         * Log tag for the debug lines that most methods write when they are entered.
         */
        const val TAG = "ProfileLocalData"
    }

    override fun fetchUserBasicDetails(): Flowable<User> {
        Log.d(TAG, "fetchUserBasicDetails")
        return appDatabase.userDao().getUser()
    }

    override fun saveUserBasicDetails(user: User) {
        Log.d(TAG, "saveUserBasicDetails")
        // The Completable is subscribed right here and nothing is handed back, so callers cannot
        // tell when the upsert finishes.
        Completable.fromAction {
            appDatabase.userDao().upsertUser(user)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun fetchUserConsultationList(pageSize: Int): Flowable<List<UserConsultation>>{
        Log.d(TAG, "fetchUserConsultationList")
        return appDatabase.userConsultationDao().getConsultationList()
    }

    override fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation>{
        Log.d(TAG, "fetchUserConsultationById")
        return appDatabase.userConsultationDao().getConsultationById(consultationId)
    }

    override fun saveUserConsultations(consultationList: List<UserConsultation>)
    {
        Log.d(TAG, "saveUserConsultations")
        // The whole list goes to the DAO in one call, in the same fire-and-forget way as
        // saveUserBasicDetails.
        Completable.fromAction {
            appDatabase.userConsultationDao().insertConsultation(consultationList)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun saveMedicationList(medicationList: List<Medication>) {
        Completable.fromAction {
            appDatabase.medicationDao().insertMedicationList(medicationList)
        }.performOnBackground(scheduler).subscribe()
    }

    /**
     * consultationId is passed through as the key for the medication lookup.
     */
    override fun fetchMedicationById(consultationId: String): Flowable<Medication> {
        return appDatabase.medicationDao().getMedicationById(consultationId)
    }

}
