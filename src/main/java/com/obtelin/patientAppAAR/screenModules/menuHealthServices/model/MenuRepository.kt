/*
 * Manages the health-services menu data: clinic and doctor lists, the user's location record, and
 * teleconsultation booking and history. Each public method first calls loading(true) on one of the
 * PublishSubject outcomes. It then subscribes to a local or remote call through
 * performOnBackOutOnMain with the injected scheduler, and pushes success or failure back onto that
 * subject. Every subscription is added to the shared CompositeDisposable, so disposing it cancels
 * pending work. Remote clinic responses are reshaped into Clinic and Doctor rows and written to
 * the local store. Consultation booking builds a request from the pre-consult vitals, symptoms and
 * stored profile, sends it, and on a positive server reply stores a consultation and medication
 * locally.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PatientPrescription
import com.obtelin.patientAppAAR.commons.data.local.PatientVital
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.addTo
import com.obtelin.patientAppAAR.extensions.failed
import com.obtelin.patientAppAAR.extensions.loading
import com.obtelin.patientAppAAR.extensions.performOnBackOutOnMain
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.extensions.success
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicDetail
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.DoctorDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.PatientDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultantList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Every collaborator is injected. appPreferences supplies the ids and credentials for the clinic
 * list request, local and remote are the two data sources, and scheduler is handed to the
 * threading extensions. compositeDisposable collects every subscription made here, so its owner
 * decides when in-flight work is cancelled. Other values, such as the selected doctor, the
 * location and the date of birth, are read from App.appComponent.sharedPreferences() instead.
 */
