/*
 * Serves the health-services menu's local data from the app database. Each read passes a DAO's
 * Flowable or Single straight back to the caller. Each write wraps DAO calls in
 * Completable.fromAction so nothing runs until it is subscribed, and then it runs on the injected
 * scheduler. The dial-code lookup is the exception: it goes through App.appComponent for both its
 * database and the country code in shared preferences, not through the constructor's appDatabase.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.local

import android.util.Log

import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Reads return the DAO streams directly. Save methods write on the scheduler; the list saves return
 * at once without reporting completion or errors, and saveConsultation emits once its writes finish.
 */
class MenuLocalData(private val appDatabase: AppDatabase, private val scheduler: Scheduler) : MenuDataContract.Local{
    override fun getClinicList(): Flowable<List<Clinic>> {
        return appDatabase.clinicDao().getClinicList()
    }

    override fun getUserClinicList(): Flowable<List<Clinic>> {
        // Unlike getClinicList, this passes true to the DAO's by-user query, so the DAO decides
        // which clinics are returned.
        return appDatabase.clinicDao().getClinicListByUser(true)
    }

    override fun getUserDoctorList(): Flowable<List<Doctor>> {
        return appDatabase.doctorDao().getDoctorList()
    }

    override fun fetchUserConsultationList(pageSize: Int): Flowable<List<UserConsultation>> {
        Log.d("ProfileLocalData", "fetchUserConsultationList")
        val data: Flowable<List<UserConsultation>> = appDatabase.userConsultationDao().getConsultationList()
        return data
    }

    override fun fetchUserLatLongList(): Single<CountryDialCode> {
        // The country code is read from preferences on each call, so a change there only affects
        // lookups made afterwards.
        val currentCountryCode = App.appComponent.sharedPreferences().storedCountryCode
        return App.appComponent.appDatabase().countryDialCodeDao().getSingleDataBasedOnCountryCode(currentCountryCode)
    }

    override fun saveClinicList(clinicList: List<Clinic>) {
        // fromAction defers the upsert until subscribe() below, which lets the write run on the
        // scheduler instead of the caller's thread.
        val completable = Completable.fromAction {
            appDatabase.clinicDao().upsertClinic(clinicList)
        }
        completable.performOnBackground(scheduler).subscribe()
    }

    override fun saveDoctorList(doctorList: List<Doctor>) {
        val completable = Completable.fromAction {
            appDatabase.doctorDao().insertDoctorList(doctorList)
        }
        completable.performOnBackground(scheduler).subscribe()
    }

    override fun saveConsultation(
        consultationList: List<UserConsultation>,
        medicationList: List<Medication>
    ): Flowable<String> {
        val completable = Completable.fromAction {
            // Consultations are inserted before medications in one action, so if this insert
            // throws, the medication insert is skipped and the error ends the stream.
            appDatabase.userConsultationDao().insertConsultation(consultationList)
            appDatabase.medicationDao().insertMedicationList(medicationList)
        }
        // Emits an empty string after the inserts above have finished, or the error if one fails.
        return completable.performOnBackground(scheduler).andThen(Flowable.just(""))
    }
}
