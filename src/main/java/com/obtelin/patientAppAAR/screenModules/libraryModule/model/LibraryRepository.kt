/*
 * Connects a patient app's screens to a local store and a remote API. Each public method starts an
 * RxJava chain and returns nothing; results come back through the PublishSubject outcome fields,
 * which screens must already be subscribed to. Reads usually try the local contract first and fall
 * back to the remote one when the local result is empty or null. Remote replies are mapped into
 * local entities such as User, UserConsultation, Medication and Doctor and then saved. The OTP
 * calls store patient, party and family ids in AppPreferences, and later profile, consultation and
 * doctor requests read those ids back. Every subscription is handed to the injected
 * CompositeDisposable.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.Log

import com.obtelin.patientApp.commons.data.local.DocumentViewDto
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PatientPrescription
import com.obtelin.patientAppAAR.commons.data.local.PatientVital
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.success
import com.obtelin.patientAppAAR.extensions.loading
import com.obtelin.patientAppAAR.extensions.failed
import com.obtelin.patientAppAAR.extensions.performOnBackOutOnMain
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.extensions.addTo
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentDeleteRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordResponseModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.UploadRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.DoctorDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.AddConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.EprescriptionRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.PatientDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultantList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Implements LibraryDataContract.Repository over the injected local and remote sources. The
 * scheduler is passed to the performOnBack extensions that most chains use. The
 * CompositeDisposable is shared, not owned: nothing here clears it. Disposing it elsewhere drops
 * every request still running, including the nested saves started from inside callbacks.
 */