class MenuRepository(private val appPreferences: AppPreferences,
                     private val local: MenuDataContract.Local,
                     private val remote: MenuDataContract.Remote,
                     private val scheduler: Scheduler,
                     private val compositeDisposable: CompositeDisposable
) : MenuDataContract.Repository {

    /**
     * Outcome channels read by observers. A PublishSubject replays nothing, so an observer must
     * subscribe before the matching fetch or save starts, or it misses the loading, success and
     * failure events. This one is fed by fetchUserClinicList and also receives failures routed
     * through handleRequestError type 2.
     */
    override val userClinicListOutCome: PublishSubject<Outcome<List<Clinic>>> = PublishSubject.create()
    /**
     * Fed by fetchClinicList. handleRequestError type 1 also sends here the failures of the user
     * clinic read, the doctor read and the local consultation saves.
     */
    override val clinicListOutCome: PublishSubject<Outcome<List<Clinic>>> = PublishSubject.create()
    override val userDoctorListOutCome: PublishSubject<Outcome<List<Doctor>>> = PublishSubject.create()
    /**
     * Carries the list that fetchDoctorList reads from local.getUserDoctorList.
     */
    override val doctorListOutCome: PublishSubject<Outcome<List<Doctor>>> = PublishSubject.create()
    /**
     * Shared by saveDoctorId and saveConsultation. It emits the fixed string "Success" only after
     * the local consultation save emits, and failed when the server reply is missing or not OK.
     */
    override val userConsultationUpdateOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()
    /**
     * Fed both by the local read in fetchUserConsultationList and by the remote path in
     * fetchConsultationFromRemote1, so observers cannot tell the two sources apart.
     */
    override val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>> = PublishSubject.create()
    /**
     * Carries the record from local.fetchUserLatLongList. handleRequestError type 3 also fails it
     * for consultation and history errors.
     */
    override val userLatLongOutcome: PublishSubject<Outcome<CountryDialCode>> = PublishSubject.create()

    /**
     * Reads the user's clinics from the local store only, with no remote refresh. A read error is
     * routed through handleRequestError with type 1, which reports it on clinicListOutCome.
     */
    override fun fetchUserClinicList() {
        Log.d(TAG, "fetchUserClinicList")
        userClinicListOutCome.loading(true)
        val subscribe = local.getUserClinicList()
                .performOnBackOutOnMain(scheduler)
                .subscribe({
                    userClinicListOutCome.success(it)
                }) {
                    handleRequestError(1, it)
                }


        subscribe.addTo(compositeDisposable)
    }

    /**
     * Starts a remote refresh straight away, then subscribes to the cached clinics, so observers
     * receive the local list without waiting for the network. The refresh only writes to the
     * store; it emits nothing on clinicListOutCome itself.
     */
    override fun fetchClinicList() {
        Log.d(TAG, "fetchUserClinicList")
        clinicListOutCome.loading(true)

        // The request is built from the stored institute, user and party ids, the mobile number
        // and the password. The same five values are read again below for the empty-cache refresh.
        refreshClinicList(ClinicListRequestModel(appPreferences.userInstituteId, appPreferences.userId, appPreferences.userPartyId, appPreferences.mobileNumber, appPreferences.password))

        val subscribe = local.getClinicList()
                .performOnBackOutOnMain(scheduler)
                .doAfterNext {
                    // doAfterNext runs after clinicListOutCome has already received the list. An
                    // empty cache is therefore first published as empty, and then triggers one
                    // more remote refresh for that emission.
                    if (it.isEmpty()) {
                        refreshClinicList(ClinicListRequestModel(appPreferences.userInstituteId, appPreferences.userId, appPreferences.userPartyId, appPreferences.mobileNumber, appPreferences.password))
                    }
                }
                .subscribe({
                    clinicListOutCome.success(it)
                }) {
                    handleRequestError(1, it)
                }
        subscribe.addTo(compositeDisposable)
    }

    /**
     * Fetches clinics and doctors in one response and writes each list to the local store. Nothing
     * is emitted on a subject on success, so observers see the data only through later local
     * reads.
     */
    override fun refreshClinicList(clinicListRequestModel: ClinicListRequestModel) {
        Log.d(TAG, "refreshClinicList")
        val subscribe = remote.getClinicList(clinicListRequestModel)
                .performOnBackOutOnMain(scheduler)
                .subscribe({ responseClinicList ->
                    if (responseClinicList != null) {
                        // This is a plain, case-sensitive substring test: any message containing
                        // "success" passes. The clinic and doctor lists are checked and saved
                        // separately, so an empty clinic list does not stop the doctors from being
                        // saved.
                        if (responseClinicList.responseMessage.contains("success")) {
                            if (responseClinicList.clinicDetails.clinicDetList.isNotEmpty()) {
                                processAndSave(responseClinicList.clinicDetails.clinicDetList)
                            }
                        }
                        if (responseClinicList.responseMessage.contains("success")) {
                            if (responseClinicList.doctorDetails.docList.isNotEmpty()) {
                                processAndSaveDoc(responseClinicList.doctorDetails.docList)
                            }
                        }
                        // The zoom values are written to shared preferences whenever the response
                        // is non-null, even when the message does not contain "success".
                        App.appComponent.sharedPreferences().zoomOut = responseClinicList.zoomOut
                        App.appComponent.sharedPreferences().zoomIn = responseClinicList.zoomIn
                    }
                }) {
                    // Type 2 reports the failure on userClinicListOutCome.
                    handleRequestError(2, it)
                }

        subscribe.addTo(compositeDisposable)
    }

    /**
     * Converts each DoctorDetail into a Doctor, passing an empty string and null for the two
     * arguments after language. The whole list is then handed to local.saveDoctorList in one call.
     */
    private fun processAndSaveDoc(clinicList: List<DoctorDetail>) {
        Log.d(TAG, "processAndSaveDoc")
        // fromAction defers both the mapping and the save until subscription, so they run wherever
        // performOnBackground subscribes, not on the caller's thread.
        val subscribe = Completable.fromAction {
            val listOfDoc: MutableList<Doctor> = mutableListOf()
            clinicList.forEach { doctor ->
                with(doctor) {
                    listOfDoc.add(Doctor(careProviderId, careProviderName, doctorId, doctorName, gender, profilePicUrl, signatureUrl, status, latitude, longitude, consultCount, language, "", null, specialityList))
                }
            }
            local.saveDoctorList(listOfDoc)
        }
                .performOnBackground(scheduler)
                .subscribe()

        subscribe.addTo(compositeDisposable)
    }

    /**
     * Reads local.getUserDoctorList and publishes the result on doctorListOutCome. A read error
     * goes through type 1 to clinicListOutCome.
     */
    override fun fetchDoctorList() {
        Log.d(TAG, "fetchDoctorList")
        doctorListOutCome.loading(true)
        val subscribe = local.getUserDoctorList()
                .performOnBackOutOnMain(scheduler)
                .subscribe({
                    doctorListOutCome.success(it)
                }) {
                    handleRequestError(1, it)
                }


        subscribe.addTo(compositeDisposable)
    }

    /**
     * Local only; no remote call refreshes this record. Errors use type 3, which lands on
     * userLatLongOutcome.
     */
    override fun fetchUserLatLongList() {
        userLatLongOutcome.loading(true)
        val subscribe = local.fetchUserLatLongList()
                .performOnBackOutOnMain(scheduler)
                .subscribe({
                    userLatLongOutcome.success(it)
                }) {
                    handleRequestError(3, it)
                }
        subscribe.addTo(compositeDisposable)
    }


    /**
     * Maps a numeric type to the subject that receives the error: 1 goes to clinicListOutCome, 2
     * to userClinicListOutCome and 3 to userLatLongOutcome. Any other value matches no branch, and
     * the error is dropped without being reported.
     */
    override fun handleRequestError(type: Int, error: Throwable) {
        when (type) {
            1 -> clinicListOutCome.failed(error)
            2 -> userClinicListOutCome.failed(error)
            3 -> userLatLongOutcome.failed(error)
        }
    }

    /**
     * Books a consultation against an existing appointment given as apptId. It builds a
     * TeleConsultationRequestModel from the pre-consult vitals, symptoms and stored profile, and
     * sends it with the selected doctor id. On an OK server reply it clears the selected doctor
     * from preferences and stores one UserConsultation and one Medication locally. The request is
     * built on the caller's thread; only the network call and the save are asynchronous.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveDoctorId(vitals: List<PreConsultData>, symptoms: List<PreConsultData>, listofCovidSymptoms: List<CovidSymptomDto>?, videoConferenceType: Int, type: Int, apptType: String, patientId: String, apptId: String) {

        userConsultationUpdateOutcome.loading(true)

        var appointmentId: String = apptId
        // Timestamp sent to the server and stored with the consultation. It is formatted as month
        // name, day, year and 12-hour time with an AM/PM marker, in the default locale.
        val sdf = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a")
        val currentDate = sdf.format(Calendar.getInstance().time)
        // The selected doctor is captured now because the success handler clears these preferences
        // before building the local UserConsultation, which still needs the old id and name.
        val selectedDoctorId = App.appComponent.sharedPreferences().selectedDoctorId
        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        var age = ""

        // Age is computed only when a date of birth is stored; otherwise an empty string is sent.
        // userDOB must match "dd MMM yyy" with English month names, or parse throws ParseException
        // on the caller's thread before anything is sent.
        if (App.appComponent.sharedPreferences().userDOB.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd MMM yyy", Locale.ENGLISH)
            val mDate = sdf.parse(App.appComponent.sharedPreferences().userDOB)
            age = Utils.calculateAge(mDate).toString()
        }

        // Each symptom with a non-empty input becomes "name - input". For example, itemName
        // "Cough" with itemInput "3 days" gives "Cough - 3 days". Symptoms left blank are skipped.
        val symtomsList = arrayListOf<String>()
        for (i in 0 until symptoms.size) {
            if (symptoms.get(i).itemInput.isNotEmpty()) {
                symtomsList.add(symptoms.get(i).itemName.plus(" - ").plus(symptoms.get(i).itemInput))
            }
        }

        var height = "0.0"
        var weight = "0.0"
        var temp = "0.0"
        var rbd_dis = "0.0"
        var str_sysStolPress: String = ""
        var str_Diaststolop: String = ""

        for (i in 0 until vitals.size) {
            if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("height", true)) {
                height = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("weight", true)) {
                weight = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("temperature", true)) {
                temp = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("glucose", true)) {
                rbd_dis = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("systolic", true)) {
                str_sysStolPress = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("diastolic", true)) {
                str_Diaststolop = vitals.get(i).itemInput
            }
        }

        // Local copy of the vitals, stored with the Medication after a successful reply. Only the
        // form values sit in fixed positions; the rest are zeros, empty strings and true flags,
        // with currentDate as the timestamp.
        val patientVitals = PatientVital(
                App.appComponent.sharedPreferences().userPartyId,
                null, 0.0, height.toDouble(), 0.0, str_sysStolPress, temp.toDouble(), 0.0, 0.0,
                str_Diaststolop, weight.toDouble(), "", "", 0, rbd_dis.toDouble(), 0, currentDate, 0, 0.0, 0.0,
                true, true, true)

        // Joins the symptom strings, each followed by ",\n". Two entries give "Cough - 3
        // days,\nFever - 101,\n", with a trailing separator; an empty list leaves the string
        // empty.
        var physicalExamination = ""
        if (symtomsList.isNotEmpty()) {
            for (i in 0 until symtomsList.size) {
                physicalExamination = physicalExamination + (symtomsList[i]) + ",\n"
            }
        }

        // For video conference type 1, the list is cleared only after it has been folded into
        // physicalExamination. The stored Medication then carries an empty symptom list, and the
        // examination text holds the symptoms instead.
        if (videoConferenceType == 1) {
            symtomsList.clear()
        }

        // The uploaded documents are read from DocumentListFragment.document at call time, so they
        // must already be in place when this method runs.
        val preConsultEprescriptionModel = TeleConsultEpresRequestModel(physicalExamination,
                DocumentListFragment.document.saveduploadDocumentList)

        // Only type 0 counts as confirmed; any other value sends false.
        val confirmed = type == 0

        // Arguments are positional. The party id appears three times, and the selected doctor id,
        // apptId, FCM token, computed age and stored location fill the rest. The matching calls in
        // saveConsultation differ in the id, doctor and flag positions, so compare them before
        // changing either one.
        val teleconsultationRequestModel = TeleConsultationRequestModel(
                height.toDouble(),
                weight.toDouble(),
                temp.toDouble(),
                rbd_dis.toDouble(),
                str_sysStolPress,
                str_Diaststolop,
                App.appComponent.sharedPreferences().userPartyId,
                App.appComponent.sharedPreferences().userInstituteId,
                patientId,
                currentDate,
                App.appComponent.sharedPreferences().userPartyId,
                App.appComponent.sharedPreferences().selectedDoctorId,
                preConsultEprescriptionModel,
                appointmentId,
                App.appComponent.sharedPreferences().userPartyId,
                App.appComponent.sharedPreferences().fcmToken,
                age,
                1,
                listofCovidSymptoms,
                videoConferenceType,
                confirmed,
                apptType,
                true,
                "",
                "0001",
                App.appComponent.sharedPreferences().lat.toString(),
                App.appComponent.sharedPreferences().lng.toString(),
                App.appComponent.sharedPreferences().storedLocationAddress,
                App.appComponent.sharedPreferences().storedLocationCity,
                App.appComponent.sharedPreferences().currentState,
                null)

        // The server result is handled in doAfterSuccess, after the empty onSuccess consumer below
        // has run, so every outcome emission for a reply happens there. A null sRsp, or an rId
        // other than Constants.SvrResp.errorOK, fails userConsultationUpdateOutcome with a bare
        // Throwable that has no message.
        val subscribe = remote.sendDoctorIdUserConsultDetails(teleconsultationRequestModel)
                .performOnBackOutOnMain(scheduler)
                .doAfterSuccess {
                    if (it.sRsp == null) {
                        userConsultationUpdateOutcome.failed(Throwable())
                        return@doAfterSuccess
                    }
                    if (it.sRsp.rId != Constants.SvrResp.errorOK) {
                        userConsultationUpdateOutcome.failed(Throwable())
                        return@doAfterSuccess
                    } else {
                        val userConsultationList = mutableListOf<UserConsultation>()
                        val medicationList = mutableListOf<Medication>()

                        // Both branches clear the selected doctor and build the same
                        // UserConsultation. They differ only in the Medication: type 0 stores the
                        // symptom list with an empty examination text, and other types store
                        // physicalExamination.
                        if (videoConferenceType == 0) {
                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confirmed, apptType)
                            val medication = Medication(appointmentId, "", "", "", "", symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patientVitals, "", listofCovidSymptoms, null)
                            userConsultationList.add(userConsultation)
                            medicationList.add(medication)
                        } else {
                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confirmed, apptType)
                            val medication = Medication(appointmentId, "", "", "", physicalExamination, symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patientVitals, "", listofCovidSymptoms, null)
                            userConsultationList.add(userConsultation)
                            medicationList.add(medication)

                        }

                        // Success is reported after the save emits, not when the server replies,
                        // so observers see "Success" only once the consultation and medication are
                        // in the local store. A save error goes through type 1 to
                        // clinicListOutCome.
                        val userConsultationSubscribe = local.saveConsultation(userConsultationList, medicationList)
                                .performOnBackOutOnMain(scheduler)
                                .doAfterNext {
                                    userConsultationUpdateOutcome.success("Success")
                                }
                                .subscribe({
                                }) {
                                    handleRequestError(1, it)
                                }
                        userConsultationSubscribe.addTo(compositeDisposable)
                    }
                }
                .subscribe({
                }) {
                    // A network or stream error fails userConsultationUpdateOutcome with a bare
                    // Throwable, so the original cause does not reach that observer. The error is
                    // also passed through type 3, which fails userLatLongOutcome with it.
                    userConsultationUpdateOutcome.failed(Throwable())
                    handleRequestError(3, it)
                }
        subscribe.addTo(compositeDisposable)

    }

    /**
     * Reads saved consultations from the local store. The argument is lt integer-divided by 5, so
     * lt 12 gives 2 and any lt below 5 gives 0.
     */
    override fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserConsultationList ")
        userConsultationOutcome.loading(true)
        val subscribe = local.fetchUserConsultationList(consultationListRequestModel.lt / 5)
                .performOnBackOutOnMain(scheduler)
                .subscribe({
                    Log.d(TAG, "subscribe ")
                    userConsultationOutcome.success(it)
                }) {
                    handleRequestError(3, it)
                }
        subscribe.addTo(compositeDisposable)
    }


    /**
     * Fetches previous consultations from the server and publishes them on
     * userConsultationOutcome, without writing them to the local store.
     */
    override fun fetchConsultationFromRemote1(consultationListRequestModel: ConsultationListRequestModel) {
        userConsultationOutcome.loading(true)


        // The endpoint is formed by appending the path name directly to appUrl, with no separator
        // added, so appUrl must already end where a path can follow.
        val aarps = App.appComponent.sharedPreferences().appUrl + "getPreviousConsultsForMobile"

        val subscribe = remote.getUserConsultantList1(aarps, consultationListRequestModel)
                .performOnBackOutOnMain(scheduler)
                .subscribe({
                    // When the server returns no upcoming appointments, success is emitted with no
                    // consultations, which ends the loading state set above.
                    if (it.upcommingAppList.isNotEmpty()) {
                        processAndSave1(it.upcommingAppList, consultationListRequestModel)
                    } else {
                        userConsultationOutcome.success(emptyList())
                    }
                }) {
                    handleRequestError(3, it)
                }
        subscribe.addTo(compositeDisposable)
    }

    /**
     * Filters the remote entries with isValid. Each entry kept becomes a UserConsultation and a
     * Medication that share its apptId, so the two lists stay index-aligned.
     */
    private fun processAndSave1(remoteList: List<ResponseConsultantList>, consultationListRequestModel: ConsultationListRequestModel) {
        // Both lists are filled inside fromAction and read only in the completion callback, which
        // the Completable runs after the action returns.
        val userConsultationList = ArrayList<UserConsultation>(remoteList.size)
        val medicationList = ArrayList<Medication>(userConsultationList.size)
        val subscribe = Completable.fromAction {

            remoteList.forEach { remote ->
                with(remote) {
                    if (isValid(remote)) {
                        userConsultationList.add(getValidateConsultationData(remote))
                        medicationList.add(getValidatedMedicationData(remote.apptId, remote.patDet))
                    }
                }
            }
        }
                .performOnBackOutOnMain(scheduler)
                .subscribe {
                    // Emits the valid consultations, which is an empty list when isValid rejects
                    // every entry.
                    userConsultationOutcome.success(userConsultationList)
                }

        subscribe.addTo(compositeDisposable)
    }

    private fun processAndSave(remoteList: List<ClinicDetail>) {
        Log.d(TAG, "processAndSave")
        val subscribe = Completable.fromAction {
            val clinicList: MutableList<Clinic> = mutableListOf()
            remoteList.forEach {
                with(it) {
                    if (checkIsDigitsOnly(latlong) && checkIsDigitsOnly(latitude)) {
                        clinicList.add(Clinic(
                                clinicId, clinicName, doctorID, doctorName, clinicTime, address, lastVisitDate, latlong.toDouble(), latitude.toDouble(), visitedClinic
                        ))
                    }
                }
            }
            local.saveClinicList(clinicList)
        }
                .performOnBackground(scheduler)
                .subscribe({ }) { }

        subscribe.addTo(compositeDisposable)
    }

    // Only rejects empty values and the "#N/A" placeholder; the digits themselves are not checked
    private fun checkIsDigitsOnly(str: String): Boolean {
        return str.isNotEmpty() && str != "#N/A"
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so a missing doctorName, title
     * or clinicId is stored as an empty string. The other fields are copied as they arrive.
     */
    private fun getValidateConsultationData(obj: ResponseConsultantList): UserConsultation {
        return UserConsultation(obj.apptId,
                obj.docId,
                if (!TextUtils.isEmpty(obj.doctorName)) obj.doctorName else "",
                if (!TextUtils.isEmpty(obj.title)) obj.title else "",
                if (!TextUtils.isEmpty(obj.clinicId)) obj.clinicId else "",
                obj.apptDateTime, obj.apptEndTime, obj.duration, obj.status, obj.patientId, obj.teleConsult,
                obj.appointmentType
        )
    }

    /**
     * Maps each e-prescription to a PatientPrescription tagged with the consultation id. It then
     * builds a Medication from the patient detail, its prescriptions, and a PatientVital copied
     * field by field from patVitals with a fixed first argument.
     */
    private fun getValidatedMedicationData(consultationId: String, patientDetail: PatientDetail): Medication {

        val prescriptionList: ArrayList<PatientPrescription> = arrayListOf()
        // The check only skips the loop; an empty prescription list from the server still yields
        // an empty prescriptionList, never null.
        if (patientDetail.EPrescriptionList.isNotEmpty()) {
            patientDetail.EPrescriptionList.forEach { prescription ->
                with(prescription) {
                    prescriptionList.add(PatientPrescription(
                            productId, consultationId, newAppt, firstTime, medicationName, doseType, howOftenTaken, days,
                            dispencedcount, medicineType, packSize, prescription_quantity, testUpdate
                    ))
                }
            }
        }

        return Medication(consultationId, patientDetail.dx, patientDetail.advice, patientDetail.doctorNote,
                patientDetail.reason, patientDetail.symptoms, patientDetail.physicalExamination,
                patientDetail.tests, patientDetail.diagnosis, patientDetail.SelectedReferrals, patientDetail.newAppt,
                patientDetail.firstTime, patientDetail.doseType, patientDetail.dispencedcount, patientDetail.prescription_quantity,
                patientDetail.testUpdate, prescriptionList, PatientVital("111", patientDetail.patVitals.hemoglobin, patientDetail.patVitals.heightFt, patientDetail.patVitals.heightCms, patientDetail.patVitals.pulse, patientDetail.patVitals.systolicBloodPressure, patientDetail.patVitals.temperatureCelsius, patientDetail.patVitals.temperatureFahrenheit, patientDetail.patVitals.respiration, patientDetail.patVitals.diabolicBloodPressure, patientDetail.patVitals.weightKg, patientDetail.patVitals.urineGlucose, patientDetail.patVitals.spo2, patientDetail.patVitals.apiKey, patientDetail.patVitals.bloodGlucose, patientDetail.patVitals.evaluateDOB, patientDetail.patVitals.appt_datetime, patientDetail.patVitals.consultType, patientDetail.patVitals.consultationCost, patientDetail.patVitals.availableAmount, patientDetail.patVitals.exsistUser, patientDetail.patVitals.createAppt, patientDetail.patVitals.availDoctors), patientDetail.patientId, null, null)
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    override fun saveConsultation(vitals: List<PreConsultData>, symptoms: List<PreConsultData>, listofCovidSymptoms: List<CovidSymptomDto>?, videoConferenceType: Int, zoomType: Int, apptType: String, patientId: String) {
        userConsultationUpdateOutcome.loading(true)
        var appointmentId: String = ""
        val sdf = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a")
        val currentDate = sdf.format(Calendar.getInstance().time)
        val selectedDoctorId = App.appComponent.sharedPreferences().selectedDoctorId
        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId

        // The id sent in the request falls back to the party id when localId is empty. The local
        // UserConsultation still uses the patientId argument.
        var clinicId = App.appComponent.sharedPreferences().localId
        if (clinicId.isEmpty()) {
            clinicId = App.appComponent.sharedPreferences().userPartyId
        }
        var age = ""

        if (App.appComponent.sharedPreferences().userDOB.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd MMM yyy", Locale.ENGLISH)
            val mDate = sdf.parse(App.appComponent.sharedPreferences().userDOB)
            age = Utils.calculateAge(mDate).toString()
        }


        // Same symptom and vitals extraction as in saveDoctorId, so edits to one should be
        // mirrored in the other.
        val symtomsList = arrayListOf<String>()
        for (i in 0 until symptoms.size) {
            if (symptoms.get(i).itemInput.isNotEmpty()) {
                symtomsList.add(symptoms.get(i).itemName.plus(" - ").plus(symptoms.get(i).itemInput))
            }
        }

        var height = "0.0"
        var weight = "0.0"
        var temp = "0.0"
        var rbd_dis = "0.0"
        var str_sysStolPress: String = ""
        var str_Diaststolop: String = ""

        for (i in 0 until vitals.size) {
            if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("height", true)) {
                height = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("weight", true)) {
                weight = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("temperature", true)) {
                temp = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("glucose", true)) {
                rbd_dis = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("systolic", true)) {
                str_sysStolPress = vitals.get(i).itemInput
            } else if (vitals.get(i).itemInput.isNotEmpty() && vitals.get(i).itemName.isNotEmpty() &&
                    vitals.get(i).itemName.contains("diastolic", true)) {
                str_Diaststolop = vitals.get(i).itemInput
            }
        }


        val patVitals = PatientVital(App.appComponent.sharedPreferences().userPartyId,
                null, 0.0, height.toDouble(), 0.0, str_sysStolPress, temp.toDouble(), 0.0, 0.0,
                str_Diaststolop, weight.toDouble(), "", "", 0, rbd_dis.toDouble(), 0, currentDate, 0, 0.0, 0.0,
                true, true, true
        )

        var physicalExamination = ""
        if (symtomsList.isNotEmpty()) {
            for (i in 0 until symtomsList.size) {
                physicalExamination = physicalExamination + (symtomsList[i]) + ",\n"
            }
        }

        if (videoConferenceType == 1) {
            symtomsList.clear()
        }

        val preConsultEprescriptionModel = TeleConsultEpresRequestModel(physicalExamination, DocumentListFragment.document.saveduploadDocumentList)

        // zoomType 0 marks the booking as confirmed, and below it also triggers the second,
        // doctor-assignment request.
        val confoirmed = zoomType == 0

        // First request: the doctor id and the second party-id position are empty, appointmentId
        // has not been assigned yet, and the flag after apptType is false.
        val teleconsultationRequestModel = TeleConsultationRequestModel(
                height.toDouble(),
                weight.toDouble(),
                temp.toDouble(),
                rbd_dis.toDouble(),
                str_sysStolPress,
                str_Diaststolop,
                App.appComponent.sharedPreferences().userPartyId,
                App.appComponent.sharedPreferences().userInstituteId,
                clinicId,
                currentDate,
                App.appComponent.sharedPreferences().userPartyId,
                "",
                preConsultEprescriptionModel,
                appointmentId,
                "",
                App.appComponent.sharedPreferences().fcmToken,
                age,
                1,
                listofCovidSymptoms,
                videoConferenceType,
                confoirmed,
                apptType,
                false,
                "",
                "",
                App.appComponent.sharedPreferences().lat.toString(),
                App.appComponent.sharedPreferences().lng.toString(),
                App.appComponent.sharedPreferences().storedLocationAddress,
                App.appComponent.sharedPreferences().storedLocationCity,
                App.appComponent.sharedPreferences().currentState,
                null
        )

        val subscribe = remote.sendUpdateUserConsultDetails(teleconsultationRequestModel)
                .performOnBackOutOnMain(scheduler)
                .doAfterSuccess {
                    if (it.sRsp == null) {
                        userConsultationUpdateOutcome.failed(Throwable())
                        return@doAfterSuccess
                    }
                    if (it.sRsp.rId != Constants.SvrResp.errorOK) {
                        userConsultationUpdateOutcome.failed(Throwable())
                        return@doAfterSuccess
                    } else {
                        // appointmentId is a captured var, so assigning it here makes every record
                        // built below use the server's id.
                        val str_ApntID = it.appt_id
                        appointmentId = str_ApntID
                        val userConsultationSubscribe: Disposable
                        // For zoom type 0 the selected doctor is first attached to the new appointment
                        if (zoomType == 0) {

                            // The second request reuses the first one's values, but adds the
                            // selected doctor id, the party id, the new appointment id and "0001"
                            // where the first request had empty strings.
                            val teleconsultationRequestModel1 = TeleConsultationRequestModel(
                                    height.toDouble(),
                                    weight.toDouble(),
                                    temp.toDouble(),
                                    rbd_dis.toDouble(),
                                    str_sysStolPress,
                                    str_Diaststolop,
                                    App.appComponent.sharedPreferences().userPartyId,
                                    App.appComponent.sharedPreferences().userInstituteId,
                                    clinicId,
                                    currentDate,
                                    App.appComponent.sharedPreferences().userPartyId,
                                    App.appComponent.sharedPreferences().selectedDoctorId,
                                    preConsultEprescriptionModel,
                                    str_ApntID,
                                    App.appComponent.sharedPreferences().userPartyId,
                                    App.appComponent.sharedPreferences().fcmToken,
                                    age,
                                    1,
                                    listofCovidSymptoms,
                                    videoConferenceType,
                                    confoirmed,
                                    apptType,
                                    false,
                                    "",
                                    "0001",
                                    App.appComponent.sharedPreferences().lat.toString(),
                                    App.appComponent.sharedPreferences().lng.toString(),
                                    App.appComponent.sharedPreferences().storedLocationAddress,
                                    App.appComponent.sharedPreferences().storedLocationCity,
                                    App.appComponent.sharedPreferences().currentState,
                                    null
                            )

                            // The outer userConsultationSubscribe holds this request's disposable.
                            // The local save is subscribed only inside its success handler, and
                            // its disposable is added separately.
                            userConsultationSubscribe = remote.sendDoctorIdUserConsultDetails(teleconsultationRequestModel1)
                                    .performOnBackOutOnMain(scheduler)
                                    .doAfterSuccess {
                                        if (it.sRsp == null) {
                                            userConsultationUpdateOutcome.failed(Throwable())
                                            return@doAfterSuccess
                                        }
                                        if (it.sRsp.rId != Constants.SvrResp.errorOK) {
                                            userConsultationUpdateOutcome.failed(Throwable())
                                            return@doAfterSuccess
                                        } else {

                                            val userConsultationList = mutableListOf<UserConsultation>()
                                            val medicationList = mutableListOf<Medication>()

                                            if (videoConferenceType == 0) {
                                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                                val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confoirmed, apptType)
                                                val medication = Medication(appointmentId, "", "", "", "", symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patVitals, "", listofCovidSymptoms, null)
                                                userConsultationList.add(userConsultation)
                                                medicationList.add(medication)
                                            } else {
                                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                                val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confoirmed, apptType)
                                                val medication = Medication(appointmentId, "", "", "", physicalExamination, symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patVitals, "", listofCovidSymptoms, null)
                                                userConsultationList.add(userConsultation)
                                                medicationList.add(medication)

                                            }

                                            // Same save-then-report step as the branch for other
                                            // zoom types: "Success" follows the local save, and
                                            // save errors go through type 1.
                                            val saveSubscribe = local.saveConsultation(userConsultationList, medicationList)
                                                    .performOnBackOutOnMain(scheduler)
                                                    .doAfterNext {
                                                        userConsultationUpdateOutcome.success("Success")
                                                    }
                                                    .subscribe({
                                                    }) {
                                                        handleRequestError(1, it)
                                                    }
                                            saveSubscribe.addTo(compositeDisposable)

                                        }
                                    }
                                    .subscribe({
                                    }) {
                                        // A failure here is reported the same way as a failure of
                                        // the first request, although the appointment was already
                                        // created by the first reply.
                                        userConsultationUpdateOutcome.failed(Throwable())
                                        handleRequestError(3, it)
                                    }
                        } else {

                            // For any zoomType other than 0, the records are saved immediately
                            // under the new appointment id, without a doctor-assignment request.
                            val userConsultationList = mutableListOf<UserConsultation>()
                            val medicationList = mutableListOf<Medication>()

                            if (videoConferenceType == 0) {
                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confoirmed, apptType)
                                val medication = Medication(appointmentId, "", "", "", "", symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patVitals, "", listofCovidSymptoms, null)
                                userConsultationList.add(userConsultation)
                                medicationList.add(medication)
                            } else {
                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                val userConsultation = UserConsultation(appointmentId, selectedDoctorId, selectedDoctorName, "", instituteId, currentDate, "", "", "", patientId, confoirmed, apptType)
                                val medication = Medication(appointmentId, "", "", "", physicalExamination, symtomsList, null, null, null, "", true, 0, 0, 0, 0, false, null, patVitals, "", listofCovidSymptoms, null)
                                userConsultationList.add(userConsultation)
                                medicationList.add(medication)

                            }


                            userConsultationSubscribe = local.saveConsultation(userConsultationList, medicationList)
                                    .performOnBackOutOnMain(scheduler)
                                    .doAfterNext {
                                        userConsultationUpdateOutcome.success("Success")
                                    }
                                    .subscribe({
                                    }) {
                                        handleRequestError(1, it)
                                    }
                        }
                        // Added after either branch has assigned it, so the pending doctor request
                        // or local save is disposed along with the rest.
                        userConsultationSubscribe.addTo(compositeDisposable)

                    }
                }
                .subscribe({
                }) {
                    // Covers stream errors from the first request. Server-side rejections in a
                    // successful reply are handled in doAfterSuccess instead.
                    userConsultationUpdateOutcome.failed(Throwable())
                    handleRequestError(3, it)
                }
        subscribe.addTo(compositeDisposable)

    }


    /**
     * TAG labels the Log.d calls made by this class.
     */
    companion object {
        const val TAG = "MenuRepository"
    }
}
