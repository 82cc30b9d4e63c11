/*
 * Gives the home module its local data by calling the app database's DAOs. Most reads hand back a
 * single DAO Flowable. getHomeContents instead joins two queries into one list. The hazard,
 * relationship and symptom master getters first read the saved locale from the app component's
 * shared preferences. Writes subscribe their Completables inside the method, so the caller gets no
 * completion or error signal. The only state held is the database and scheduler passed to the
 * constructor.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.local

import android.util.Log
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.commons.data.local.HazardMaster
import com.obtelin.patientAppAAR.commons.data.local.HomeContent
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

/**
 * Local store for the home screen. Reads return the database Flowables as they are. Writes run as
 * fire-and-forget Completables on the scheduler, so every save or update method returns before its
 * write has finished; saveConsultation's Flowable emits once its writes finish.
 */
class HomeLocalData(
    private val appDatabase: AppDatabase,
    private val scheduler: Scheduler
) : HomeDataContract.Local {

    override fun fetchHazardList(): Flowable<List<ReportHazard>> {
        return appDatabase.reportHazardDao().getReportHazardList()
    }

    override fun fetchMedicationById(consultationId: String): Flowable<Medication> {
        return appDatabase.medicationDao().getMedicationById(consultationId)
    }

    override fun fetchMedicationList(): Flowable<List<Medication>> {
        return appDatabase.medicationDao().getMedicationList()
    }

    override fun fetchUserBasicDetails(): Flowable<User> {
        Log.d("ProfileLocalData", "fetchUserBasicDetails")
        return appDatabase.userDao().getUser()
    }
    /**
     * Unlike fetchUserBasicDetails, which calls getUser with no key, this passes id to getUser1 to
     * pick the user.
     */
    override fun fetchUserBasicDetails1(id: String): Flowable<User> {
        Log.d("ProfileLocalData", "fetchUserBasicDetails")
        return appDatabase.userDao().getUser1(id)
    }

    override fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation> {
        Log.d("ProfileLocalData", "fetchUserConsultationById")
        return appDatabase.userConsultationDao().getConsultationById(consultationId)
    }

    override fun fetchUserConsultationList(): Flowable<List<UserConsultation>> {
        Log.d("ProfileLocalData", "fetchUserConsultationList")
        return appDatabase.userConsultationDao().getConsultationList()
    }

    override fun fetchUserList(): Flowable<List<User>> {
        Log.d("ProfileLocalData", "fetchUserBasicDetails")
        return appDatabase.userDao().getUserList()
    }

    /**
     * The locale is read when this method is called, not when the Flowable is subscribed. If no
     * locale is saved, the !! throws NullPointerException straight to the caller. The query stays
     * bound to the locale read at that moment, so a later locale change needs a fresh call.
     */
    override fun getHazardList(): Flowable<HazardMaster> {
        return appDatabase.HazardMasterDao()
            .getHazardList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    /**
     * zip pairs the n-th emission of the first query with the n-th of the second, so nothing is
     * emitted until both have emitted, and the stream ends once either source completes. For
     * example, 2 unanswered and 3 answered items give one list of 5.
     */
    override fun getHomeContents(): Flowable<List<HomeContent>> {
        Log.d("HomeLocalData","getHomeContents ")
        // Contents not yet answered come first, followed by the answered ones
        return Flowable.zip(
            appDatabase.homeContentDao().getContentList(false),
            appDatabase.homeContentDao().getContentList(true),
            BiFunction<List<HomeContent>, List<HomeContent>, List<HomeContent>> { t1, t2 ->
                t1 + t2
            }
        )
    }

    /**
     * Has the same locale precondition as getHazardList: a null saved locale throws at call time.
     */
    override fun getRelationList(): Flowable<RelationShipMaster> {
        return appDatabase.RelationShipMasterDao()
            .getRelationShipList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    /**
     * Has the same call-time locale read and null rule as getHazardList and getRelationList.
     */
    override fun getSymptomsList(): Flowable<SymptomsMaster> {
        return appDatabase.SymptomsMasterDao()
            .getSymptomsList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    override fun saveConsultation(
        consultationList: List<UserConsultation>,
        medicationList: List<Medication>
    ): Flowable<String> {
        // fromAction is lazy, so unlike the other writes nothing runs until the returned Flowable
        // is subscribed. The inserts run in order in one action. If the consultation insert
        // throws, the medication insert is skipped and the error reaches the Flowable in place of
        // its single value.
        return Completable.fromAction {
            appDatabase.userConsultationDao().insertConsultation(consultationList)
            appDatabase.medicationDao().insertMedicationList(medicationList)

        }.performOnBackground(scheduler).andThen(Flowable.just(""))
    }

    override fun saveHomeContents(contents: List<HomeContent>) {
        Log.d("HomeLocalData","saveHomeContents ")

        // subscribe() starts the insert at once and passes no error callback, so a failed write is
        // never reported back through this method.
        Completable.fromAction {
            appDatabase.homeContentDao().insertContents(contents)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun saveMedicationList(medicationList: List<Medication>) {
        Completable.fromAction {
            appDatabase.medicationDao().insertMedicationList(medicationList)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun saveReportHazard(reportHazard: ReportHazard) {
        Completable.fromAction {
            appDatabase.reportHazardDao().insertReportHazard(reportHazard)
        }.performOnBackground(scheduler).subscribe()
    }

    /**
     * Takes a whole list in one DAO call, where saveReportHazard inserts a single row.
     */
    override fun saveReportHazard1(reportHazard: List<ReportHazard>) {
        Completable.fromAction {
            appDatabase.reportHazardDao().insertReportHazardList(reportHazard)
        }.performOnBackground(scheduler).subscribe()
    }

    /**
     * Calls the DAO's upsertUser, where the other saves call insert methods.
     */
    override fun saveUserBasicDetails(user: User) {
        Log.d("ProfileLocalData", "saveUserBasicDetails")
        Completable.fromAction {
            appDatabase.userDao().upsertUser(user)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun saveUserConsultations(consultationList: List<UserConsultation>) {
        Log.d("ProfileLocalData", "saveUserConsultations")
        Completable.fromAction {
            appDatabase.userConsultationDao().insertConsultation(consultationList)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun updateAnswer(contentId: String, answers: String) {
        Log.d("HomeLocalData","updateAnswer ")

        Completable.fromAction {
            // The true passed here is the same flag value getHomeContents uses for its second
            // list, so after this write the item is returned among the answered contents.
            appDatabase.homeContentDao().updateAsAnswers(true,answers,contentId)
        }.performOnBackground(scheduler).subscribe()
    }

    override fun updateHomeContents(contents: List<HomeContent>) {
        Log.d("HomeLocalData","updateHomeContents ")

        Completable.fromAction {
            appDatabase.homeContentDao().updateContents(contents)
        }.performOnBackground(scheduler).subscribe()
    }

    /**
     * The DAO receives the new image URL first and the user id that selects the row second.
     */
    override fun updateImagePath(imageUrl: String, userId: String) {
        Log.d("ProfileLocalData", "saveUserBasicDetails")
        Completable.fromAction {
            appDatabase.userDao().updateImage(imageUrl, userId)
        }.performOnBackground(scheduler).subscribe()
    }

    /**
     * The three nullable fields go to the DAO unchanged; id selects the hazard row to update.
     */
    override fun updateReportHazard(    hazardType: String?,
                                       description: String?,
                                       note: String?,id:String) {
        Completable.fromAction {
            appDatabase.reportHazardDao().updateReportHazard(hazardType, description, note, id)
        }.performOnBackground(scheduler).subscribe()
    }

    companion object {
        const val TAG = "HomeLocalData"
    }

}
