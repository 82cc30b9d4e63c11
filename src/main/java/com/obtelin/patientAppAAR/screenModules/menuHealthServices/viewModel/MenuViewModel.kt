/*
 * Backs the health-services menu screen: it exposes repository result streams as LiveData and
 * turns screen actions into repository fetch and save calls. Consultation list requests are built
 * from stored user preferences plus the current device time. Every stream conversion is tied to
 * the injected CompositeDisposable. onCleared clears that container and then tears down the menu
 * component.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.extensions.toLiveData
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponentManager
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import io.reactivex.disposables.CompositeDisposable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MenuViewModel(
    private val appPreferences: AppPreferences,
    private val repository: MenuDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    /**
     * to store the data
     */
    val userClinicList: ArrayList<Clinic> = ArrayList()
    /**
     * This class never adds to these mutable lists; they live as long as the view model and are
     * shared with whatever reads them through it.
     */
    val allClinicList: ArrayList<Clinic> = ArrayList()
    val allDoctorList: ArrayList<Doctor> = ArrayList()


    /**
     * to load the outcome data
     */
    val userClinicListOutCome: LiveData<Outcome<List<Clinic>>> by lazy {
        // Each of these properties converts its repository stream only on first access and reuses
        // that LiveData afterwards, so all observers of one property share a single conversion.
        repository.userClinicListOutCome.toLiveData(compositeDisposable)
    }

    val clinicListOutCome: LiveData<Outcome<List<Clinic>>> by lazy {
        repository.clinicListOutCome.toLiveData(compositeDisposable)
    }

    val doctorListOutCome: LiveData<Outcome<List<Doctor>>> by lazy {
        repository.doctorListOutCome.toLiveData(compositeDisposable)
    }

    val userConsultationUpdateOutcome: LiveData<Outcome<String>> by lazy {
        repository.userConsultationUpdateOutcome.toLiveData(compositeDisposable)
    }

    val userConsultationOutCome: LiveData<Outcome<List<UserConsultation>>> by lazy {
        repository.userConsultationOutcome.toLiveData(compositeDisposable)
    }
    val userLatLongOutCome: LiveData<Outcome<CountryDialCode>> by lazy {
        repository.userLatLongOutcome.toLiveData(compositeDisposable)
    }

    /**
     * Builds the request from preferences, with userId filling two fields, and stamps it with the
     * current device time as two-digit day and month, four-digit year and 24-hour clock; for
     * example, 9:05 pm becomes 21:05:00. Unlike getUserConsultationHistory, it sends the request
     * on every call.
     */
    fun fetchConsultationFromRemote1() {
        repository.fetchConsultationFromRemote1(
            ConsultationListRequestModel(
                appPreferences.userInstituteId,
                "",
                appPreferences.userId,
                appPreferences.password,
                appPreferences.userId,
                appPreferences.userPartyId,
                0,
                100,
                "IST",
                SimpleDateFormat(
                    "dd-MM-yyyy HH:mm:ss",
                    Locale.ENGLISH
                ).format(Calendar.getInstance().time),
                appPreferences.familyId

            )
        )
    }

    fun getClinicList() {
        repository.fetchClinicList()

    }


    fun getDoctorList() {
        repository.fetchDoctorList()
    }

    fun getLatLongList() {
        repository.fetchUserLatLongList()
    }

    fun getUserClinicList_2() {
        repository.fetchUserClinicList()
    }

    fun getUserConsultationHistory() {
        // The request is sent only while this LiveData holds no value. Once any Outcome has been
        // set, success or failure alike, later calls send nothing. Reading the property here also
        // creates the LiveData if nothing has read it yet.
        if (userConsultationOutCome.value == null)
            repository.fetchUserConsultationList(
                ConsultationListRequestModel(
                    appPreferences.userInstituteId,
                    "",
                    appPreferences.userId,
                    appPreferences.password,
                    appPreferences.userId,
                    appPreferences.userPartyId,
                    0,
                    100,
                    "IST",
                    SimpleDateFormat(
                        "dd-MM-yyyy HH:mm:ss",
                        Locale.ENGLISH
                    ).format(Calendar.getInstance().time),
                    appPreferences.familyId
                )
            )

    }

    override fun onCleared() {
        super.onCleared()
        // clear ends the current subscriptions but leaves the container usable. That matters
        // because the factory hands this same instance to every view model it creates.
        compositeDisposable.clear()
        MenuComponentManager.destroyMenuComponent()
    }

    /**
     * The call goes straight to the repository. The annotation only declares ParseException for
     * Java callers, and cvd may be null.
     */
    @Throws(ParseException::class)
    fun saveConsultation(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        cvd: List<CovidSymptomDto>?,
        result: Int,
        type: Int,
        apptType: String,
        patientId: String
    ) {

        repository.saveConsultation(vitals, symptoms, cvd, result, type, apptType, patientId)
    }

    fun saveDoctorId(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        cvd: List<CovidSymptomDto>?,
        result: Int,
        type: Int,
        apptType: String,
        patientId: String,
        apptId: String
    ) {

        // This is the same forwarding as saveConsultation, with apptId passed last.
        repository.saveDoctorId(
            vitals,
            symptoms,
            cvd,
            result,
            type,
            apptType,
            patientId,
            apptId
        )
    }
}
