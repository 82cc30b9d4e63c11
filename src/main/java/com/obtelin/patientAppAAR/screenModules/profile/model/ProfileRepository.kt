/*
 * Connects the profile screens to a local store and a remote API using RxJava. Each request method
 * posts a loading Outcome on one of the exposed PublishSubjects, runs its source through
 * performOnBackOutOnMain with the injected Scheduler, and ends by posting success or failure on
 * that same subject, with handleRequestError routing failures by a numeric type. Consultations are
 * read locally first; an empty local page triggers a remote fetch whose valid items are mapped to
 * UserConsultation and Medication records, saved, and then posted. Basic details, profile edits
 * and picture uploads go to the server, and successful results are written back to AppPreferences
 * or the local user record. Every subscription is added to the shared CompositeDisposable, so
 * disposing it cancels callbacks still pending.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model

import android.text.TextUtils
import android.util.Log

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PatientPrescription
import com.obtelin.patientAppAAR.commons.data.local.PatientVital
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.extensions.failed
import com.obtelin.patientAppAAR.extensions.loading
import com.obtelin.patientAppAAR.extensions.success
import com.obtelin.patientAppAAR.extensions.addTo
import com.obtelin.patientAppAAR.extensions.performOnBackOutOnMain
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.AddConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.PatientDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultantList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Repository implementation to serve data from local db and server
 */