class LibraryRepository(
    private val appPreferences: AppPreferences,
    private val local: LibraryDataContract.Local,
    private val remote: LibraryDataContract.Remote,
    private val scheduler: Scheduler,
    private val compositeDisposable: CompositeDisposable
) : LibraryDataContract.Repository {

    /**
     * Every outcome below is a PublishSubject, so it keeps no last value. An event sent before a
     * screen subscribes is lost, so observers must attach before calling the method that feeds
     * them. This one is fed by verifyOTP through validateAndSave, and its failures come through
     * handleOTPVerifyRequestError.
     */
    override val otpVerifyOutcome: PublishSubject<Outcome<VerifyResponseDataModel>> =
        PublishSubject.create()
    override val masterDataOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()
    override val relationListOutcome: PublishSubject<Outcome<List<String>>> = PublishSubject.create()
    override val userListOutcome: PublishSubject<Outcome<List<User>>> = PublishSubject.create()
    /**
     * Gets user rows from both local reads. It is also the one subject handleRequestError
     * publishes failures to, whichever request raised them, as long as the type is 1 or 2.
     */
    override val userBasicDetailsOutcome: PublishSubject<Outcome<User>> = PublishSubject.create()
    override val userBasicDetailsUpdateOutcome: PublishSubject<Outcome<ResponseUpdateBasicDetail>> =
        PublishSubject.create()
    override val userProfilePicUploadOutCome: PublishSubject<Outcome<ResponseUpdateProfilePic>> =
        PublishSubject.create()
    override val pdfDownloadOutcome: PublishSubject<Outcome<PdfDownloadResponseModel>> =
        PublishSubject.create()
    override val symptomsListOutcome: PublishSubject<Outcome<List<PreConsultData>>> =
        PublishSubject.create()
    /**
     * Fed by saveConsultation and saveConsultation1. A success carries either the fixed text
     * Success or the appointment id, COVID result and alert message joined by #.
     */
    override val userConsultationUpdateOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()
    /**
     * Filled from the local consultation stream in fetchUserConsultationList and from the remote
     * paths through processAndSave and processAndSave1. An empty list is also sent as success when
     * the server has no upcoming appointments.
     */
    override val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>> =
        PublishSubject.create()
    override val userConsultationByIdOutcome: PublishSubject<Outcome<UserConsultation>> =
        PublishSubject.create()
    override val userMedicationsOutCome: PublishSubject<Outcome<List<Medication>>> =
        PublishSubject.create()
    override val userEprescriptionUpdateOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()
    override val doctorListOutCome: PublishSubject<Outcome<List<Doctor>>> = PublishSubject.create()
    /**
     * Receives the server message in lower case from deleteByBasedOnDocumentIdRemote and the fixed
     * text success from deleteByBasedOnDocumentId. Observers cannot tell from the value alone
     * which path produced it.
     */
    override val deletedDocumentOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()
    override val documentOutcome: PublishSubject<Outcome<DocumentRecordResponseModel>> = PublishSubject.create()

    /**
     * Given the cached documents when the local read finds any; otherwise it gets the list fetched
     * in getUploadDocumentFromRemote.
     */
    override val documentlistOutcome: PublishSubject<Outcome<List<UploadDocument>>> =
        PublishSubject.create()
    /**
     * Carries the stored document type items exactly as getDocumentTypeList reads them.
     */
    override val documentTitleoutcome: PublishSubject<Outcome<List<DocumentViewDto>>> = PublishSubject.create()
    override val otpRequestFetchOutcome: PublishSubject<Outcome<RegistrationResponse>> =
        PublishSubject.create()
    /**
     * A success here is only ever the text success, sent after the configuration has been saved
     * locally.
     */
    override val configDataOutcome: PublishSubject<Outcome<String>> = PublishSubject.create()

    companion object {
        const val TAG: String = "LibraryRepository"
    }

    //saving consultation details from server response to database
    private fun processAndSave(responseList: List<ResponseConsultantList>) {
        Log.d(TAG, "processAndSave ")
        val consultantList: MutableList<UserConsultation> = ArrayList(responseList.size)
        val medicationList: MutableList<Medication> = ArrayList(consultantList.size)
        val completable = Completable.fromAction {
            for (item in responseList) {
                if (item.isValid(item)) {
                    consultantList.add(getValidateConsultationData(item))
                    medicationList.add(getValidatedMedicationData(item.apptId, item.patDet))
                    Log.d(TAG, medicationList[0].toString())
                }
            }
            local.saveUserConsultations(consultantList)
            local.saveMedicationList(medicationList)
        }
        // The completion action runs after both saves, so observers get consultantList only once
        // it is stored.
        val disposable = completable.performOnBackOutOnMain(scheduler)
            .subscribe(
                Action {
                    userConsultationOutcome.success(consultantList)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Maps and saves exactly as processAndSave does, without the per-item log. After publishing
     * the saved consultations it also starts fetchUserMedicationList, so medication observers
     * reload from the store only after the new medications are written.
     */
    private fun processAndSave1(
        responseList: List<ResponseConsultantList>,
        consultationListRequestModel: ConsultationListRequestModel
    ) {
        val consultantList: MutableList<UserConsultation> = ArrayList(responseList.size)
        val medicationList: MutableList<Medication> = ArrayList(consultantList.size)
        val completable = Completable.fromAction {
            for (item in responseList) {
                if (item.isValid(item)) {
                    consultantList.add(getValidateConsultationData(item))
                    medicationList.add(getValidatedMedicationData(item.apptId, item.patDet))
                }
            }
            local.saveUserConsultations(consultantList)
            local.saveMedicationList(medicationList)
        }
        val disposable = completable.performOnBackOutOnMain(scheduler)
            .subscribe(
                Action {
                    userConsultationOutcome.success(consultantList)
                    fetchUserMedicationList(consultationListRequestModel)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Copies a server item into a UserConsultation. A doctor name, title or clinic id that is null
     * or empty becomes an empty string; the other fields, including the date and time values, pass
     * as received.
     */
    private fun getValidateConsultationData(responseItem: ResponseConsultantList): UserConsultation {
        val consultation = UserConsultation(
            responseItem.apptId, responseItem.docId,
            if (!responseItem.doctorName.isNullOrEmpty()) responseItem.doctorName else "",
            if (!responseItem.title.isNullOrEmpty()) responseItem.title else "",
            if (!responseItem.clinicId.isNullOrEmpty()) responseItem.clinicId else "",
            responseItem.apptDateTime,
            responseItem.apptEndTime, responseItem.duration,
            responseItem.status, responseItem.patientId, responseItem.teleConsult,
            responseItem.appointmentType
        )
        return consultation
    }

    /**
     * Maps every DoctorDetail to a Doctor, with an empty string and null in the two slots before
     * the speciality list, and saves the whole list in one background completable. It publishes no
     * outcome; in this class doctors reach doctorListOutCome only through the userDoctorList
     * stream that fetchDoctorListFromDb subscribes to.
     */
    private fun processAndSaveDoc(docList: List<DoctorDetail>) {
        Log.d(TAG, "processAndSaveDoc")

        val completable = Completable.fromAction {
            val list: MutableList<Doctor> = ArrayList()
            for (item in docList) {
                list.add(
                    Doctor(
                        item.careProviderId,
                        item.careProviderName, item.doctorId, item.doctorName, item.gender,
                        item.profilePicUrl, item.signatureUrl, item.status, item.latitude,
                        item.longitude, item.consultCount, item.language,
                        "", null, item.specialityList
                    )
                )
            }
            local.saveDoctorList(list)
        }
        // Subscribed with no callbacks. The save is not reported anywhere, but it is still tracked
        // by the shared container.
        val disposable = completable.performOnBackground(scheduler)
            .subscribe()
        disposable.addTo(compositeDisposable)
    }

    /**
     * Builds the Medication row stored for one consultation. Vital signs are copied field by field
     * from patVitals in the PatientVital constructor's order. The COVID symptom list and the
     * mental health chat map are taken from patVitals as well.
     */
    private fun getValidatedMedicationData(
        consultationId: String,
        patientDetail: PatientDetail
    ): Medication {
        val list: ArrayList<PatientPrescription> = ArrayList()
        // Every e-prescription is tagged with consultationId so it can be tied to its
        // consultation. A null or empty list leaves an empty list, never null.
        if (!patientDetail.EPrescriptionList.isNullOrEmpty()) {
            for (prescription in patientDetail.EPrescriptionList) {
                list.add(
                    PatientPrescription(
                        prescription.productId, consultationId,
                        prescription.newAppt, prescription.firstTime,
                        prescription.medicationName, prescription.doseType,
                        prescription.howOftenTaken, prescription.days,
                        prescription.dispencedcount,
                        prescription.medicineType,
                        prescription.packSize, prescription.prescription_quantity,
                        prescription.testUpdate
                    )
                )
            }
        }
        return Medication(
            consultationId, patientDetail.dx,
            patientDetail.advice, patientDetail.doctorNote, patientDetail.reason,
            patientDetail.symptoms,
            patientDetail.physicalExamination,
            patientDetail.tests,
            patientDetail.diagnosis,
            patientDetail.SelectedReferrals,
            patientDetail.newAppt,
            patientDetail.firstTime,
            patientDetail.doseType,
            patientDetail.dispencedcount,
            patientDetail.prescription_quantity,
            patientDetail.testUpdate,
            list,
            PatientVital("111",
                patientDetail.patVitals.hemoglobin,
                patientDetail.patVitals.heightFt,
                patientDetail.patVitals.heightCms,
                patientDetail.patVitals.pulse,
                patientDetail.patVitals.systolicBloodPressure,
                patientDetail.patVitals.temperatureCelsius,
                patientDetail.patVitals.temperatureFahrenheit,
                patientDetail.patVitals.respiration,
                patientDetail.patVitals.diabolicBloodPressure,
                patientDetail.patVitals.weightKg,
                patientDetail.patVitals.urineGlucose,
                patientDetail.patVitals.spo2,
                patientDetail.patVitals.apiKey,
                patientDetail.patVitals.bloodGlucose,
                patientDetail.patVitals.evaluateDOB,
                patientDetail.patVitals.appt_datetime,
                patientDetail.patVitals.consultType,
                patientDetail.patVitals.consultationCost,
                patientDetail.patVitals.availableAmount,
                patientDetail.patVitals.exsistUser,
                patientDetail.patVitals.createAppt,
                patientDetail.patVitals.availDoctors
            ),
            patientDetail.patientId,
            patientDetail.patVitals.covidSymptomList,
            patientDetail.patVitals.mentalhealthChatMap
        )
    }

    /**
     * Routes errors by type. Types 1 and 2 publish a failure, always to userBasicDetailsOutcome.
     * Any other type, such as 3 to 7 used by the consultation, upload, medication, doctor and
     * document calls, returns without publishing anything.
     */
    override fun handleRequestError(type: Int, error: Throwable) {
        if (type == 1 || type == 2) {
            userBasicDetailsOutcome.failed(error)
        }
    }

    override fun handleError(type: Int, error: Throwable) {
        TODO("Not yet implemented")
    }

    /**
     * OTP failures go straight to their own subjects rather than through handleRequestError.
     */
    override fun handleOTPRequestError(error: Throwable) {
        otpRequestFetchOutcome.failed(error)
    }

    override fun handleOTPVerifyRequestError(error: Throwable) {
        otpVerifyOutcome.failed(error)
    }

    /**
     * Starts a remote refresh at once and also subscribes to the local user. The screen gets the
     * cached user quickly while fetchUserBasicDetailsFromRemote saves the fresh one. Local errors
     * are published as a failure through handleRequestError type 1.
     */
    override fun fetchUserBasicDetails() {
        Log.d(TAG, "fetchUserBasicDetails")
        userBasicDetailsOutcome.loading(true)
        fetchUserBasicDetailsFromRemote()
        val disposable = local.fetchUserBasicDetails()
            .performOnBackOutOnMain(scheduler)
            .doAfterNext {
                // doAfterNext runs after the value has already been passed to success; a null user
                // then starts one more remote fetch.
                if (it == null) {
                    fetchUserBasicDetailsFromRemote()
                }
            }
            .subscribe(
                {
                    Log.d(TAG, "user " + it.toString())
                    userBasicDetailsOutcome.success(
                        it
                    )
                }, {
                    handleRequestError(
                        1,
                        it
                    )
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Reads one stored user by id, with no remote fallback; the empty doAfterNext adds nothing.
     */
    override fun fetchUserBasicDetails1(id: String) {
        Log.d(TAG, "fetchUserBasicDetails")
        userBasicDetailsOutcome.loading(true)
        val disposable = local.fetchUserBasicDetails1(id)
            .performOnBackOutOnMain(scheduler)
            .doAfterNext {

            }
            .subscribe(
                {
                    Log.d(TAG, "user " + it.toString())
                    userBasicDetailsOutcome.success(
                        it
                    )
                }, {
                    handleRequestError(
                        1,
                        it
                    )
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Asks the server for the signed-in user's basic details, using the ids and credentials kept
     * in AppPreferences. Only the first entry of basicDetailsList is used. An empty or missing
     * list changes nothing and publishes nothing beyond the loading call. A good reply is written
     * to the local store rather than sent to userBasicDetailsOutcome directly.
     */
    override fun fetchUserBasicDetailsFromRemote() {
        Log.d(TAG, "fetchUserBasicDetailsFromRemote")
        userBasicDetailsOutcome.loading(true)
        val disposable = remote.getUserBasicDetails(
            ProfileBasicDetailRequestModel(
                appPreferences.userInstituteId, appPreferences.userId,
                appPreferences.mobileNumber,
                appPreferences.password
            )
        )
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    if (it?.basicDetailsList != null && !it.basicDetailsList.isEmpty()) {
                        appPreferences.userProfilePicPath = it.basicDetailsList.get(0).imageUrl

                        // The profile picture path is stored first. The age is computed from the
                        // birth date parsed as dd MMM yyyy in English, so the server must send a
                        // two-digit day, a three-letter month and a four-digit year, or parse
                        // throws. Email and address are saved as empty strings here.
                        local.saveUserBasicDetails(
                            User(
                                appPreferences.userId,
                                appPreferences.mobileNumber,
                                appPreferences.userPartyId,
                                appPreferences.userInstituteId,
                                it.basicDetailsList.get(0).firstName,
                                it.basicDetailsList.get(0).lastName,
                                it.basicDetailsList.get(0).middleName,
                                it.basicDetailsList.get(0).dateOfBirth,
                                Utils.calculateAge(
                                    SimpleDateFormat(
                                        "dd MMM yyyy",
                                        Locale.ENGLISH
                                    )
                                        .parse(it.basicDetailsList.get(0).dateOfBirth)
                                ),
                                "",
                                "",
                                it.basicDetailsList.get(0).gender,
                                it.basicDetailsList.get(0).imageUrl,
                                it.basicDetailsList.get(0).familyId,
                                it.basicDetailsList.get(0).relationship,
                                it.basicDetailsList.get(0).height!!,
                                it.basicDetailsList.get(0).weight!!
                            )
                        )


                    }
                }, {
                    handleRequestError(
                        2,
                        it
                    )
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Sends the edited profile and publishes the server reply as success whatever its response
     * text says. doAfterSuccess runs only after that subscriber has been called. When the text
     * contains SUCCESS in upper case, a separate background completable copies the returned
     * patient into AppPreferences and the local user. The store may therefore still hold the old
     * values when observers first see the success.
     */
    override fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel) {
        userBasicDetailsUpdateOutcome.loading(true)
        val disposable = remote.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
            .performOnBackOutOnMain(scheduler)
            .doAfterSuccess { response ->
                Log.d(TAG, "Response " + response)
                // The check is case-sensitive: a reply of Success or success skips the local
                // update, though observers still receive it as success.
                if (response.response.contains("SUCCESS")) {
                    val completable = Completable.fromAction {
                        appPreferences.userFirstName = response.patientObj.firstName
                        appPreferences.userMiddleName = response.patientObj.middleName
                        appPreferences.userLastName = response.patientObj.lastName
                        appPreferences.userDOB = response.patientObj.dateOfBirth
                        appPreferences.userGender = response.patientObj.gender
                        appPreferences.userEmailid = response.patientObj.emailId
                        appPreferences.address = response.patientObj.address

                        // the age is taken from the date of birth in the response
                        val age = if (response.patientObj.dateOfBirth.isNotEmpty()) {
                            Utils.calculateAge(
                                SimpleDateFormat(
                                    "dd MMM yyyy",
                                    Locale.ENGLISH
                                )
                                    .parse(response.patientObj.dateOfBirth)
                            )!!
                        } else {
                            // An empty birth date skips parsing and stores age 0. A non-empty date
                            // not in dd MMM yyyy form makes parse throw inside the completable.
                            0
                        }

                        // The returned PATIENTID fills both the user id and the party id slots;
                        // mobile number, institute and family id come from AppPreferences.
                        local.saveUserBasicDetails(
                            User(
                                response.patientObj.PATIENTID,
                                appPreferences.mobileNumber,
                                response.patientObj.PATIENTID,
                                appPreferences.userInstituteId,
                                response.patientObj.firstName, response.patientObj.lastName,
                                response.patientObj.middleName, response.patientObj.dateOfBirth,
                                age, response.patientObj.emailId, response.patientObj.address,
                                response.patientObj.gender, response.patientObj.imageUrl,
                                appPreferences.familyId,
                                response.patientObj.relationship,
                                response.patientObj.height,
                                response.patientObj.weight
                            )
                        )
                    }
                    val disposable = completable.performOnBackground(scheduler)
                        .subscribe()
                    disposable.addTo(compositeDisposable)
                }

            }
            .subscribe(
                {
                    userBasicDetailsUpdateOutcome.success(it)
                }, {
                    userBasicDetailsUpdateOutcome.failed(it)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    override fun uploadUserProfilePic(filePath: String, id: String) {
        Log.d("HomeRepository", "uploadUserProfilePic")

        Log.d("HomeRepository", "filePath: " + filePath)
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val image = MultipartBody.Part.createFormData("DOCUMENT", file.name, requestBody)
        val instituteId = RequestBody.create(
            MediaType.parse("text/plain"),
            appPreferences.userInstituteId
        )
        val patientId = RequestBody.create(MediaType.parse("text/plain"), id)
        val userLoginId = RequestBody.create(MediaType.parse("text/plain"), id)
        val type = RequestBody.create(MediaType.parse("text/plain"), "crop")
        // The new path is stored before the request, so it stays in AppPreferences even when the
        // upload fails.
        appPreferences.userProfilePicPath = filePath
        userProfilePicUploadOutCome.loading(true)
        val disposable = remote.uploadUserProfilePic(
            image,
            instituteId, userLoginId, patientId, type
        )
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    // Only a response exactly equal to success, in lower case, counts. The stored
                    // image path for this id is then updated before observers are told.
                    if (it.response == "success") {
                        local.updateImagePath(filePath, id)
                        userProfilePicUploadOutCome.success(it)
                    } else {
                        // Any other reply becomes a Throwable carrying the server text and is
                        // passed to handleRequestError with type 5.
                        handleRequestError(
                            5,
                            Throwable(it.response)
                        )
                    }

                }, {
                    val message = it.message!!
                    // When the error message mentions No such file, the local path is still
                    // updated and observers get a failure with an empty Throwable.
                    if (message.contains("No such file")) {
                        local.updateImagePath(filePath, id)
                        Thread.sleep(3000)
                        userProfilePicUploadOutCome.failed(
                            Throwable()
                        )
                    } else {
                        handleRequestError(
                            5,
                            it
                        )
                    }

                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Requests an OTP and branches on the server error code. Error codes matched by none of the
     * three branches publish neither success nor failure.
     */
    override fun getOTP(otpRequestModel: OtpRequestModel) {
        otpRequestFetchOutcome.loading(true)
        val disposable = remote.getOTP(otpRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    // On SUCCESS the patient id, party id and local id are stored in
                    // AppPreferences before observers are told, so they can read them at once.
                    when (it.response.errorCode) {
                        Constants.Response.SUCCESS -> {
                            appPreferences.userId = it.data.patientId
                            appPreferences.userPartyId = it.data.patientPartyId
                            appPreferences.localId = it.data.localId
                            otpRequestFetchOutcome.success(it)
                        }
                        Constants.Response.USER_NOT_FOUND, Constants.Response.MOBILE_NO_NOT_FOUND -> {
                            // retry once against the "rc" server before reporting the error
                            if (otpRequestModel.serverKey == "aamc") {
                                // The retry changes serverKey on the caller's own model object, so
                                // the recursion runs at most once. The second call carries rc and
                                // falls to the error branch if the user is still not found.
                                otpRequestModel.serverKey = "rc"
                                getOTP(otpRequestModel)
                            } else {
                                handleOTPRequestError(Throwable(it.response.errorMessage))
                            }
                        }
                        Constants.Response.JSON_FORMAT_EXCEPTION -> {
                            handleOTPRequestError(Throwable(it.response.errorMessage))
                        }
                    }
                }, {
                    handleOTPRequestError(it)
                }
            )
        disposable.addTo(compositeDisposable)

    }

    /**
     * A reply whose responseMessage contains success in lower case is handed to validateAndSave,
     * which alone publishes success. Any other reply becomes a failure with the fixed text OTP is
     * invalid.
     */
    override fun verifyOTP(verifyRequestModel: OtpVerifyRequestModel) {
        otpVerifyOutcome.loading(true)
        val disposable = remote.verifyOTP(verifyRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    if (it.responseMessage.contains("success")) {
                        validateAndSave(it)

                    } else {
                        handleOTPVerifyRequestError(Throwable("OTP is invalid"))

                    }

                }, {
                    handleOTPVerifyRequestError(it)
                }
            )
        disposable.addTo(compositeDisposable)

    }

    /**
     * Stores what the verified login returned. A null model returns early without publishing
     * anything. For each patient the profile preferences are overwritten, so after the loop they
     * hold the last patient's values, and each patient is also saved as its own local User.
     * Success is published only after every patient has been saved.
     */
    private fun validateAndSave(verifyResponseDataModel: VerifyResponseDataModel?) {
        if (verifyResponseDataModel == null) return

        // without a family id from the server, the first patient's party id with an "F" suffix is used
        var familyId = ""
        familyId = if (!verifyResponseDataModel.familyId.isNullOrEmpty()) {
            verifyResponseDataModel.familyId
        } else {
            // For example, a first patient with party id 1234 gives family id 1234F, and an empty
            // or missing list gives just F.
            val patRegData = verifyResponseDataModel.patientList
            if (patRegData != null && patRegData.size > 0) {
                (patRegData[0].partyId).toString() + "F"
            } else {
                "F"
            }
        }
        // Stored before the loop, so every User built below reads this family id from the
        // preferences.
        appPreferences.familyId = familyId

        val patRegData = verifyResponseDataModel.patientList

        if (patRegData != null && patRegData.size > 0) {
            for (item in patRegData) {
                val firstName = if (item.firstName.isNullOrEmpty()) "" else item.firstName
                val middleName = if (item.middleName.isNullOrEmpty()) "" else item.middleName
                val lastName = if (item.lastName.isNullOrEmpty()) "" else item.lastName
                val gender = if (item.profileGender.isNullOrEmpty()) "" else item.profileGender
                val dob = if (item.dateOfBirth.isNullOrEmpty()) "" else item.dateOfBirth
                val emailId = if (item.emailId.isNullOrEmpty()) "" else item.emailId
                val address = if (item.address.isNullOrEmpty()) "" else item.address
                val relationship = if (item.relationship.isNullOrEmpty()) "" else item.relationship
                // takeIf returns null for 0.0, and a null height also passes the test because null
                // differs from 0.0; either way the elvis turns null into 0.0. The net effect is
                // that a null height or weight becomes 0.0, while a value such as 72.5 passes
                // through unchanged.
                val height = item.height.takeIf {
                    it != 0.0
                } ?: 0.0
                val weight = item.weight.takeIf {
                    it != 0.0
                } ?: 0.0
                // Set only while empty, so it takes the first patient's kushalamId and later
                // patients do not replace it; userPartyId below follows the same rule.
                if (appPreferences.userKushalamId.isNullOrEmpty()) {
                    appPreferences.userKushalamId = item.kushalamId
                }

                // The reg_ fields are filled only for the patient whose kushalamId equals the
                // stored userId. imageUrl is kept unless the new one is empty, and height and
                // weight come from the raw item fields, not the defaulted values above.
                if(appPreferences.userId == item.kushalamId){
                    appPreferences.reg_lname = lastName
                    appPreferences.reg_mname = middleName
                    appPreferences.reg_email = emailId
                    if(!item.imageUrl.isNullOrEmpty()){
                        appPreferences.imageUrl = item.imageUrl
                    }
                    appPreferences.reg_height = item.height!!
                    appPreferences.reg_weight = item.weight!!
                }

                // These run for every patient, so with several patients the last one's names,
                // gender, email, birth date, local id, picture and address are what remain.
                appPreferences.userFirstName = firstName
                appPreferences.userMiddleName = middleName
                appPreferences.userLastName = lastName
                appPreferences.userGender = gender
                appPreferences.userEmailid = emailId
                appPreferences.userDOB = dob
                if (appPreferences.userPartyId.isNullOrEmpty()) {
                    appPreferences.userPartyId = item.partyId
                }
                appPreferences.localId = item.localId
                appPreferences.userProfilePicPath = item.imageUrl
                appPreferences.address = item.address
                appPreferences.relationship = relationship
                // Age stays 0 for an empty birth date; otherwise it is computed from the date
                // parsed as dd MMM yyyy.
                var age = 0
                if (dob.isNotEmpty()) {
                    age = Utils.calculateAge(SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(dob))!!
                }
                // The relationship is read back from the preference written just above, so each
                // saved row gets the shared family id and its own relationship.
                val user = User(
                    item.kushalamId,
                    appPreferences.mobileNumber, item.partyId,
                    appPreferences.userInstituteId, firstName, lastName,
                    middleName, dob, age, emailId, address, gender, item.imageUrl,
                    appPreferences.familyId, appPreferences.relationship,
                    height, weight
                )
                local.saveUserBasicDetail(user)
            }
        }
        // Sent with the whole reply, only after every patient row has been handed to the local
        // store.
        otpVerifyOutcome.success(verifyResponseDataModel)
    }

    /**
     * Publishes each value of the local consultation stream, and for each one also starts
     * fetchUserMedicationList. Errors go to handleRequestError type 3.
     */
    override fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserConsultationList ")
        userConsultationOutcome.loading(true)
        val flowable = local.fetchUserConsultationList()
            .performOnBackOutOnMain(scheduler)
            .doAfterNext {
                Log.d(TAG, "doAfterNext ")
                // This runs after the value has been delivered. An empty store therefore first
                // shows an empty list, then fetchConsultationFromRemote saves the server data and
                // publishes it.
                if (it.isEmpty()) {
                    fetchConsultationFromRemote(consultationListRequestModel)
                }
            }
        val disposable = flowable
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                Log.d(TAG, "subscribe ")
                userConsultationOutcome.success(it)
                fetchUserMedicationList(consultationListRequestModel)
            }, {
                handleRequestError(3, it)
            })

        disposable.addTo(compositeDisposable)
    }

    /**
     * Publishes every stored user list as read; errors go to handleRequestError with type 1.
     */
    override fun fetchUserList() {
        val disposable = local.fetchUserList()
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    Log.d(TAG, "user " + it.toString())
                    userListOutcome.success(it)
                }, {
                    handleRequestError(1, it)
                }
            )
        disposable.addTo(compositeDisposable)

    }

    /**
     * Turns the stored symptom view into PreConsultData rows: one row per symptom, holding its
     * name, an empty second value and its options as one string. A symptom without options gets an
     * empty options string, and a missing symptom list publishes an empty list.
     */
    override fun getSymptomsList() {
        val disposable = local.symptomsList
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    val list: MutableList<PreConsultData> = ArrayList()
                    if (!it.symptomViewList.isNullOrEmpty()) {
                        for (i in it.symptomViewList.indices) {
                            // options are joined with "/"
                            var StrOptionlist = ""
                            val optionList = it.symptomViewList[i].optionList
                            if (!optionList.isNullOrEmpty()) {
                                for (y in it.symptomViewList[i].optionList.indices) {
                                    // The first option starts the text and each later one is
                                    // appended after a slash. For example, options Mild, Moderate
                                    // and Severe give Mild/Moderate/Severe.
                                    if (y != 0)
                                        StrOptionlist +=
                                            "/" + it.symptomViewList[i].optionList[y].option
                                    else
                                        StrOptionlist =
                                            it.symptomViewList[i].optionList[y].option

                                }


                            }
                            list.add(
                                PreConsultData(
                                    it.symptomViewList[i].name,
                                    "",
                                    StrOptionlist
                                )
                            )
                        }
                    }
                    symptomsListOutcome.success(list)
                }, {
                    handleRequestError(1, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Books a consultation in one or two server calls and then stores it locally. Vitals and
     * symptoms are first turned into request fields, then sendUpdateUserConsultDetails creates the
     * appointment. A tele-consult with a doctor makes a second request to attach the doctor, and
     * only after it succeeds does it start video polling. Every successful path saves the
     * consultation with its Medication and publishes the fixed text Success.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveConsultation(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        covidSymptomList: List<CovidSymptomDto>?,
        consultNow: Int,
        type: Int,
        apptType: String,
        patientId: String,
        reason: String,
        context: Resources,
        mentalHealthChatMap: ArrayList<mentolhealthMap>?
    ) {
        userConsultationUpdateOutcome.loading(true)
        var currentDateTime = ""
        val sdf = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)

        val c = Calendar.getInstance()
        // Current time in the pattern MMM dd, yyyy hh:mm:ss a with an English locale, a 12-hour
        // clock with an AM or PM marker. The same text is the request date, the vital reading time
        // and the stored appointment time.
        currentDateTime = sdf.format(c.time)

        val selectedDoctorId = App.appComponent.sharedPreferences().selectedDoctorId
        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        var patientId = patientId
        if (patientId.isEmpty()) {
            patientId = patientId
        }
        // The age is sent as text and stays empty when no birth date is stored. The pattern has
        // three y letters, but SimpleDateFormat parses any count other than two as a literal year,
        // so a four-digit year still parses.
        var age = ""
        if (App.appComponent.sharedPreferences().userDOB.length > 0) {
            age = Utils.calculateAge(SimpleDateFormat("dd MMM yyy", Locale.ENGLISH).parse(App.appComponent.sharedPreferences().userDOB)).toString()
        }

        // Only symptoms with some input are kept, written as name - input; a symptom Cough with
        // input 3 days becomes Cough - 3 days.
        val symptomList: ArrayList<String> = ArrayList()
        for (i in symptoms.indices) {
            if (symptoms[i].itemInput.length > 0) {
                symptomList.add(symptoms[i].itemName + " - " + symptoms[i].itemInput)
            }
        }


        var height = "0.0"
        var weight = "0.0"
        var temperature = "0.0"
        var bloodGlucose = "0.0"
        var systolic = ""
        var diastolic = ""
        // Each vital is matched when its name contains the localised label from resources,
        // ignoring case. The first matching label wins for that entry, and a later entry with the
        // same label replaces the earlier value.
        for (i in vitals.indices) {

            if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Height), true)
            ) {
                height = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Weight), true)
            ) {
                weight = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Temperature), true)
            ) {
                temperature = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.BloodGlucose), true)
            ) {
                bloodGlucose = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Systolic), true)
            ) {
                systolic = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Diastolic), true)
            ) {
                diastolic = vitals[i].itemInput
            }
        }

        // In the argument order used by getValidatedMedicationData, height goes to the centimetre
        // slot and the single temperature input fills both temperature slots. The other vitals are
        // zero, empty or null, and the reading time is currentDateTime.
        val patientVital = PatientVital(
            App.appComponent.sharedPreferences().userPartyId,
            null,
            0.0,
            height.toDouble(),
            0.0,
            systolic,
            temperature.toDouble(),
            temperature.toDouble(),
            0.0,
            diastolic,
            weight.toDouble(),
            "",
            "",
            0,
            bloodGlucose.toDouble(),
            0,
            currentDateTime,
            0,
            0.0, 0.0, true, true, true
        )

        // Each line is followed by a comma and a newline, so two symptoms give Cough - 3
        // days,\nFever - yes,\n with a trailing separator.
        var symptomText = ""
        if (!symptomList.isEmpty()) {
            for (i in symptomList.indices) {
                symptomText += symptomList[i] + ",\n"
            }
        }
        // For an immediate consult the list is cleared only after symptomText is built. The
        // request still carries the symptoms, while the stored Medication gets an empty symptom
        // list.
        if (consultNow == 1) {
            symptomList.clear()
        }
        // A reason equal to the text null is treated as empty; otherwise it comes first, on its
        // own line, before the symptom text. Both branches attach the documents held in
        // DocumentListFragment.document.saveduploadDocumentList.
        val epresRequestModel: TeleConsultEpresRequestModel?
        if (reason != "null" && reason.length > 0) {

            epresRequestModel = TeleConsultEpresRequestModel(
                reason + "\n" + symptomText,
                DocumentListFragment.document.saveduploadDocumentList
            )
        } else {
            epresRequestModel = TeleConsultEpresRequestModel(
                symptomText,
                DocumentListFragment.document.saveduploadDocumentList
            )
        }

        // type 0 means a tele-consultation, and the same value decides below whether a second
        // request is made.
        val teleConsult = type == 0

        // Empty for the first request. It is set from the server's appt_id once that call
        // succeeds, and is then the consultation id in every stored row.
        var ref = ""

        // The first request has no doctor id. The patient id fills several slots, and location
        // comes from the stored latitude, longitude, address, city and state.
        val model = TeleConsultationRequestModel(
            height.toDouble(),
            weight.toDouble(),
            temperature.toDouble(),
            bloodGlucose.toDouble(),
            systolic,
            diastolic,
            patientId,
            App.appComponent.sharedPreferences().userInstituteId,
            if (patientId.isEmpty()) "" else patientId,
            currentDateTime,
            patientId, "",
            epresRequestModel,
            ref,
            "",
            App.appComponent.sharedPreferences().fcmToken,
            age,
            1,
            covidSymptomList,
            consultNow,
            teleConsult,
            apptType, false, "", "",
            App.appComponent.sharedPreferences().lat.toString(),
            App.appComponent.sharedPreferences().lng.toString(),
            App.appComponent.sharedPreferences().storedLocationAddress,
            App.appComponent.sharedPreferences().storedLocationCity,
            App.appComponent.sharedPreferences().currentState,
            mentalHealthChatMap
        )

        val single = remote.sendUpdateUserConsultDetails(model)

        val disposable = single.performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
                // A reply without sRsp publishes a failure with an empty Throwable, as does an rId
                // other than errorOK below.
                if (it?.sRsp == null) {
                    userConsultationUpdateOutcome.failed(Throwable())
                } else {

                    if (it.sRsp.rId == Constants.SvrResp.errorOK) {
                        ref = it.appt_id
                        // a consultation with a doctor is sent again with the doctor id
                        if (type == 0 && apptType != "NODOCTORFOUND") {

                            // The second request repeats the vitals and symptoms but puts the
                            // party id where the first used patientId. It also adds the selected
                            // doctor id from preferences and sends the new appointment id.
                            val model = TeleConsultationRequestModel(
                                height.toDouble(),
                                weight.toDouble(),
                                temperature.toDouble(),
                                bloodGlucose.toDouble(),
                                systolic,
                                diastolic,
                                App.appComponent.sharedPreferences().userPartyId,
                                App.appComponent.sharedPreferences().userInstituteId,
                                patientId,
                                currentDateTime,
                                App.appComponent.sharedPreferences().userPartyId,
                                App.appComponent.sharedPreferences().selectedDoctorId,
                                epresRequestModel,
                                it.appt_id,

                                App.appComponent.sharedPreferences().userPartyId,
                                App.appComponent.sharedPreferences().fcmToken,
                                age,
                                1,
                                covidSymptomList,
                                consultNow,
                                teleConsult,
                                apptType, false, "", "0001",
                                App.appComponent.sharedPreferences().lat.toString(),
                                App.appComponent.sharedPreferences().lng.toString(),
                                App.appComponent.sharedPreferences().storedLocationAddress,
                                App.appComponent.sharedPreferences().storedLocationCity,
                                App.appComponent.sharedPreferences().currentState,
                                mentalHealthChatMap
                            )
                            val single2 = remote.sendDoctorIdUserConsultDetails(model)
                            val disposable1 = single2.performOnBackOutOnMain(scheduler)
                                .doAfterSuccess {

                                    if (it?.sRsp == null) {
                                        userConsultationUpdateOutcome.failed(Throwable())
                                    } else {

                                        if (it.sRsp.rId == Constants.SvrResp.errorOK) {
                                            val consultationList: MutableList<UserConsultation> =
                                                ArrayList()
                                            val medicationList: MutableList<Medication> = ArrayList()

                                            // These preferences mark the live appointment and are
                                            // all set before PollingForVideoConsult is started, so
                                            // they are in place when it runs.
                                            App.appComponent.sharedPreferences().currentConsultApptID = ref
                                            App.appComponent.sharedPreferences().currentConsultPatientID = patientId
                                            App.appComponent.sharedPreferences().currentConsultStatus = 0
                                            App.appComponent.sharedPreferences().pollingProcess = true

                                            PollingForVideoConsult().callAsynForVideoConsultUrl()

                                            val consultation: UserConsultation?
                                            val medication: Medication?
                                            if (consultNow == 0) {
                                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                                consultation = UserConsultation(
                                                    ref,
                                                    selectedDoctorId,
                                                    selectedDoctorName,
                                                    "",
                                                    instituteId,
                                                    currentDateTime,
                                                    "",
                                                    "",
                                                    "",
                                                    patientId,
                                                    teleConsult,
                                                    apptType
                                                )
                                                medication = Medication(
                                                    ref,
                                                    "",
                                                    "",
                                                    "",
                                                    reason,
                                                    symptomList,
                                                    null,
                                                    null,
                                                    null,
                                                    "", true, 0, 0, 0, 0, false, null, patientVital,
                                                    patientId, covidSymptomList, mentalHealthChatMap
                                                )
                                            } else {
                                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                                consultation = UserConsultation(
                                                    ref,
                                                    selectedDoctorId,
                                                    selectedDoctorName,
                                                    "",
                                                    instituteId,
                                                    currentDateTime,
                                                    "",
                                                    "",
                                                    "",
                                                    patientId,
                                                    teleConsult,
                                                    apptType
                                                )
                                                medication = Medication(
                                                    ref,
                                                    "",
                                                    "",
                                                    "",
                                                    symptomText,
                                                    symptomList,
                                                    null,
                                                    null,
                                                    null,
                                                    "", true, 0, 0, 0, 0, false, null, patientVital,
                                                    patientId, covidSymptomList, mentalHealthChatMap
                                                )
                                            }
                                            // One consultation and one Medication, both keyed by
                                            // ref, are saved together.
                                            consultationList.add(consultation)
                                            medicationList.add(medication)
                                            // doAfterNext publishes Success after each value the
                                            // save emits; an error goes to handleRequestError with
                                            // type 1.
                                            val disposable2 = local.saveConsultation(consultationList, medicationList)
                                                .performOnBackOutOnMain(scheduler)
                                                .doAfterNext {
                                                    userConsultationUpdateOutcome.success(
                                                        "Success"
                                                    )
                                                }
                                                .subscribe(
                                                    {
                                                    }, {
                                                        handleRequestError(1, it)
                                                    }
                                                )
                                            disposable2.addTo(compositeDisposable)
                                        } else {
                                            userConsultationUpdateOutcome.failed(Throwable())
                                        }

                                    }
                                }
                                .subscribe(
                                    {

                                    }, {
                                        // A failed second request publishes a failure before
                                        // calling handleRequestError with type 3.
                                        userConsultationUpdateOutcome.failed(Throwable())
                                        handleRequestError(3, it)
                                    }
                                )
                            disposable1.addTo(compositeDisposable)
                        } else {
                            // Path for a clinic visit, or when apptType is NODOCTORFOUND: there is
                            // no second request and no polling, and the row is saved under the
                            // first reply's appointment id.
                            val consultationList: MutableList<UserConsultation> = ArrayList()
                            val medicationList: MutableList<Medication> = ArrayList()
                            val consultation: UserConsultation?
                            val medication: Medication?
                            if (consultNow == 0) {
                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                consultation = UserConsultation(
                                    ref,
                                    selectedDoctorId,
                                    selectedDoctorName,
                                    "",
                                    instituteId,
                                    currentDateTime,
                                    "",
                                    "",
                                    "",
                                    patientId,
                                    teleConsult,
                                    apptType
                                )

                                medication = Medication(
                                    ref,
                                    "",
                                    "",
                                    "",
                                    "",
                                    symptomList,
                                    null,
                                    null,
                                    null,
                                    "", true, 0, 0, 0, 0, false, null, patientVital, "",
                                    covidSymptomList, null
                                )
                            } else {
                                App.appComponent.sharedPreferences().selectedDoctorId = ""
                                App.appComponent.sharedPreferences().selectedDoctorName = ""
                                consultation = UserConsultation(
                                    ref,
                                    selectedDoctorId,
                                    selectedDoctorName,
                                    "",
                                    instituteId,
                                    currentDateTime,
                                    "",
                                    "",
                                    "",
                                    patientId,
                                    teleConsult,
                                    apptType
                                )
                                medication = Medication(
                                    ref,
                                    "",
                                    "",
                                    "",
                                    symptomText,
                                    symptomList,
                                    null,
                                    null,
                                    null,
                                    "", true, 0, 0, 0, 0, false, null, patientVital,
                                    patientId, covidSymptomList, null
                                )
                            }
                            consultationList.add(consultation)
                            medicationList.add(medication)
                            val disposable2 = local.saveConsultation(consultationList, medicationList)
                                .performOnBackOutOnMain(scheduler)
                                .doAfterNext {
                                    userConsultationUpdateOutcome.success(
                                        "Success"
                                    )
                                }
                                .subscribe(
                                    {
                                    }, {
                                        handleRequestError(1, it)
                                    }
                                )
                            disposable2.addTo(compositeDisposable)


                        }

                    } else {
                        userConsultationUpdateOutcome.failed(Throwable())
                    }
                }


            }.subscribe(
                {

                }, {
                    // Errors of the first request publish a failure, then go to handleRequestError
                    // with type 3.
                    userConsultationUpdateOutcome.failed(Throwable())
                    handleRequestError(3, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Takes an existing appointment id and a locale and makes a single server call. Vitals,
     * symptoms and age are read the same way as in saveConsultation, and the selected doctor id
     * goes in that one request. An accepted reply stores the consultation under the server's
     * appointment id and publishes apptId#covidResult#coronaAlertMessage. It starts no video
     * polling and sends no mental health map.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveConsultation1(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        covidSymptomList: List<CovidSymptomDto>?,
        consultNow: Int,
        type: Int,
        apptType: String,
        patientId: String,
        reason: String,
        apptId: String,
        locale: String,
        context: Resources
    ) {
        userConsultationUpdateOutcome.loading(true)
        // Starts as the given apptId and is replaced by the server's appt_id once the reply is
        // accepted.
        var consultApptId = apptId
        val sdf = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)

        val c = Calendar.getInstance()
        val currentDateTime = sdf.format(c.time)
        val selectedDoctorId = App.appComponent.sharedPreferences().selectedDoctorId
        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        var age = ""
        if (App.appComponent.sharedPreferences().userDOB.length > 0) {
            age = Utils.calculateAge(
                SimpleDateFormat(
                    "dd MMM yyy",
                    Locale.ENGLISH
                ).parse(App.appComponent.sharedPreferences().userDOB)
            )
                .toString()
        }

        val symptomList: ArrayList<String> = ArrayList()
        for (i in symptoms.indices) {
            if (symptoms[i].itemInput.length > 0) {
                symptomList.add(symptoms[i].itemName + " - " + symptoms[i].itemInput)
            }
        }

        var height = "0.0"
        var weight = "0.0"
        var temperature = "0.0"
        var bloodGlucose = "0.0"
        var systolic = ""
        var diastolic = ""
        for (i in vitals.indices) {

            if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Height), true)
            ) {
                height = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Weight), true)
            ) {
                weight = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Temperature), true)
            ) {
                temperature = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.BloodGlucose), true)
            ) {
                bloodGlucose = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Systolic), true)
            ) {
                systolic = vitals[i].itemInput
            } else if (vitals[i].itemInput.length > 0 && vitals[i].itemName.length > 0 && vitals[i].itemName
                    .contains(context.getString(R.string.Diastolic), true)
            ) {
                diastolic = vitals[i].itemInput
            }
        }

        val patientVital = PatientVital(
            App.appComponent.sharedPreferences().userPartyId,
            null,
            0.0,
            height.toDouble(),
            0.0,
            systolic,
            temperature.toDouble(),
            temperature.toDouble(),
            0.0,
            diastolic,
            weight.toDouble(),
            "",
            "",
            0,
            bloodGlucose.toDouble(),
            0,
            currentDateTime,
            0,
            0.0, 0.0, true, true, true
        )

        var symptomText = ""
        if (!symptomList.isEmpty()) {
            for (i in symptomList.indices) {
                symptomText += symptomList[i] + ",\n"
            }
        }
        if (consultNow == 1) {
            symptomList.clear()
        }
        // Unlike saveConsultation, only an empty reason is left out here; the text null would be
        // sent as it is.
        val epresRequestModel: TeleConsultEpresRequestModel?
        if (reason.length > 0) {
            epresRequestModel = TeleConsultEpresRequestModel(
                reason + "\n" + symptomText,
                DocumentListFragment.document.saveduploadDocumentList
            )
        } else {
            epresRequestModel = TeleConsultEpresRequestModel(
                symptomText,
                DocumentListFragment.document.saveduploadDocumentList
            )
        }

        val teleConsult = type == 0

        // Besides the doctor id and appointment id, this request sets the flag after apptType to
        // true and passes the locale. saveConsultation sends false and an empty string in those
        // slots.
        val model = TeleConsultationRequestModel(
            height.toDouble(),
            weight.toDouble(),
            temperature.toDouble(),
            bloodGlucose.toDouble(),
            systolic,
            diastolic,
            patientId,
            App.appComponent.sharedPreferences().userInstituteId,
            patientId,
            currentDateTime,
            patientId, selectedDoctorId,
            epresRequestModel,
            consultApptId,
            "",
            App.appComponent.sharedPreferences().fcmToken,
            age,
            1,
            covidSymptomList,
            consultNow,
            teleConsult,
            apptType,
            true, locale, "",
            App.appComponent.sharedPreferences().lat.toString(),
            App.appComponent.sharedPreferences().lng.toString(),
            App.appComponent.sharedPreferences().storedLocationAddress,
            App.appComponent.sharedPreferences().storedLocationCity,
            App.appComponent.sharedPreferences().currentState,
            null
        )

        // an existing appointment is updated with the doctor id, otherwise a new one is created
        val single = if (apptId.length > 0) {
            remote.sendDoctorIdUserConsultDetails(model)
        } else {
            remote.sendUpdateUserConsultDetails(model)
        }

        val disposable = single.performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
                if (it?.sRsp == null) {
                    userConsultationUpdateOutcome.failed(Throwable())
                } else {

                    // Acceptance needs rId equal to errorOK and a covidResult of zero or more. A
                    // negative covidResult publishes a failure even when rId is OK.
                    if (it.sRsp.rId == Constants.SvrResp.errorOK && it.covidResult >= 0) {
                        consultApptId = it.appt_id
                        // For example, appt_id A12, covidResult 1 and alert message Stay home give
                        // A12#1#Stay home.
                        val resultMessage = consultApptId + "#" + it.covidResult + "#" + it.coronaAlertMessage
                        val consultationList: MutableList<UserConsultation> = ArrayList()
                        val medicationList: MutableList<Medication> = ArrayList()
                        val consultation: UserConsultation?
                        val medication: Medication?
                        if (consultNow == 0) {
                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            consultation = UserConsultation(
                                consultApptId,
                                selectedDoctorId,
                                selectedDoctorName,
                                "",
                                instituteId,
                                currentDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                teleConsult,
                                apptType
                            )

                            medication = Medication(
                                consultApptId,
                                "",
                                "",
                                "",
                                "",
                                symptomList,
                                null,
                                null,
                                null,
                                "", true, 0, 0, 0, 0, false, null, patientVital, patientId, covidSymptomList,
                                null
                            )
                        } else {
                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            consultation = UserConsultation(
                                consultApptId,
                                selectedDoctorId,
                                selectedDoctorName,
                                "",
                                instituteId,
                                currentDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                teleConsult,
                                apptType
                            )
                            medication = Medication(
                                consultApptId,
                                "",
                                "",
                                "",
                                symptomText,
                                symptomList,
                                null,
                                null,
                                null,
                                "", true, 0, 0, 0, 0, false, null, patientVital, patientId, covidSymptomList,
                                null
                            )
                        }
                        consultationList.add(consultation)
                        medicationList.add(medication)
                        // Saved as in saveConsultation, but the success carries resultMessage
                        // instead of the fixed text.
                        val disposable2 = local.saveConsultation(consultationList, medicationList)
                            .performOnBackOutOnMain(scheduler)
                            .doAfterNext {
                                userConsultationUpdateOutcome.success(
                                    resultMessage
                                )
                            }
                            .subscribe(
                                {
                                }, {
                                    handleRequestError(1, it)
                                }
                            )
                        disposable2.addTo(compositeDisposable)
                    } else {
                        userConsultationUpdateOutcome.failed(Throwable())
                    }

                }
            }.subscribe(
                {

                }, {
                    userConsultationUpdateOutcome.failed(Throwable())
                    handleRequestError(3, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    override fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel) {
        TODO("not implemented")
    }


    /**
     * Publishes the stored consultation for this id; errors use handleRequestError with type 4.
     */
    override fun fetchUserConsultationById(consultationId: String) {
        Log.d(TAG, "fetchUserConsultationById")
        userConsultationByIdOutcome.loading(true)
        val disposable = local.fetchUserConsultationById(consultationId)
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                Log.d(TAG, "subscribe ")
                userConsultationByIdOutcome.success(it)
            }, {
                handleRequestError(4, it)
            })

        disposable.addTo(compositeDisposable)
    }

    /**
     * Publishes every stored Medication list as read, empty lists included. The first entry's
     * consultation id is only logged.
     */
    override fun fetchUserMedicationList(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserMedicationList ")
        userMedicationsOutCome.loading(true)
        val disposable = local.fetchMedicationList()
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                if (it.isNotEmpty()) {
                    Log.d(TAG, "medications " + it.get(0).consultationId)
                }
                userMedicationsOutCome.success(it)
            }, {
                handleRequestError(6, it)
            })

        disposable.addTo(compositeDisposable)
    }

    /**
     * Builds a clinic list request from AppPreferences and only refreshes from the server. This
     * method publishes no doctor list itself.
     */
    override fun fetchDoctorList() {
        Log.d(TAG, "fetchDoctorList")
        doctorListOutCome.loading(true)
        val clinicListRequestModel = ClinicListRequestModel(
            appPreferences.userInstituteId, appPreferences.userId,
            appPreferences.userPartyId, appPreferences.mobileNumber,
            appPreferences.password
        )
        refreshClinicList(clinicListRequestModel)
    }

    /**
     * Refreshes from the server at once and also subscribes to the stored doctor list, publishing
     * each value. An empty stored list starts another refresh after it has been published. The
     * refresh saves through processAndSaveDoc, so new doctors appear here only if the local stream
     * emits again after that save.
     */
    override fun fetchDoctorListFromDb() {
        doctorListOutCome.loading(true)
        doctorListOutCome.loading(true)
        val clinicListRequestModel = ClinicListRequestModel(
            appPreferences.userInstituteId, appPreferences.userId,
            appPreferences.userPartyId, appPreferences.mobileNumber,
            appPreferences.password
        )
        refreshClinicList(clinicListRequestModel)
        val disposable = local.userDoctorList
            .performOnBackOutOnMain(scheduler)
            .doAfterNext {
                if (it.isEmpty()) {
                    val clinicListRequestModel = ClinicListRequestModel(
                        appPreferences.userInstituteId,
                        appPreferences.userId,
                        appPreferences.userPartyId,
                        appPreferences.mobileNumber,
                        appPreferences.password
                    )
                    refreshClinicList(clinicListRequestModel)
                }
            }
            .subscribe({
                doctorListOutCome.success(it)
            }, {
                handleRequestError(
                    1, it
                )
            })
        disposable.addTo(compositeDisposable)
    }

    /**
     * Saves doctors only when the reply message contains success in lower case and docList is not
     * empty. Any other reply is dropped without an outcome, and errors go to handleRequestError
     * with type 7.
     */
    override fun refreshClinicList(clinicListRequestModel: ClinicListRequestModel) {
        Log.d(TAG, "refreshClinicList")

        val disposable = remote.getClinicList(clinicListRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe({

                if (it != null) {
                    if (it.responseMessage.contains("success") && !it.doctorDetails
                            .docList.isNullOrEmpty()) {
                        processAndSaveDoc(it.doctorDetails.docList)
                    }
                }
            }, {
                handleRequestError(
                    7, it
                )
            })
        disposable.addTo(compositeDisposable)
    }

    /**
     * Saves and publishes a non-empty upcoming list; a null or empty one posts success with no
     * consultations, which ends the loading state.
     */
    override fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchConsultationFromRemote ")
        userConsultationOutcome.loading(true)
        val disposable = remote.getUserConsultantList(consultationListRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                Log.d(TAG, "subscribe ")
                // processAndSave publishes only after storing, so a non-empty reply reaches
                // observers once its rows are written.
                if (!it.upcommingAppList.isNullOrEmpty()) {
                    processAndSave(it.upcommingAppList)
                } else {
                    userConsultationOutcome.success(emptyList())
                }
            }, {
                handleRequestError(3, it)
            })

        disposable.addTo(compositeDisposable)
    }

    /**
     * Works like fetchConsultationFromRemote, with two differences. The URL is the stored appUrl
     * with getPreviousConsultsForMobile appended, passed as given to getUserConsultantList1. A
     * non-empty list is saved through processAndSave1, which also reloads medications.
     */
    override fun fetchConsultationFromRemote1(consultationListRequestModel: ConsultationListRequestModel) {
        userConsultationOutcome.loading(true)
        val stringBuilder = App.appComponent.sharedPreferences().appUrl +
            "getPreviousConsultsForMobile"

        val disposable = remote.getUserConsultantList1(
            stringBuilder,
            consultationListRequestModel
        ).performOnBackOutOnMain(scheduler)
            .subscribe({
                if (!it.upcommingAppList.isNullOrEmpty()) {
                    processAndSave1(it.upcommingAppList, consultationListRequestModel)
                } else {
                    userConsultationOutcome.success(emptyList())
                }

            }, {
                handleRequestError(3, it)
            })
        disposable.addTo(compositeDisposable)
    }





    /**
     * The prescription reply is not read: any success publishes the text success. An error
     * publishes a failure with an empty Throwable, then calls handleRequestError with type 3.
     */
    override fun getEprescriptionFromServer(prescriptionRequestModel: EprescriptionRequestModel) {
        userEprescriptionUpdateOutcome.loading(true)
        val disposable = remote.getEprescriptionFromServer(prescriptionRequestModel)
            .performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
                userEprescriptionUpdateOutcome.success("success")
            }
            .subscribe(
                {
                }, {
                    userEprescriptionUpdateOutcome.failed(Throwable())
                    handleRequestError(3, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }










    /**
     * Publishes one string per stored relation, its type, in stored order; a missing relation list
     * gives an empty list.
     */
    override fun getRelationList() {
        val disposable = local.relationList
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {

                    val list: MutableList<String> = ArrayList()

                    if (!it.relationViewList.isNullOrEmpty()) {
                        for (item in it.relationViewList) {
                            list.add(item.type)
                        }
                    }
                    relationListOutcome.success(list)
                }, {
                    handleRequestError(1, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }



    /**
     * Publishes the server reply for the PDF request unchanged.
     */
    override fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel) {
        val disposable = remote.sendPdfDownloadDetails(pdfDownloadRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                pdfDownloadOutcome.success(it)
            }, {
                handleError(3, it)
            })
        disposable.addTo(compositeDisposable)

    }

    /**
     * Fire and forget: the reply is ignored. The empty error callback keeps a failed request from
     * reaching RxJava's global error handler as an unhandled error.
     */
    override fun sendEmailNotificationToServer(emailDto: EmailNotificationDto) {
        val disposable = remote.sendEmailNotificationToServer(emailDto)
            .performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
            }
            .subscribe(
                {
                }, {
                }
            )
        disposable.addTo(compositeDisposable)
    }


    /**
     * Loads configuration for appPreferences.instituteCode, and the request runs and is observed
     * on the io scheduler. An accepted reply is saved through local.saveConfigData, and success is
     * published once the save emits success. Every failure is published on the Android main
     * thread.
     */
    @SuppressLint("SimpleDateFormat")
    override fun getConfigData() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val configDataRequestModel: ConfigDataRequestModel
        // A stored last update time is parsed with yyyy-MM-dd HH:mm:ss and sent; text in another
        // form makes parse throw before any request. An empty string sends null in that slot.
        if (appPreferences.configDataLastUpdatedDate != "") {
            configDataRequestModel = ConfigDataRequestModel(
                null, appPreferences.instituteCode,
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                format.parse(appPreferences.configDataLastUpdatedDate)
            )
        } else {
            configDataRequestModel = ConfigDataRequestModel(
                null, appPreferences.instituteCode,
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                null
            )
        }

        val disposable = remote.getConfigData(Constants.AppUrl.CONFIG_URL, configDataRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnError {
                // Because this chain observes on io, each failure is moved to the main thread by a
                // one-item Observable before it is published.
                Observable.just("failed")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        configDataOutcome.failed(Throwable())
                    }
            }
            .doAfterSuccess { model ->
                if (model?.sRsp != null && model.sRsp.rId == Constants.SvrResp.errorOK) {
                    // Save results arrive on the main thread. Only an emitted value equal to
                    // success publishes success; other values publish nothing.
                    val disposable1 = local.saveConfigData(model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterNext {
                            if (it == "success") {
                                configDataOutcome.success("success")
                            }
                        }
                        .subscribe(
                            {

                            }, {
                                configDataOutcome.failed(Throwable())
                            }
                        )
                    disposable1.addTo(compositeDisposable)
                } else {
                    Observable.just("failed")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            configDataOutcome.failed(Throwable())
                        }
                }
            }
            .subscribe({
            }, {
                Observable.just("failed")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        configDataOutcome.failed(Throwable())
                    }
            })

        disposable.addTo(compositeDisposable)
    }


    /**
     * Fetches master data for the user's institute and mobile number. An accepted reply either
     * reloads only the language data or saves the full master data, as chosen below. Failures are
     * published on the main thread, as in getConfigData.
     */
    @SuppressLint("SimpleDateFormat")
    override fun getMasterData() {

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val masterDataRequestModel: MasterDataRequestModel

        // Both conditions are needed: with isVersionUpdated false, even a stored time is not sent.
        if (appPreferences.masterDataLastUpdatedDate != "" && App.appComponent.sharedPreferences().isVersionUpdated) {
            masterDataRequestModel = MasterDataRequestModel(
                null, App.appComponent.sharedPreferences().userInstituteId,
                App.appComponent.sharedPreferences().mobileNumber,
                "", sdf.parse(appPreferences.masterDataLastUpdatedDate),
                null, null, null, null, null, null, null, null
            )
        } else {
            masterDataRequestModel = MasterDataRequestModel(
                null, App.appComponent.sharedPreferences().userInstituteId,
                App.appComponent.sharedPreferences().mobileNumber,
                "", null, null, null, null, null, null, null, null, null
            )
        }

        val disposable = remote.getMasterData(masterDataRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnError {
                Observable.just("failed")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        masterDataOutcome.failed(Throwable())
                    }
            }
            .doAfterSuccess { model ->

                if (model?.sRes != null && model.sRes.rId == Constants.SvrResp.errorOK) {

                    // unchanged master data only needs the language data to be loaded again
                    val disposable1 =
                        if (appPreferences.masterDataLastUpdatedDate != "" && model.lastUpdatedDate != null && sdf.parse(
                                appPreferences.masterDataLastUpdatedDate
                            ) == model.lastUpdatedDate
                            && App.appComponent.sharedPreferences().isVersionUpdated
                        ) {
                            // Taken only when a stored time exists, the reply has a
                            // lastUpdatedDate, both are the same instant and isVersionUpdated is
                            // true. A reply dated later than the stored time takes the full save
                            // path below.
                            local.loadLanguageData()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doAfterNext {
                                    if (it == "success") {
                                        masterDataOutcome.success("success")
                                    }
                                }.subscribe(
                                    {

                                    }, {
                                        masterDataOutcome.failed(Throwable())
                                    }
                                )
                        } else {
                            // Full save, given the app URL. Only when it emits success is
                            // isVersionUpdated set, which the next call needs before it will send
                            // a stored time.
                            local.saveMasterData(App.appComponent.sharedPreferences().appUrl, model)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError {
                                    masterDataOutcome.failed(Throwable())
                                }
                                .doAfterNext {
                                    if (it == "success") {
                                        App.appComponent.sharedPreferences().isVersionUpdated = true
                                        masterDataOutcome.success("success")
                                    }
                                }
                                .subscribe(
                                    {

                                    }, {
                                        masterDataOutcome.failed(Throwable())
                                    }
                                )
                        }

                    disposable1.addTo(compositeDisposable)
                } else {
                    Observable.just("failed")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            masterDataOutcome.failed(Throwable())
                        }
                }
            }
            .subscribe({
            }, {
                Observable.just("failed")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        masterDataOutcome.failed(Throwable())
                    }
            })

        disposable.addTo(compositeDisposable)
    }


    /**
     * Does nothing for a null family id.
     */
    override fun getUploadDocumentFromRemote(familyId: String?) {
        if (familyId != null) {
            val uploadRequestModel = UploadRequestModel(
                familyId
            )
            val disposable = remote.getuploadDocuments(uploadRequestModel)
                .performOnBackOutOnMain(scheduler)
                .subscribe(
                    {

                        // The fetched documents are handed to saveUploadDocument and published at
                        // once, without waiting for the save to finish.
                        saveUploadDocument(it.patientDocumentData)
                        documentlistOutcome.success(
                            it.patientDocumentData
                        )
                    },
                    {
                        handleError(
                            3,
                            it
                        )
                    }
                )
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Writes the documents locally. Nothing is published on success, and errors go to
     * handleRequestError with type 1.
     */
    override fun saveUploadDocument(uploadDocument: List<UploadDocument>) {
        val disposable = local.saveUploadDocument(
            uploadDocument
        )
            .performOnBackOutOnMain(scheduler)
            .doAfterNext {
            }
            .subscribe(
                {

                },
                {
                    handleRequestError(1, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Publishes the stored docTypeViewList itself, the full DocumentViewDto items.
     */
    override fun getDocumentTypeList() {
        val disposable = local.documentType
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {

                    val list: MutableList<String?> = java.util.ArrayList()
                    if (!it.docTypeViewList.isNullOrEmpty()) {
                        for (item in it.docTypeViewList) {
                            list.add(item.type)
                        }
                    }
                    documentTitleoutcome.success(it.docTypeViewList)
                }, {
                    handleRequestError(1, it)
                }
            )
        disposable.addTo(compositeDisposable)
    }


    override fun senduploadDocuments(documentRecordRequestModel: List<DocumentRecordRequestModel>) {
        TODO("Not yet implemented")
    }



    /**
     * Publishes the server message in lower case, so Success and SUCCESS both arrive as success;
     * errors use handleRequestError with type 6.
     */
    override fun deleteByBasedOnDocumentIdRemote(documentDeleteRequestModel: DocumentDeleteRequestModel) {
        val disposable = remote.deleteDocumentList(documentDeleteRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    println("response " + it.msg.toString())
                    deletedDocumentOutcome.success(
                        it.msg.lowercase()
                    )
                },
                {
                    handleRequestError(
                        6,
                        it
                    )
                }
            )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Deletes the given document ids locally and publishes the fixed text success for each value
     * the delete emits.
     */
    override fun deleteByBasedOnDocumentId(id: List<Int>) {
        val disposable = local.deleteByBasedOnDocumentId(id)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    deletedDocumentOutcome.success(
                        "success"
                    )
                },
                {
                    handleRequestError(
                        6,
                        it
                    )
                }
            )
        disposable.addTo(compositeDisposable)
    }


    /**
     * Reads cached documents for the family. A non-empty result is published, and an empty one
     * falls back to getUploadDocumentFromRemote with the same id. A null family id stops after the
     * loading call.
     */
    override fun getUploadDocument(familyId: String?) {
        documentlistOutcome.loading(true)
        if (familyId != null) {
            val disposable = local.getUploadDocument(familyId)
                .performOnBackOutOnMain(scheduler)
                .subscribe(
                    {
                        if (it.size > 0) {
                            documentlistOutcome.success(
                                it
                            )
                        } else {
                            getUploadDocumentFromRemote(familyId)
                        }
                    },
                    {
                        handleRequestError(
                            6,
                            it
                        )
                    }
                )
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Passes the answer straight to the local contract on the calling thread, with no scheduler
     * and no outcome.
     */
    override fun updateAnswer(
        contentId: String,
        answers: String
    ) {
        local.updateAnswer(contentId, answers)
    }

    /**
     * Builds a ConnectionStatus for the appointment in Constants.apptId and the user's institute,
     * with consult status 0004. It posts the status with Retrofit's asynchronous enqueue. If the
     * remote returns a null call, the safe call skips the request.
     */
    override fun updateVideoConsultConnectionStatus() {
        val connectionStatus = ConnectionStatus()
        connectionStatus.setConnectionStatus("retry")
        connectionStatus.setApptId(Constants.apptId)
        connectionStatus.setConnectionStatus("cancel")
        connectionStatus.setClinicId(App.appComponent.sharedPreferences().userInstituteId)
        connectionStatus.setConsultStatus("0004")

        // sent in the background; the reply is not used
        remote.updateVideoConsultConnectionStatus(connectionStatus)?.enqueue(object : retrofit2.Callback<ConnectionStatus> {
            override fun onResponse(call: retrofit2.Call<ConnectionStatus>, response: retrofit2.Response<ConnectionStatus>) {}
            override fun onFailure(call: retrofit2.Call<ConnectionStatus>, t: Throwable) {}
        })
    }
}