class ProfileRepository constructor(
    private val appPreferences: AppPreferences, private val local: ProfileDataContract.Local,
    private val remote: ProfileDataContract.Remote, private val scheduler: Scheduler,
    private val compositeDisposable: CompositeDisposable
) :
    ProfileDataContract.Repository {
    /**
     * PublishSubject keeps no last value; an observer that subscribes after an emission misses it.
     * The properties expose the subjects themselves, so callers can both observe and post to them.
     */
    override val userBasicDetailsOutcome =
        PublishSubject.create<Outcome<User>>()

    /**
     * Posted only by sendUpdateUserBasicDetails, which reports its failures here directly instead
     * of through handleRequestError.
     */
    override val userBasicDetailsUpdateOutcome =
        PublishSubject.create<Outcome<ResponseUpdateBasicDetail>>()

    /**
     * Shared by the local list read, the remote fetch and processAndSave, so one observer sees
     * loading, local pages and freshly saved remote data in the order they finish.
     */
    override val userConsultationOutcome =
        PublishSubject.create<Outcome<List<UserConsultation>>>()

    /**
     * Fed from a single local lookup by consultation id; failures arrive as handleRequestError
     * type 4.
     */
    override val userConsultationByIdOutcome =
        PublishSubject.create<Outcome<UserConsultation>>()

    /**
     * Receives success only when the server's response text equals "success" exactly; any other
     * text arrives here as a failure.
     */
    override val userProfilePicUploadOutCome =
        PublishSubject.create<Outcome<ResponseUpdateProfilePic>>()

    override val userMedicationsOutCome =
        PublishSubject.create<Outcome<List<Medication>>>()

    companion object {
        const val TAG = "ProfileRepository"
    }

    /**
     * function to validate and returns UserConsultant details
     */
    private fun getValidateConsultationData(responseItem: ResponseConsultantList): UserConsultation {
        // doctorName, title and clinicId are replaced by "" when TextUtils.isEmpty is true, which
        // covers both null and empty strings; every other field is copied unchanged, so they keep
        // whatever the response held.
        val userConsultantVal =
            UserConsultation(
                responseItem.apptId,
                responseItem.docId,
                if (!TextUtils.isEmpty(responseItem.doctorName)) responseItem.doctorName else "",
                if (!TextUtils.isEmpty(responseItem.title)) responseItem.title else "",
                if (!TextUtils.isEmpty(responseItem.clinicId)) responseItem.clinicId else "",
                responseItem.apptDateTime,
                responseItem.apptEndTime,
                responseItem.duration,
                responseItem.status,
                responseItem.patientId,
                responseItem.teleConsult,
                responseItem.appointmentType
            )
        return userConsultantVal
    }

    /**
     * function to validate and returns User Medication data
     */
    private fun getValidatedMedicationData(
        consultationId: String,
        patientDetail: PatientDetail
    ): Medication {
        // Each prescription is tagged with the consultation id passed in rather than one from the
        // prescription itself, which ties saved prescriptions to the appointment they came with.
        val patientPrecriptions: ArrayList<PatientPrescription> = arrayListOf<PatientPrescription>()
        // With an empty EPrescriptionList the Medication is still built, holding an empty
        // prescription list.
        if (patientDetail.EPrescriptionList.isNotEmpty()) {
            patientDetail.EPrescriptionList.forEach { presc ->
                patientPrecriptions.add(
                    PatientPrescription(
                        presc.productId,
                        consultationId,
                        presc.newAppt,
                        presc.firstTime,
                        presc.medicationName,
                        presc.doseType,
                        presc.howOftenTaken,
                        presc.days,
                        presc.dispencedcount,
                        presc.medicineType,
                        presc.packSize,
                        presc.prescription_quantity,
                        presc.testUpdate
                    )
                )
            }
        }
        // Vitals are copied field by field from patVitals, with only partnerPartyId set here
        // instead of taken from the response.
        val patientVitals = PatientVital(
            partnerPartyId = "111",
            hemoglobin = patientDetail.patVitals.hemoglobin,
            heightFt = patientDetail.patVitals.heightFt,
            heightCms = patientDetail.patVitals.heightCms,
            pulse = patientDetail.patVitals.pulse,
            systolicBloodPressure = patientDetail.patVitals.systolicBloodPressure,
            temperatureCelsius = patientDetail.patVitals.temperatureCelsius,
            temperatureFahrenheit = patientDetail.patVitals.temperatureFahrenheit,
            respiration = patientDetail.patVitals.respiration,
            diabolicBloodPressure = patientDetail.patVitals.diabolicBloodPressure,
            weightKg = patientDetail.patVitals.weightKg,
            urineGlucose = patientDetail.patVitals.urineGlucose,
            spo2 = patientDetail.patVitals.spo2,
            apiKey = patientDetail.patVitals.apiKey,
            bloodGlucose = patientDetail.patVitals.bloodGlucose,
            evaluateDOB = patientDetail.patVitals.evaluateDOB,
            consultationDateTime = patientDetail.patVitals.appt_datetime,
            consultType = patientDetail.patVitals.consultType,
            consultationCost = patientDetail.patVitals.consultationCost,
            availableAmount = patientDetail.patVitals.availableAmount,
            isExistingUser = patientDetail.patVitals.exsistUser,
            isCreatedConsultation = patientDetail.patVitals.createAppt,
            isAvailDoctors = patientDetail.patVitals.availDoctors
        )
        // The order of these arguments must match Medication's constructor, since they are passed
        // by position; consultationId is the appointment id the caller supplies from item.apptId.
        val userMedication = Medication(
            consultationId,
            patientDetail.dx,
            patientDetail.advice,
            patientDetail.doctorNote,
            patientDetail.reason,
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
            patientPrecriptions,
            patientVitals,
            "",
            null,
            null
        )
        return userMedication
    }

    /**
     *  function to process the data save to local db
     */
    private fun processAndSave(consultantList: List<ResponseConsultantList>) {
        // Called only after a remote fetch returned a non-empty list; the lists below are filled
        // inside the Completable's action and read by the success callback, after the action has
        // completed.
        Log.d(TAG, "processAndSave ")
        val userConsultations: MutableList<UserConsultation> =
            ArrayList<UserConsultation>(consultantList.size)

        val userMedications: MutableList<Medication> =
            ArrayList<Medication>(userConsultations.size)
        //save to database first then post success in the results
        val consultationCompletable =
            Completable.fromAction {
                // Items failing isValid are dropped, so for example 5 items with 2 invalid give 3
                // consultations and 3 medications, and all invalid gives two empty lists that are
                // still saved and posted.
                consultantList.forEach { item ->
                    //check for validity of data
                    if (item.isValid(item)) {
                        userConsultations.add(getValidateConsultationData(item))
                        userMedications.add(getValidatedMedicationData(item.apptId, item.patDet))
                    }
                }
                // Both saves happen in the same action, so a failure in either one skips the
                // success post and reports error type 3 instead.
                local.saveUserConsultations(userConsultations)
                local.saveMedicationList(userMedications)
            }
        // The save runs on the background side of the scheduler; userConsultations is posted on
        // the main side only after both saves have finished.
        consultationCompletable.performOnBackOutOnMain(scheduler)
            .subscribe({
                userConsultationOutcome.success(userConsultations)
            }, { throwable ->
                handleRequestError(3, throwable)
            }).addTo(compositeDisposable)
    }

    override fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel) {
        TODO("not implemented")
    }

    /**
     * function to call fetch consultations from remote API call
     */
    override fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel) {
        // Emits loading, then either hands the list to processAndSave or posts an empty success;
        // errors go to the consultation outcome as type 3.
        Log.d(TAG, "fetchConsultationFromRemote ")
        userConsultationOutcome.loading(true)
        //fetch from remote
        remote.getUserConsultantList(consultationListRequestModel).performOnBackOutOnMain(scheduler)
            .subscribe({ responseConsultation ->
                Log.d(TAG, "subscribe ")
                //check for data emptyness; an empty list posts success with no consultations
                if (responseConsultation.upcommingAppList.isNotEmpty()) {
                    // processAndSave posts its success later, after saving; until then observers
                    // see only the loading state set above.
                    processAndSave(responseConsultation.upcommingAppList)
                } else {
                    userConsultationOutcome.success(emptyList())
                }
            }, { throwable ->
                handleRequestError(3, throwable)
            }).addTo(compositeDisposable)
    }

    /**
     * function to fetch user Basic details
     */
    override fun fetchUserBasicDetails() {
        // Starts a remote refresh at once and also subscribes to the local user stream; each local
        // emission is posted as success, so observers may see stored data before the server reply
        // is saved.
        Log.d(TAG, "fetchUserBasicDetails")
        userBasicDetailsOutcome.loading(true)
        fetchUserBasicDetailsFromRemote()
        local.fetchUserBasicDetails().performOnBackOutOnMain(scheduler)
            .doAfterNext { user ->
                if (user == null) {
                    // A null local user starts one more remote fetch; that fetch reports errors
                    // only, and its data reaches the outcome only through the local save.
                    fetchUserBasicDetailsFromRemote()
                }
            }
            .subscribe({ user ->
                Log.d(TAG, "user " + user.toString())
                // Errors from the local read use type 1; the remote path below uses type 2, and
                // both land on the same basic details outcome.
                userBasicDetailsOutcome.success(user)
            }, { error ->
                handleRequestError(1, error)
            }).addTo(compositeDisposable)
    }

    /**
     * function to fetch Basic details from remote network request
     */
    override fun fetchUserBasicDetailsFromRemote() {
        // The request is built from values stored in AppPreferences, so it assumes those are
        // already set; a success only saves to local storage and posts nothing on the outcome
        // itself.
        Log.d(TAG, "fetchUserBasicDetailsFromRemote")
        userBasicDetailsOutcome.loading(true)
        remote.getUserBasicDetails(
            ProfileBasicDetailRequestModel(
                appPreferences.userInstituteId,
                appPreferences.userId,
                appPreferences.mobileNumber,
                appPreferences.password
            )
        ).performOnBackOutOnMain(scheduler)
            .subscribe({ details ->
                if (details?.basicDetailsList != null && details.basicDetailsList.isNotEmpty()) {
                    // Only the first entry of basicDetailsList is used, while the ids and mobile
                    // number come from AppPreferences; a null or empty list skips the save without
                    // any outcome being posted.
                    local.saveUserBasicDetails(
                        User(
                            appPreferences.userId,
                            appPreferences.mobileNumber,
                            appPreferences.userPartyId,
                            appPreferences.userInstituteId,
                            details.basicDetailsList[0].firstName,
                            details.basicDetailsList[0].lastName,
                            details.basicDetailsList[0].middleName,
                            details.basicDetailsList[0].dateOfBirth,
                            Utils.calculateAge(
                                SimpleDateFormat(
                                    "dd MMM yyyy",
                                    Locale.ENGLISH
                                ).parse(details.basicDetailsList[0].dateOfBirth, ParsePosition(0))
                            ),
                            "",
                            details.basicDetailsList[0].address,
                            details.basicDetailsList[0].gender,
                            details.basicDetailsList[0].imageUrl,
                            details.basicDetailsList[0].familyId,
                            details.basicDetailsList[0].relationship,
                            details.basicDetailsList[0].height,
                            details.basicDetailsList[0].weight
                        )
                    )
                }
            }, {
                // Type 2 is routed to the same basic details outcome as type 1.
                handleRequestError(2, it)
            }).addTo(compositeDisposable)
    }

    /**
     * fetch user consultation from database by consultationId
     */
    override fun fetchUserConsultationById(consultationId: String) {
        // Looks up a stored consultation only; nothing is fetched from the server here.
        Log.d(TAG, "fetchUserConsultationById")
        userConsultationByIdOutcome.loading(true)
        local.fetchUserConsultationById(consultationId)
            .performOnBackOutOnMain(scheduler)
            .subscribe({ consultation ->
                Log.d(TAG, "subscribe ")
                userConsultationByIdOutcome.success(consultation)
            }, { errorErrorResponse ->
                handleRequestError(4, errorErrorResponse)
            }).addTo(compositeDisposable)
    }

    /**
     * function to get User Consultation list
     */
    override fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel) {
        // Reads a page of stored consultations sized from the request's lt, posts it, and falls
        // back to the remote fetch when that page is empty.
        Log.d(TAG, "fetchUserConsultationList ")
        userConsultationOutcome.loading(true)
        // Integer division: lt = 20 gives a page size of 4, lt = 7 gives 1, and any lt below 5
        // gives 0.
        var consultationData =
            consultationListRequestModel.lt / 5 //index to find the stored db data

        //fetch UserConsultations from database
        local.fetchUserConsultationList(pageSize = consultationData)
            .performOnBackOutOnMain(scheduler)
            .doAfterNext { consultationData ->
                Log.d(TAG, "doAfterNext ")
                // An empty page starts fetchConsultationFromRemote, which emits loading again; the
                // empty list is still posted as success just before that remote result arrives.
                if (consultationData.isEmpty()) {
                    fetchConsultationFromRemote(consultationListRequestModel)
                }
            }
            .performOnBackOutOnMain(scheduler)
            .subscribe({ consultationData ->
                Log.d(TAG, "subscribe ")
                // Each emission from the local stream is posted, then fetchUserMedicationList is
                // called with the same request model.
                userConsultationOutcome.success(consultationData)
                fetchUserMedicationList(consultationListRequestModel)
            }, { errorErrorResponse ->
                handleRequestError(3, errorErrorResponse)
            }).addTo(compositeDisposable)
    }

    override fun fetchUserMedicationList(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserMedicationList ")
        userMedicationsOutCome.loading(true)
    }

    /**
     * Types 1 and 2 go to the basic details outcome; 3, 4 and 5 go to the consultation list,
     * consultation-by-id and profile picture upload outcomes.
     */
    override fun handleRequestError(type: Int, error: Throwable) {
        // Any type other than 1 to 5 falls through the when without effect, so that error is not
        // posted anywhere.
        when (type) {
            1, 2 -> userBasicDetailsOutcome.failed(error)
            3 -> userConsultationOutcome.failed(error)
            4 -> userConsultationByIdOutcome.failed(error)
            5 -> userProfilePicUploadOutCome.failed(error)
        }
    }

    /**
     * function to send update user basic details
     */
    override fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel) {
        // Sends the edited details; when the response text contains "SUCCESS" (case-sensitive),
        // the edited values are also stored in AppPreferences and the local user record.
        userBasicDetailsUpdateOutcome.loading(true)
        remote.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
            .performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
                Log.d(TAG, "Response " + it)
                // doAfterSuccess runs after the success value has gone downstream, so the outcome
                // success below is posted before this local write starts.
                if (it.response.contains("SUCCESS")) {
                    // The preference writes and database save run on a separate background
                    // Completable that the outcome does not wait for, so an observer reacting to
                    // success may still read the old stored user.
                    Completable.fromAction {
                        appPreferences.userFirstName =
                            profileBasicDetailUpdateRequestModel.firstName
                        appPreferences.userMiddleName =
                            profileBasicDetailUpdateRequestModel.middleName
                        appPreferences.userLastName = profileBasicDetailUpdateRequestModel.lastName
                        appPreferences.userDOB = profileBasicDetailUpdateRequestModel.dateOfBirth
                        appPreferences.userGender = profileBasicDetailUpdateRequestModel.gender
                        appPreferences.userEmailid = profileBasicDetailUpdateRequestModel.emailId
                        appPreferences.address = profileBasicDetailUpdateRequestModel.address
                        // An empty dateOfBirth leaves age at 0, and so does one that doesn't match
                        // "dd MMM yyyy": the parse then gives null, for which calculateAge gives 0.
                        var age: Int = 0
                        // Parsing uses ParsePosition(0) with "dd MMM yyyy" in English: "05 Mar
                        // 1990" parses, while "1990-03-05" gives null instead of throwing.
                        if (profileBasicDetailUpdateRequestModel.dateOfBirth.length > 0) {
                            age = Utils.calculateAge(
                                SimpleDateFormat(
                                    "dd MMM yyyy",
                                    Locale.ENGLISH
                                ).parse(profileBasicDetailUpdateRequestModel.dateOfBirth, ParsePosition(0))
                            )!!
                        }
                        // The user record is built from AppPreferences after the writes above, so
                        // the edited fields come from the request and all others, such as picture
                        // path, family id and height, keep their stored values.
                        local.saveUserBasicDetails(
                            User(
                                appPreferences.userId, appPreferences.mobileNumber,
                                appPreferences.userPartyId, appPreferences.userInstituteId,
                                appPreferences.userFirstName, appPreferences.userLastName,
                                appPreferences.userMiddleName, appPreferences.userDOB, age,
                                appPreferences.userEmailid, appPreferences.address,
                                appPreferences.userGender, appPreferences.userProfilePicPath,
                                appPreferences.familyId, appPreferences.relationship,
                                appPreferences.reg_height, appPreferences.reg_weight
                            )
                        )
                    }.performOnBackground(scheduler)
                        .subscribe()
                        .addTo(compositeDisposable)
                }
            }
            .subscribe({
                // Posts the server response as it is, whatever its response text, so a response
                // without "SUCCESS" still arrives as success.
                userBasicDetailsUpdateOutcome.success(it)
            }, {
                // Network or parsing errors go straight to the update outcome and skip the local
                // write.
                userBasicDetailsUpdateOutcome.failed(it)
            }).addTo(compositeDisposable)
    }

    /**
     * Sends the image file as a multipart upload together with the institute, user and kushalam
     * ids, and stores the path locally only after the server replies "success".
     */
    override fun uploadUserProfilePic(filePath: String) {
        Log.d(TAG, "uploadUserProfilePic")
        Log.d(TAG, "filePath: " + filePath)
        val file = File(filePath)
        // The file is read when the request body is written, not here, so a missing file shows up
        // as an upload error routed through handleRequestError type 5.
        val fileBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // The server receives the image in a form field named "DOCUMENT", with the file's own name
        // as the filename.
        val imgBody = MultipartBody.Part.createFormData("DOCUMENT", file.getName(), fileBody)

        var hospitalId: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            appPreferences.userInstituteId
        )
        var userId: RequestBody =
            RequestBody.create(MediaType.parse("text/plain"), appPreferences.userId)
        var kushalamId: RequestBody =
            RequestBody.create(MediaType.parse("text/plain"), appPreferences.userKushalamId)
        // Every upload sends the fixed type value "crop" as plain text.
        var type: RequestBody = RequestBody.create(MediaType.parse("text/plain"), "crop");

        userProfilePicUploadOutCome.loading(true)
        // Argument order matters here: the image comes first, then hospital, kushalam and user
        // ids, then type, which differs from the order the bodies are built in above.
        remote.uploadUserProfilePic(imgBody, hospitalId, kushalamId, userId, type)
            .performOnBackOutOnMain(scheduler)
            .subscribe({
                // The comparison is exact and case-sensitive, unlike the contains("SUCCESS") check
                // used for the details update.
                if (it.response == "success") {
                    userProfilePicUploadOutCome.success(it)
                    // The path is saved after success is posted, so an observer reading
                    // userProfilePicPath at once may still get the previous value.
                    appPreferences.userProfilePicPath = filePath
                } else {
                    // A non-matching reply is wrapped in a Throwable whose message is the server's
                    // response text, so observers can show it like any other failure.
                    handleRequestError(5, Throwable(it.response))
                }
            }, {
                handleRequestError(5, it)
            }).addTo(compositeDisposable)
    }
}
