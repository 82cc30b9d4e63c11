/*
 * Serves the home screen as its repository. Each public method starts an RxJava call against the
 * local store, the remote service or both, and reports the result by posting loading, success or
 * failed Outcome values to one of the PublishSubject fields that screens observe. Several flows
 * chain together: local reads start remote fetches when data is empty or due for sync, remote
 * results are saved locally and then re-read, and consultation saves store nothing until the
 * server accepts the booking. Each subscription made here is added to the shared
 * CompositeDisposable. Two error handlers map numeric codes to the subject that should receive a
 * failure.
 */
package com.obtelin.patientAppAAR.screenModules.home.model

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.HomeContent
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PatientPrescription
import com.obtelin.patientAppAAR.commons.data.local.PatientVital
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.Question
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.User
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
import com.obtelin.patientAppAAR.networking.dataSynk.SynkManager
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ContentResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyContentQuestionResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyHomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportHazardRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportResponseModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.AddConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.EprescriptionRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.PatientDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultantList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no cached data of its own; state lives in appPreferences, the local and remote sources,
 * and the subjects below. Every subscription is added to compositeDisposable, so whoever owns that
 * composite decides when in-flight calls stop: clearing or disposing it cancels pending work and
 * any subject posts that would have followed. Several methods read preferences through
 * App.appComponent.sharedPreferences() instead of the injected appPreferences.
 */
class HomeRepository(
    private val appPreferences: AppPreferences,
    private val local: HomeDataContract.Local,
    private val remote: HomeDataContract.Remote,
    private val scheduler: Scheduler,
    private val compositeDisposable: CompositeDisposable
) : HomeDataContract.Repository {
    companion object {
        const val TAG = "HomeRepository"
    }

    /**
     * These are PublishSubjects, so an observer receives only values posted after it subscribes; a
     * success or failure posted before a screen starts observing is not replayed. Each one is
     * driven through the loading, success and failed helpers, and several are fed by more than one
     * method, so a screen may see results of calls it did not start.
     */
    override val homeContentOutCome: PublishSubject<Outcome<List<HomeContent>>> =
        PublishSubject.create()
    override val replyHomeContentOutCome: PublishSubject<Outcome<ReplyContentQuestionResponseModel>> =
        PublishSubject.create()
    override val reportHazardOutcome: PublishSubject<Outcome<ReportResponseModel>> =
        PublishSubject.create()
    override val pdfDownloadOutcome: PublishSubject<Outcome<PdfDownloadResponseModel>> =
        PublishSubject.create()
    override val symptomsListOutcome: PublishSubject<Outcome<List<PreConsultData>>> =
        PublishSubject.create()
    override val relationListOutcome: PublishSubject<Outcome<List<String>>> =
        PublishSubject.create()
    override val hazardDropListOutcome: PublishSubject<Outcome<List<String>>> =
        PublishSubject.create()
    override val userListOutcome: PublishSubject<Outcome<List<User>>> =
        PublishSubject.create()
    /**
     * Fed by fetchUserBasicDetails, fetchUserBasicDetails1 and the remote fetch. It is also failed
     * by any handleRequestError call with code 1 or 2, which includes errors from the user list,
     * relation, symptom and hazard drop-down lookups and from local consultation saves.
     */
    override val userBasicDetailsOutcome: PublishSubject<Outcome<User>> =
        PublishSubject.create()
    override val userBasicDetailsUpdateOutcome: PublishSubject<Outcome<ResponseUpdateBasicDetail>> =
        PublishSubject.create()
    /**
     * Carries a plain string on success: "Success" from saveConsultation, or an appointment id,
     * result and message joined by "#" from saveConsultation1.
     */
    override val userConsultationUpdateOutcome: PublishSubject<Outcome<String>> =
        PublishSubject.create()
    /**
     * Fed by the consultation list reads and remote fetches. It is failed by code 3, which
     * getEprescriptionFromServer and both saveConsultation methods also use for their transport
     * errors.
     */
    override val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>> =
        PublishSubject.create()

    override val userConsultationByIdOutcome: PublishSubject<Outcome<UserConsultation>> =
        PublishSubject.create()

    override val userProfilePicUploadOutCome: PublishSubject<Outcome<ResponseUpdateProfilePic>> =
        PublishSubject.create()

    override val userMedicationsOutCome: PublishSubject<Outcome<List<Medication>>> =
        PublishSubject.create()
    /**
     * Receives only the fixed text "success" on success; the server's reply body is never posted
     * here.
     */
    override val userEprescriptionUpdateOutcome: PublishSubject<Outcome<String>> =
        PublishSubject.create()
    /**
     * Fed only by refreshClinicList and holds the whole clinic response on success.
     */
    override val listOutcome: PublishSubject<Outcome<ResponseClinicDetailList>> =
        PublishSubject.create()
    /**
     * Fed by fetchHazardList and fetchReportHazardFromRemote, each of which posts loading before
     * its read.
     */
    override val hazardList: PublishSubject<Outcome<List<ReportHazard>>> =
        PublishSubject.create()


    /**
     * Sends one status update for the appointment id held in Constants.apptId and the user's
     * institute. Nothing here observes what the remote call returns, and no subject is updated.
     */
    override fun updateVideoConsultConnectionStatus() {
        val status = ConnectionStatus()
        status.connectionStatus = "retry"
        status.apptId = Constants.apptId
        // This second assignment replaces the earlier value, so the request carries "cancel".
        status.connectionStatus = "cancel"
        status.clinicId = App.appComponent.sharedPreferences().userInstituteId
        status.consultStatus = "0004"
        remote.updateVideoConsultConnectionStatus(status)

    }
    /**
     * Fetches home content from the server and writes it to the local store, but never posts
     * success itself. Screens get the new content only through fetchHomeContents, whose local read
     * posts the stored list. A network or server error goes through handleError with code 2, which
     * marks homeContentOutCome as failed.
     */
    override fun refreshHomeContents() {
        Log.d(TAG, "refreshHomeContents")
        homeContentOutCome.loading(true)
        val contentsSingle: Single<ContentResponseModel> =
            remote.getHomeContents(
                HomeContentRequestModel(
                    appPreferences.userInstituteId,
                    appPreferences.userId
                )
            )
                .doAfterSuccess {
                    // doAfterSuccess runs this mapping only after the empty success consumer below
                    // has run. RxJava sends an exception thrown inside doAfterSuccess to its
                    // global error handler, not to the error consumer, so a mapping or save
                    // failure here never reaches handleError.
                    Log.d(TAG, "subscribe ${it.toString()}")
                    // The message is lowercased before comparing, so "Success" or "SUCCESS" also
                    // pass. A non-success message, or a null or empty content list, saves and
                    // posts nothing, so homeContentOutCome stays in the loading state posted
                    // above.
                    val status: String = it.response.msg.lowercase()
                    if (status == "success" && !it.contentList.isNullOrEmpty()) {
                        Log.d(TAG, "response code 200")
                        val contents = it.contentList.map { content ->
                            // A content without a question stores no question
                            var question: Question? = null
                            if (content.hasQuestion) {
                                // The answer array is copied into a fresh ArrayList. The let block
                                // then sets text, id and type again on the new object before it is
                                // returned.
                                question = Question(
                                    content.question.questionId,
                                    content.question.question,
                                    content.question.questionType,
                                    content.question.answer.toCollection(ArrayList())
                                ).let { questionObj ->
                                    questionObj.question = content.question.question
                                    questionObj.questionId = content.question.questionId
                                    questionObj.questionType = content.question.questionType
                                    questionObj
                                }
                            }
                            // Maps each server item field by field into the stored form, keeping
                            // counts, seen and answered flags and the given answer as sent; the
                            // question is null whenever hasQuestion is false.
                            HomeContent(
                                content.contentId,
                                content.contentType,
                                content.contentMediaUrl,
                                content.contentText,
                                content.contentWebUrl,
                                content.contentLikesCount,
                                content.contentCommentsCount,
                                content.contentSharesCount,
                                content.hasSeen,
                                content.hasAnswered,
                                content.answered,
                                content.hasQuestion,
                                question
                            )
                        }
                        // Saves the whole mapped list in one call; whether existing rows are
                        // replaced or merged is up to the local source.
                        local.saveHomeContents(contents)
                    }
                }
        val refreshHomeContentsFromDb =
            contentsSingle.performOnBackOutOnMain(scheduler)
                .subscribe(Consumer<ContentResponseModel> { },
                    Consumer {
                            // Code 2 makes handleError fail homeContentOutCome, the same subject
                            // the local read fails with code 1.
                            error ->
                        handleError(2, error)
                    })
        refreshHomeContentsFromDb.addTo(compositeDisposable)
    }


    /**
     * Reads home content from the local store and posts each non-empty list as success. An empty
     * list posts nothing, so an empty store shows no success until content is saved. After each
     * delivered list, doAfterNext asks SynkManager whether the "sync_home_content" key is due
     * under a two-hour interval and, if so, starts refreshHomeContents.
     */
    override fun fetchHomeContents() {
        //Fetch the Contents from local DB
        Log.d(TAG, "fetchHomeContents")
        val fetchContentsFromDb =
            local.getHomeContents().performOnBackOutOnMain(scheduler)
                .doAfterNext {
                    // doAfterNext sits directly before the subscriber, so it runs after the
                    // consumer below has handled the list. The stored content therefore reaches
                    // homeContentOutCome before any refresh starts.
                    if (SynkManager.shouldSync("sync_home_content", 2, TimeUnit.HOURS))
                        refreshHomeContents()
                }
                .subscribe(Consumer {
                    Log.d(TAG, "contents size ${it.size}")
                    // Skipping empty lists means observers never receive an empty success from
                    // this path; they keep whatever they last received.
                    if (it.isNotEmpty())
                        homeContentOutCome.success(it)
                },
                    Consumer { thr ->
                        handleError(1, thr)
                    })
        fetchContentsFromDb.addTo(compositeDisposable)
    }

    /**
     * Posts loading, then starts the remote fetch unconditionally and subscribes to the stored
     * user record at the same time. The remote call only saves to the local store, so the screen
     * gets the user through the local subscription: first the stored copy, then any later emission
     * the local source makes. Local errors use code 1 and remote errors code 2, and both land on
     * userBasicDetailsOutcome.
     */
    override fun fetchUserBasicDetails() {
        Log.d(TAG, "fetchUserBasicDetails")
        userBasicDetailsOutcome.loading(true)
        fetchUserBasicDetailsFromRemote()
        val fetchFromLocalDb = local.fetchUserBasicDetails().performOnBackOutOnMain(scheduler)
            .doAfterNext {
                if (it == null) fetchUserBasicDetailsFromRemote()
            }
            .subscribe(Consumer {
                Log.d(TAG, "user ${it.toString()}")
                userBasicDetailsOutcome.success(it)
            }, Consumer { throwable ->
                handleRequestError(1, throwable)

            })
        fetchFromLocalDb.addTo(compositeDisposable)
    }
    /**
     * Reads the stored record selected by id and posts each emission on userBasicDetailsOutcome,
     * the same subject fetchUserBasicDetails feeds. An observer cannot tell which lookup produced
     * a value. No remote fallback is made here.
     */
    override fun fetchUserBasicDetails1(id: String) {
        Log.d(TAG, "fetchUserBasicDetails")
        userBasicDetailsOutcome.loading(true)
        val fetchFromLocalDb = local.fetchUserBasicDetails1(id).performOnBackOutOnMain(scheduler)
            .doAfterNext {
            }
            .subscribe(Consumer {
                Log.d(TAG, "user ${it.toString()}")
                userBasicDetailsOutcome.success(it)
            }, Consumer { throwable ->
                handleRequestError(1, throwable)

            })
        fetchFromLocalDb.addTo(compositeDisposable)
    }

    /**
     * Requests basic details with the stored institute id, user id, mobile number and password,
     * and saves only the first entry of basicDetailsList. It posts loading but never success; the
     * saved record reaches screens through the local reads.
     */
    override fun fetchUserBasicDetailsFromRemote() {
        Log.d(TAG, "fetchUserBasicDetailsFromRemote")
        userBasicDetailsOutcome.loading(true)
        val fetchFromRemote =
            remote.getUserBasicDetails(
                ProfileBasicDetailRequestModel(
                    appPreferences.userInstituteId,
                    appPreferences.userId,
                    appPreferences.mobileNumber,
                    appPreferences.password

                )
            ).performOnBackOutOnMain(scheduler)
                .subscribe(Consumer {
                    // A null response, null list or empty list skips both the preference update
                    // and the save, leaving userBasicDetailsOutcome at loading unless a local read
                    // posts.
                    if (null != it && null != it.basicDetailsList && it.basicDetailsList.isNotEmpty()) {
                        // The profile picture path in preferences is replaced with the server's
                        // image URL before the record is saved.
                        appPreferences.userProfilePicPath = it.basicDetailsList[0].imageUrl
                        // The ids and mobile number come from preferences, not the response, and
                        // email and address are stored as empty strings. Age is derived by parsing
                        // dateOfBirth as a two-digit day, short English month name and four-digit
                        // year, separated by spaces.
                        local.saveUserBasicDetails(
                            User(
                                appPreferences.userId,
                                appPreferences.mobileNumber,
                                appPreferences.userPartyId,
                                appPreferences.userInstituteId,
                                it.basicDetailsList[0].firstName,
                                it.basicDetailsList[0].lastName,
                                it.basicDetailsList[0].middleName,
                                it.basicDetailsList[0].dateOfBirth,
                                Utils.calculateAge(
                                    SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(
                                        it.basicDetailsList[0].dateOfBirth
                                    )
                                ),
                                "",
                                "",
                                it.basicDetailsList[0].gender,
                                it.basicDetailsList[0].imageUrl,
                                it.basicDetailsList[0].familyId,
                                it.basicDetailsList[0].relationship,
                                it.basicDetailsList[0].height,
                                it.basicDetailsList[0].weight
                            )
                        )
                    }
                }, Consumer {
                        throwable ->
                    handleRequestError(2, throwable)
                })
        fetchFromRemote.addTo(compositeDisposable)
    }


    /**
     * Posts loading, then every value the local source emits for this id as success. Errors use
     * code 4, which handleRequestError sends to userConsultationByIdOutcome.
     */
    override fun fetchUserConsultationById(consultationId: String) {
        Log.d(TAG, "fetchUserConsultationById")
        userConsultationByIdOutcome.loading(true)
        val fetchFromLocalDb = local.fetchUserConsultationById(consultationId)
            .performOnBackOutOnMain(scheduler)

            .subscribe(Consumer {

                Log.d(TAG, "subscribe ")
                userConsultationByIdOutcome.success(it)

            }, Consumer { throwable ->
                handleRequestError(4, throwable)
            })
        fetchFromLocalDb.addTo(compositeDisposable)
    }

    /**
     * Reads stored consultations and, for each emitted list, posts it as success and then reloads
     * the medication list. An empty list is still posted. doAfterNext also starts
     * fetchConsultationFromRemote with the same request, which later posts the saved server list
     * on the same subject, so observers can see an empty list first and the server list
     * afterwards.
     */
    override fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserConsultationList ")
        userConsultationOutcome.loading(true)

        val fetchFromLocalDb = local.fetchUserConsultationList()
            .performOnBackOutOnMain(scheduler)
            .doAfterNext (Consumer{
            Log.d(TAG, "doAfterNext ")
            if(it.isEmpty()) fetchConsultationFromRemote(consultationListRequestModel)
        })


        val fetchFromLocalDb_1 = fetchFromLocalDb
            .performOnBackOutOnMain(scheduler)
            .subscribe(Consumer {

                Log.d(TAG, "subscribe ")
                userConsultationOutcome.success(it)
                // Every emission starts a fresh medication read and adds its subscription to the
                // composite.
                fetchUserMedicationList(consultationListRequestModel)
            }, Consumer { throwable ->
                handleRequestError(3, throwable)
            })
        fetchFromLocalDb_1.addTo(compositeDisposable)
    }


    /**
     * Posts every user list the local store emits, with no loading post and no remote fallback.
     * Errors use code 1, so they appear on userBasicDetailsOutcome rather than userListOutcome.
     */
    override fun fetchUserList() {
        val fetchFromLocalDb = local.fetchUserList().performOnBackOutOnMain(scheduler)
            .subscribe(Consumer {
                Log.d(TAG, "user ${it.toString()}")
                userListOutcome.success(it)

            }, Consumer { throwable ->
                handleRequestError(1, throwable)
            })
        fetchFromLocalDb.addTo(compositeDisposable)
    }


    /**
     * Reads stored medications and posts each emission as success, including an empty one, whose
     * first consultation id logs as null. Errors use code 6.
     */
    override fun fetchUserMedicationList(consultationListRequestModel:ConsultationListRequestModel) {
        Log.d(TAG, "fetchUserMedicationList ")
        userMedicationsOutCome.loading(true)
        val fetchFromLocalDb = local.fetchMedicationList().performOnBackOutOnMain(scheduler)
            .subscribe(Consumer {
                Log.d(TAG, "medications ${it.firstOrNull()?.consultationId}")

                userMedicationsOutCome.success(it)

            }, Consumer { throwable ->
                handleRequestError(6, throwable)
            })
        fetchFromLocalDb.addTo(compositeDisposable)
    }

    /**
     * Posts loading, then the plain text "success" once the server answers; the response itself is
     * discarded. On error, userEprescriptionUpdateOutcome gets a new Throwable with no message,
     * while the caught error goes through code 3 to userConsultationOutcome, so one failure shows
     * on two subjects.
     */
    override fun getEprescriptionFromServer(prescriptionRequestModel: EprescriptionRequestModel) {
        userEprescriptionUpdateOutcome.loading(true)
        val eprescriptionDownloadAndUpdate = remote.getEprescriptionFromServer(prescriptionRequestModel).performOnBackOutOnMain(scheduler)
            .doAfterSuccess {
                // doAfterSuccess posts this only after the empty success consumer below has run.
                userEprescriptionUpdateOutcome.success("success")
            }
            .subscribe(Consumer<EprescriptionRequestModel?> { },
                Consumer {
                        error ->
                    userEprescriptionUpdateOutcome.failed(Throwable())
                    handleRequestError(3, error)
                })
        eprescriptionDownloadAndUpdate.addTo(compositeDisposable)
    }

    /**
     * Follows the same flow as fetchConsultationFromRemote, but builds the endpoint by appending
     * "getPreviousConsultsForMobile" to the stored appUrl with no separator. If appUrl does not
     * end with a slash, the name is joined onto its last segment. A non-empty result goes to
     * processAndSave1, which also reloads medications after saving.
     */
    override fun fetchConsultationFromRemote1(consultationListRequestModel: ConsultationListRequestModel) {
        userConsultationOutcome.loading(true)
        val URL = ((App.appComponent.sharedPreferences().appUrl))+"getPreviousConsultsForMobile"
        val getUserConsultantList =
            remote.getUserConsultantList1(
                URL,
                consultationListRequestModel
            )
                .performOnBackOutOnMain(scheduler)
                .subscribe( Consumer {
                    // A null response posts nothing, leaving userConsultationOutcome at loading.
                    if (null != it) {
                        // An empty upcoming list saves nothing and posts success with no
                        // consultations, which ends the loading state.
                        if(it.upcommingAppList.size > 0 ){
                            processAndSave1(it.upcommingAppList ,consultationListRequestModel)
                        } else {
                            userConsultationOutcome.success(emptyList())
                        }
                    }
                }, Consumer { throwable ->
                    handleRequestError(3, throwable)
                })
        getUserConsultantList.addTo(compositeDisposable)
    }

    /**
     * Posts loading, then asks the remote source for the consultation list and hands a non-empty
     * upcoming list to processAndSave, which posts the saved consultations. Transport errors use
     * code 3 and fail userConsultationOutcome.
     */
    override fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel) {
        Log.d(TAG, "fetchConsultationFromRemote ")
        userConsultationOutcome.loading(true)

        val getUserConsultantList =
            remote.getUserConsultantList(
                consultationListRequestModel
            )
                .performOnBackOutOnMain(scheduler)
                .subscribe(Consumer {
                    Log.d(TAG, "subscribe ")

                    // A null response posts nothing, so the loading state posted above stays.
                    if (null != it) {
                        // As in the variant above, an empty upcoming list leaves local data
                        // untouched and posts success with no consultations.
                        if(it.upcommingAppList.size > 0 ){
                            processAndSave(it.upcommingAppList)

                        } else {
                            userConsultationOutcome.success(emptyList())
                        }

                    }
                }, Consumer { throwable ->
                    handleRequestError(3, throwable)
                })
        getUserConsultantList.addTo(compositeDisposable)
    }

    /**
     * Turns server consultations into local rows inside one Completable, so conversion and both
     * saves form a single unit of work. Entries that fail isValid are skipped. Each kept entry
     * adds one consultation and one medication at the same position, so both lists stay the same
     * length. For three entries with one invalid, two consultations and two medications are saved
     * and the two consultations are posted.
     */
    private fun processAndSave(consultantList: List<ResponseConsultantList>) {
        Log.d(TAG, "processAndSave ")
        val userConsultations = ArrayList<UserConsultation>(consultantList.size)
        val medications = ArrayList<Medication>(userConsultations.size)
        val validateAndSave = Completable.fromAction {
            consultantList.forEach { consultantObj ->
                if (consultantObj.isValid(consultantObj)) {
                    userConsultations.add(getValidateConsultationData(consultantObj))
                    medications.add(
                        getValidatedMedicationData(
                            consultantObj.apptId,
                            consultantObj.patDet
                        )
                    )
                    // At least one medication has been added by this point, so index 0 exists.
                    Log.d(TAG, medications[0].toString())

                }
            }
            // Both lists are saved even when empty, which happens when every entry failed isValid;
            // the success post then carries an empty list.
            local.saveUserConsultations(userConsultations)
            local.saveMedicationList(medications)

        }
        val validateAndPersist = validateAndSave.performOnBackOutOnMain(scheduler)
            .subscribe({
                userConsultationOutcome.success(userConsultations)
            }, { throwable ->
                userConsultationOutcome.failed(throwable)
            })
        validateAndPersist.addTo(compositeDisposable)
    }
    /**
     * Performs the same conversion and save as processAndSave, then reloads medications after
     * posting. The subscribe call has no error consumer, so a failing save is not posted to
     * userConsultationOutcome; RxJava passes it to its global error handler instead.
     */
    private fun processAndSave1(consultantList: List<ResponseConsultantList>, consultationListRequestModel:ConsultationListRequestModel) {
        val userConsultations = ArrayList<UserConsultation>(consultantList.size)
        val medications = ArrayList<Medication>(userConsultations.size)
        val validateAndSave = Completable.fromAction {
            consultantList.forEach { consultantObj ->
                if (consultantObj.isValid(consultantObj)) {
                    userConsultations.add(getValidateConsultationData(consultantObj))
                    medications.add(
                        getValidatedMedicationData(
                            consultantObj.apptId,
                            consultantObj.patDet
                        )
                    )
                }
            }
            local.saveUserConsultations(userConsultations)
            local.saveMedicationList(medications)

        }
        val validateAndPersist = validateAndSave.performOnBackOutOnMain(scheduler)
            .subscribe {
                userConsultationOutcome.success(userConsultations)
                // Medications are reloaded only after both save calls have returned.
                fetchUserMedicationList(consultationListRequestModel)
            }
        validateAndPersist.addTo(compositeDisposable)
    }

    /**
     * Copies a server consultation into the stored form. TextUtils.isEmpty is true for both null
     * and "", so a missing doctor name, title or clinic id becomes "", while every other field is
     * passed through unchanged.
     */
    private fun getValidateConsultationData(consultData: ResponseConsultantList):
            UserConsultation {
        return UserConsultation(
            consultData.apptId,
            consultData.docId,
            if (!TextUtils.isEmpty(consultData.doctorName)) {
                consultData.doctorName
            } else "",
            if (!TextUtils.isEmpty(consultData.title)) {
                consultData.title
            } else "",
            if (!TextUtils.isEmpty(consultData.clinicId)) {
                consultData.clinicId
            } else "",
            consultData.apptDateTime,
            consultData.apptEndTime,
            consultData.duration,
            consultData.status,
            consultData.patientId,
            consultData.teleConsult,
            consultData.appointmentType
        )
    }

    /**
     * Builds the stored medication record for one consultation. Each e-prescription becomes a
     * PatientPrescription tagged with consultId, and the patient's vitals are copied field by
     * field into a PatientVital. An empty prescription list yields a Medication holding an empty
     * list.
     */
    private fun getValidatedMedicationData(
        consultId: String,
        patDet: PatientDetail
    ): Medication {
        val questionsList = ArrayList<PatientPrescription>()
        if (patDet.EPrescriptionList.isNotEmpty()) {
            for (prescription in patDet.EPrescriptionList) {
                questionsList.add(
                    PatientPrescription(
                        prescription.productId,
                        consultId,
                        prescription.newAppt,
                        prescription.firstTime,
                        prescription.medicationName,
                        prescription.doseType,
                        prescription.howOftenTaken,
                        prescription.days,
                        prescription.dispencedcount,
                        prescription.medicineType,
                        prescription.packSize,
                        prescription.prescription_quantity,
                        prescription.testUpdate
                    )
                )
            }
        }
        // Arguments follow the Medication constructor's positional order. The covid symptom list
        // is taken from the vitals object, and the last argument is null.
        return Medication(
            consultId,
            patDet.dx,
            patDet.advice,
            patDet.doctorNote,
            patDet.reason,
            patDet.symptoms,
            patDet.physicalExamination,
            patDet.tests,
            patDet.diagnosis,
            patDet.SelectedReferrals,
            patDet.newAppt,
            patDet.firstTime,
            patDet.doseType,
            patDet.dispencedcount,
            patDet.prescription_quantity,
            patDet.testUpdate,
            questionsList,
            PatientVital(
                "111",
                patDet.patVitals.hemoglobin,
                patDet.patVitals.heightFt,
                patDet.patVitals.heightCms,
                patDet.patVitals.pulse,
                patDet.patVitals.systolicBloodPressure,
                patDet.patVitals.temperatureCelsius,
                patDet.patVitals.temperatureFahrenheit,
                patDet.patVitals.respiration,
                patDet.patVitals.diabolicBloodPressure,
                patDet.patVitals.weightKg,
                patDet.patVitals.urineGlucose,
                patDet.patVitals.spo2,
                patDet.patVitals.apiKey,
                patDet.patVitals.bloodGlucose,
                patDet.patVitals.evaluateDOB,
                patDet.patVitals.appt_datetime,
                patDet.patVitals.consultType,
                patDet.patVitals.consultationCost,
                patDet.patVitals.availableAmount,
                patDet.patVitals.exsistUser,
                patDet.patVitals.createAppt,
                patDet.patVitals.availDoctors

            ),
            patDet.patientId,
            patDet.patVitals.covidSymptomList,
            null
        )
    }

    /**
     * Posts the type of each relation entry in stored order. A null or empty view list posts an
     * empty list as success rather than a failure. Errors use code 1, so they fail
     * userBasicDetailsOutcome, not relationListOutcome.
     */
    override fun getRelationList() {
        val featchRelationListViewData =
            local.getRelationList().performOnBackOutOnMain(scheduler).subscribe(Consumer {
                val relationList = ArrayList<String>()
                if (!it.relationViewList.isNullOrEmpty()) {
                    for (i in 0 until it.relationViewList.size) {
                        relationList.add(it.relationViewList[i].type)
                    }
                }
                relationListOutcome.success(relationList)
            }, Consumer { throwable ->
                handleRequestError(1, throwable)

            })
        featchRelationListViewData.addTo(compositeDisposable)
    }

    /**
     * Builds one PreConsultData per stored symptom from its name, an empty input and its options
     * joined by "/". Options "Mild", "Moderate" and "Severe" give "Mild/Moderate/Severe"; a
     * symptom with no options gives "". A null or empty symptom list posts an empty list. Errors
     * use code 1 and land on userBasicDetailsOutcome.
     */
    override fun getSymptomsList() {

        val symptomsRelationListViewData =
            local.getSymptomsList().performOnBackOutOnMain(scheduler).subscribe(Consumer {
                val symptomsList = ArrayList<PreConsultData>()
                if (!it.symptomViewList.isNullOrEmpty()) {
                    var items = ""
                    for (i in 0 until it.symptomViewList.size) {

                        if (!it.symptomViewList[i].optionList.isNullOrEmpty()) {
                            for (j in 0 until it.symptomViewList[i].optionList.size) {
                                // The first option starts the string, so no leading "/" appears;
                                // each later option is appended after a separator.
                                items = if (j == 0) {
                                    it.symptomViewList[i].optionList[j].option
                                } else {
                                    items + "/" + it.symptomViewList[i].optionList[j].option
                                }
                            }
                        }

                        symptomsList.add(PreConsultData(it.symptomViewList[i].name, "", items))
                        // Resetting here keeps one symptom's options from carrying into the next.
                        items = ""
                    }
                }
                symptomsListOutcome.success(symptomsList)
            }, Consumer { throwable ->
                handleRequestError(1, throwable)
            })
        symptomsRelationListViewData.addTo(compositeDisposable)
    }

    /**
     * Sends a hazard report. On reply, it stores a ReportHazard built from the response and then
     * posts the raw response as success. No loading is posted first, and a failure goes straight
     * to reportHazardOutcome without handleRequestError.
     */
    override fun sendReportHazardDetails(reportHazardRequestModel: ReportHazardRequestModel) {
        val reportHazards =
            remote.sendReportHazardDetails(reportHazardRequestModel).performOnBackOutOnMain(scheduler).subscribe(Consumer {
                // latlong and latitude are stored through toString, so a null value would be
                // stored as the text "null"; the last field is stored as an empty string.
                val reportHazardObj =  ReportHazard(
                    it.id,
                    it.imageBytes,
                    it.latlong.toString(),
                    it.latitude.toString(),
                    it.address,
                    it.description,
                    it.city,
                    it.problemType,
                    it.patientId,
                    it.status,
                    it.note,
                    it.mobile,
                    ""
                )
                // The local save is called before success is posted, so observers are notified
                // after the save call returns.
                saveReportHazard(reportHazardObj)
                reportHazardOutcome.success(it)


            }, Consumer { throwable ->
                reportHazardOutcome.failed(throwable)
            })
        reportHazards.addTo(compositeDisposable)
    }


    /**
     * Success needs a non-null response, a responseMessage containing "success" (case-sensitive)
     * and a non-empty doctor list. Any other reply fails with a Throwable that has no message, so
     * an empty list and a rejected request look the same to observers. Transport errors pass the
     * caught throwable.
     */
    override fun refreshClinicList(clinicListRequestModel:ClinicListRequestModel) {
        val clinicList =
            remote.getClinicList(clinicListRequestModel).performOnBackOutOnMain(scheduler).subscribe(Consumer {
                if (null != it && it.responseMessage.contains("success") && !it.doctorDetails.docList.isNullOrEmpty()) {
                    listOutcome.success(it)
                } else {
                    listOutcome.failed(Throwable())
                }


            }, Consumer { throwable ->
                listOutcome.failed(throwable)

            })
        clinicList.addTo(compositeDisposable)
    }

    /**
     * Posts the server response as success or the transport error as failure. No loading state is
     * posted first and nothing is stored.
     */
    override fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel) {
        val pdfDowonload =
            remote.sendPdfDownloadDetails(pdfDownloadRequestModel).performOnBackOutOnMain(scheduler).subscribe(Consumer {
                pdfDownloadOutcome.success(it)
            }, Consumer { throwable ->
                pdfDownloadOutcome.failed(throwable)
            })
        pdfDowonload.addTo(compositeDisposable)
    }

    /**
     * Posts the server reply on replyHomeContentOutCome, and errors use handleError code 3, which
     * fails that same subject. The stored content is not changed here; the stored answer is
     * written through updateAnswer.
     */
    override fun replyContentQuestion(replyHomeContentRequestModel: ReplyHomeContentRequestModel) {
        val replyContent =
            remote.sendReplyContentQuestion(replyHomeContentRequestModel).performOnBackOutOnMain(scheduler).subscribe(Consumer {
                replyHomeContentOutCome.success(it)
            }, Consumer { throwable ->
                handleError(3, throwable)
            })
        replyContent.addTo(compositeDisposable)
    }

    override fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel) {
        TODO("not implemented")
    }



















    /**
     * Sends the edited profile and posts the raw response as success whatever its text says;
     * failures post the caught throwable. Only a response containing "SUCCESS" (uppercase,
     * case-sensitive) rewrites preferences and the stored user record. That happens in a separate
     * job started after the success post, so an observer reading preferences at once may still see
     * the old values.
     */
    override fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel) {
        userBasicDetailsUpdateOutcome.loading(true)
        val updateUserBasicDetails =
            remote.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel).performOnBackOutOnMain(scheduler)
                .doAfterSuccess {
                    Log.d(TAG, "Response " + it)
                    if (it.response.contains("SUCCESS")) {
                        val biodataUpdateJob = Completable.fromAction {

                            // Preferences are written before the record is saved, so if the save
                            // fails they already hold the new name, birth date, gender, email and
                            // address.
                            appPreferences.userFirstName = it.patientObj.firstName
                            appPreferences.userMiddleName = it.patientObj.middleName
                            appPreferences.userLastName = it.patientObj.lastName
                            appPreferences.userDOB = it.patientObj.dateOfBirth
                            appPreferences.userGender = it.patientObj.gender
                            appPreferences.userEmailid = it.patientObj.emailId
                            appPreferences.address = it.patientObj.address
                            // Age stays 0 when the response has no dateOfBirth.
                            var age: Int = 0
                            if (it.patientObj.dateOfBirth.isNotEmpty()) {
                                // The age is computed from the response's dateOfBirth in "dd
                                // MMM yyyy" English form.
                                age = Utils.calculateAge(
                                    SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                                        .parse(it.patientObj.dateOfBirth)
                                )!!
                            }
                            // The response's PATIENTID fills both id positions, while the mobile
                            // number, institute id and family id come from preferences.
                            local.saveUserBasicDetails(

                                User(
                                    it.patientObj.PATIENTID,
                                    appPreferences.mobileNumber,
                                    it.patientObj.PATIENTID,
                                    appPreferences.userInstituteId,
                                    it.patientObj.firstName,
                                    it.patientObj.lastName,
                                    it.patientObj.middleName,
                                    it.patientObj.dateOfBirth,
                                    age,
                                    it.patientObj.emailId,
                                    it.patientObj.address,
                                    it.patientObj.gender,
                                    it.patientObj.imageUrl,
                                    appPreferences.familyId,
                                    it.patientObj.relationship,
                                    it.patientObj.height,
                                    it.patientObj.weight
                                )
                            )
                        }
                        // The job has no error consumer, so a failure goes to RxJava's global
                        // error handler and never reaches userBasicDetailsUpdateOutcome, which has
                        // already received success.
                        val biodataUpdateJobExecute = biodataUpdateJob.performOnBackground(scheduler).subscribe()
                        biodataUpdateJobExecute.addTo(compositeDisposable)
                    }

                }
                .subscribe(
                    Consumer {

                        userBasicDetailsUpdateOutcome.success(it)
                    },
                    Consumer {

                        userBasicDetailsUpdateOutcome.failed(it)
                    })
        updateUserBasicDetails.addTo(compositeDisposable)
    }

    /**
     * Books a consultation in up to three stages. First it sends the collected vitals, symptoms
     * and reason to the server. For a new booking it may send a second request naming the selected
     * doctor. Only after the server accepts does it store one consultation and one medication
     * locally, posting "Success" once the local save emits. apptStatus 0 marks the booking as new,
     * and any rejection or transport error fails userConsultationUpdateOutcome with a Throwable
     * that has no message.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveConsultation(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        covidSymptoms: List<CovidSymptomDto>?,
        consultationType: Int,
        apptStatus: Int,
        apptType: String,
        patientId: String,
        reason: String
    ) {
        userConsultationUpdateOutcome.loading(true)
        // Starts empty, so the first request carries no appointment id; the server's appt_id
        // replaces it once the reply is accepted.
        var apptId: String = "";
        // The appointment time is the device's current time, formatted with English month names
        // and a 12-hour clock with an AM/PM marker, whatever the device locale.
        val timeFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
        val rightNow = Calendar.getInstance()
        val apptDateTime = timeFormat.format(rightNow.time)
        // The selected doctor's id and name are captured now, before a successful save clears them
        // in preferences, so the stored consultation keeps the doctor chosen when this call
        // started.
        val selectedDoctor = App.appComponent.sharedPreferences().selectedDoctorId

        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        var partyId = patientId
        if (partyId.isEmpty()) {
            partyId = patientId
        }
        var patientAge: String = ""
        // When parsing, SimpleDateFormat reads a year field of more than two pattern letters
        // literally, so "yyy" keeps four-digit years just as "yyyy" would. An empty stored birth
        // date sends an empty age.
        if (App.appComponent.sharedPreferences().userDOB.isNotEmpty()) {
            patientAge = Utils.calculateAge(
                SimpleDateFormat("dd MMM yyy", Locale.ENGLISH)
                    .parse(App.appComponent.sharedPreferences().userDOB)
            ).toString()
        }

        // Only symptoms the user filled in are kept, each as name and input joined by " - "; an
        // item "Cough" with input "3 days" becomes "Cough - 3 days".
        val symptomList1 = ArrayList<String>()
        for (i in 0 until symptoms.size) {
            if (symptoms[i].itemInput.isNotEmpty()) {
                symptomList1.add(symptoms[i].itemName + " - " + symptoms[i].itemInput)
            }
        }
        var height: String = "0.0"
        var weight: String = "0.0"
        var temperature: String = "0.0"
        var bloodGlucose: String = "0.0"
        var systolicBP = ""
        var diabolicBP = ""
        // Each vital is matched by a case-insensitive substring of its name, tested in the order
        // height, weight, temperature, glucose, systolic, diastolic, and only the first keyword
        // that matches counts. "Blood Glucose" with input "110" sets bloodGlucose to "110". A
        // later vital with the same keyword overwrites an earlier one, and items with empty input
        // are ignored.
        for (i in 0 until vitals.size) {
            if (vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "height",
                    true
                )
            ) {
                height = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "weight",
                    true
                )
            ) {
                weight = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "temperature",
                    true
                )
            ) {
                temperature = vitals[i].itemInput

            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "glucose",
                    true
                )
            ) {
                bloodGlucose = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "systolic",
                    true
                )
            ) {
                systolicBP = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "diastolic",
                    true
                )
            ) {
                diabolicBP = vitals[i].itemInput
            }
        }
        val userAppointment =
            PatientVital(
                App.appComponent.sharedPreferences().userPartyId,
                null,
                0.0,
                height.toDouble(),
                0.0,
                systolicBP,
                temperature.toDouble(),
                0.0,
                0.0,
                diabolicBP,
                weight.toDouble(),
                "",
                "",
                0,
                bloodGlucose.toDouble(),
                0,
                apptDateTime,
                0,
                0.0,
                0.0,
                true,
                true,
                true
            )
        // Each kept symptom is followed by ",\n", including the last one; two symptoms give "Cough
        // - 3 days,\nFever - high,\n".
        var symptomsString = ""
        if (symptomList1.isNotEmpty()) {
            for (i in 0 until symptomList1.size) {
                symptomsString = symptomsString + symptomList1[i] + (",\n")
            }
        }
        // For consultation type 1 the list is emptied after the text was built, so the request
        // still names the symptoms while the stored symptom list is empty.
        if (consultationType == 1) symptomList1.clear()
        val eprescriptionRequestModel: com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel
        // A non-empty reason goes on its own line ahead of the symptom text; otherwise the symptom
        // text is sent alone. Both forms attach whatever documents
        // DocumentListFragment.document.saveduploadDocumentList holds at the time of the call.
        if (reason.isNotEmpty()) {
            eprescriptionRequestModel =
                com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel(reason + "\n" + symptomsString, DocumentListFragment.document.saveduploadDocumentList)
        } else {
            eprescriptionRequestModel =
                com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel(symptomsString, DocumentListFragment.document.saveduploadDocumentList)
        }
        val new: Boolean
        if (apptStatus == 0) new = true
        else new = false
        // The first request sends patientId in both patient positions, with an empty doctor id and
        // an empty appointment id. The positional arguments must stay in the order the request
        // model's constructor declares.
        val updateUserRequestModel = TeleConsultationRequestModel(
            height.toDouble(),
            weight.toDouble(),
            temperature.toDouble(),
            bloodGlucose.toDouble(),
            systolicBP,
            diabolicBP,
            patientId,
            instituteId,
            partyId,
            apptDateTime,
            patientId,
            "",
            eprescriptionRequestModel,
            apptId,
            "",
            App.appComponent.sharedPreferences().fcmToken,
            patientAge,
            1,
            covidSymptoms,
            consultationType,
            new,
            apptType,
            false,
            "",
            "", App.appComponent.sharedPreferences().lat.toString(),
            App.appComponent.sharedPreferences().lng.toString(),
            App.appComponent.sharedPreferences().storedLocationAddress, App.appComponent.sharedPreferences().storedLocationCity, App.appComponent.sharedPreferences().currentState,
            null
        )

        // All follow-up work happens in doAfterSuccess, after the empty success consumer has run.
        // RxJava sends an exception thrown inside doAfterSuccess to its global error handler
        // rather than to the error consumer attached here.
        val updateUserConsultDetails =
            remote.sendUpdateUserConsultDetails(
                updateUserRequestModel
            )
                .performOnBackOutOnMain(scheduler)
                .doAfterSuccess { it ->
                if (it?.sRsp != null && it.sRsp.rId == Constants.SvrResp.errorOK) {


                    // This point is reached only with a non-null sRsp whose rId equals
                    // Constants.SvrResp.errorOK; any other reply fails
                    // userConsultationUpdateOutcome below. The server's appt_id is used for the
                    // doctor request and for the stored records.
                    apptId = it.appt_id
                    var saveConsultationData: Disposable
                    // Only a new booking with a doctor takes this branch. A follow-up or a
                    // "NODOCTORFOUND" booking skips the doctor request and saves locally straight
                    // away.
                    if (apptStatus == 0 && apptType != "NODOCTORFOUND") {
                        // The doctor request puts the logged-in party id in the patient positions,
                        // adds the selected doctor and the returned appointment id, and carries a
                        // fixed status code where the first request had an empty string.
                        val updateUserRequestModelDoc = TeleConsultationRequestModel(
                            height.toDouble(),
                            weight.toDouble(),
                            temperature.toDouble(),
                            bloodGlucose.toDouble(),
                            systolicBP,
                            diabolicBP,
                            App.appComponent.sharedPreferences().userPartyId,
                            App.appComponent.sharedPreferences().userInstituteId,
                            partyId,
                            apptDateTime,
                            App.appComponent.sharedPreferences().userPartyId,
                            App.appComponent.sharedPreferences().selectedDoctorId,
                            eprescriptionRequestModel,
                            it.appt_id,
                            App.appComponent.sharedPreferences().userPartyId,
                            App.appComponent.sharedPreferences().fcmToken,
                            patientAge,
                            1,
                            covidSymptoms,
                            consultationType,
                            new,apptType ,
                            false,
                            "",
                            "0001",
                            App.appComponent.sharedPreferences().lat.toString(),
                            App.appComponent.sharedPreferences().lng.toString(),
                            App.appComponent.sharedPreferences().storedLocationAddress, App.appComponent.sharedPreferences().storedLocationCity, App.appComponent.sharedPreferences().currentState,
                            null)
                        saveConsultationData = remote.sendDoctorIdUserConsultDetails(updateUserRequestModelDoc)
                            .performOnBackOutOnMain(scheduler)
                            .doAfterSuccess { it1 ->
                            if (it1?.sRsp != null && it1.sRsp.rId == Constants.SvrResp.errorOK) {
                                // Runs only when the doctor request is accepted with errorOK;
                                // otherwise the else branch fails userConsultationUpdateOutcome
                                // and nothing is stored.
                                val userConsultationList: ArrayList<UserConsultation> = ArrayList()
                                val userMedicationList: ArrayList<Medication> = ArrayList()
                                var userConsultation: UserConsultation
                                var userMedication: Medication
                                // Both branches clear the selected doctor in preferences and store
                                // the same consultation. They differ only in the medication's
                                // reason text: the caller's reason for type 0, and the joined
                                // symptom text for any other type.
                                if (consultationType == 0) {
                                    App.appComponent.sharedPreferences().selectedDoctorId = ""
                                    App.appComponent.sharedPreferences().selectedDoctorName = ""
                                    userConsultation = UserConsultation(
                                        apptId,
                                        selectedDoctor,

                                        selectedDoctorName,
                                        "",
                                        instituteId,
                                        apptDateTime,
                                        "",
                                        "",
                                        "",
                                        patientId,
                                        new,
                                        apptType
                                    )
                                    userMedication = Medication(
                                        apptId,
                                        "", "", "",
                                        reason,
                                        symptomList1,
                                        null,
                                        null,
                                        null,
                                        "",
                                        true,
                                        0,
                                        0, 0, 0, false, null, userAppointment, ""
                                        , listOfCovidSymptomDto = covidSymptoms, null
                                    )
                                } else {

                                    App.appComponent.sharedPreferences().selectedDoctorId = ""
                                    App.appComponent.sharedPreferences().selectedDoctorName = ""
                                    userConsultation = UserConsultation(
                                        apptId,
                                        selectedDoctor,
                                        selectedDoctorName,
                                        "",
                                        instituteId,
                                        apptDateTime,
                                        "",
                                        "",
                                        "",
                                        patientId,
                                        new,
                                        apptType
                                    )
                                    userMedication = Medication(
                                        apptId,
                                        "", "", "",
                                        symptomsString,
                                        symptomList1,
                                        null,
                                        null,
                                        null,
                                        "",
                                        true,
                                        0,
                                        0, 0, 0, false, null, userAppointment, ""
                                        , listOfCovidSymptomDto = covidSymptoms, null
                                    )
                                }
                                userConsultationList.add(userConsultation)
                                userMedicationList.add(userMedication)


                                // Success is posted from doAfterNext after the local save emits,
                                // so observers learn of the booking only once it is stored. A
                                // failed local save uses code 1, which handleRequestError sends to
                                // userBasicDetailsOutcome, and userConsultationUpdateOutcome then
                                // gets nothing more from this call.
                                val saveDoctorConsultationData =
                                    local.saveConsultation(
                                        userConsultationList,
                                        userMedicationList
                                    )
                                        .performOnBackOutOnMain(scheduler)
                                        .doAfterNext {
                                        userConsultationUpdateOutcome.success("Success")
                                    }.subscribe(
                                        Consumer<String> { },
                                        Consumer { throwable -> handleRequestError(1, throwable) })
                                // The inner save is tracked separately because it starts inside a
                                // callback, after the doctor request's subscription was created.
                                saveDoctorConsultationData.addTo(compositeDisposable)

                            } else {
                                userConsultationUpdateOutcome.failed(Throwable())
                            }
                        }.subscribe(
                            Consumer<ResponseConsultation> { },
                            Consumer { throwable ->
                                userConsultationUpdateOutcome.failed(Throwable())
                                // A transport error on the doctor request fails two subjects:
                                // userConsultationUpdateOutcome with a Throwable that has no
                                // message and, through code 3, userConsultationOutcome with the
                                // caught error.
                                handleRequestError(3, throwable)
                            }
                        )
                    } else {

                        // Without a doctor request, type 0 stores an empty reason and any other
                        // type stores the joined symptom text. The doctor branch instead stores
                        // the caller's reason for type 0.
                        val userConsultationList: ArrayList<UserConsultation> = ArrayList()
                        val userMedicationList: ArrayList<Medication> = ArrayList()
                        var userConsultation: UserConsultation
                        var userMedication: Medication
                        if (consultationType == 0) {

                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            userConsultation = UserConsultation(
                                apptId,
                                selectedDoctor,
                                selectedDoctorName,
                                "",
                                instituteId,
                                apptDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                new,
                                apptType
                            )
                            userMedication = Medication(
                                apptId,
                                "", "", "",
                                "",
                                symptomList1,
                                null,
                                null,
                                null,
                                "",
                                true,
                                0,
                                0, 0, 0, false, null, userAppointment, ""
                                , listOfCovidSymptomDto = covidSymptoms, null
                            )
                        } else {

                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            userConsultation = UserConsultation(
                                apptId,
                                selectedDoctor,
                                selectedDoctorName,
                                "",
                                instituteId,
                                apptDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                new,
                                apptType
                            )
                            userMedication = Medication(
                                apptId,
                                "", "", "",
                                symptomsString,
                                symptomList1,
                                null,
                                null,
                                null,
                                "",
                                true,
                                0,
                                0, 0, 0, false, null, userAppointment, ""
                                , listOfCovidSymptomDto = covidSymptoms, null
                            )
                        }
                        userConsultationList.add(userConsultation)
                        userMedicationList.add(userMedication)


                        // The save is assigned to the same variable as the doctor request, so the
                        // single addTo call below tracks whichever branch ran.
                        saveConsultationData =
                            local.saveConsultation(
                                userConsultationList,
                                userMedicationList
                            )
                                .performOnBackOutOnMain(scheduler)
                                .doAfterNext {
                                userConsultationUpdateOutcome.success("Success")
                            }.subscribe(
                                Consumer<String> { },
                                Consumer { throwable -> handleRequestError(1, throwable) })

                    }
                    saveConsultationData.addTo(compositeDisposable)
                } else {
                    // A reply without sRsp, or with another rId, is treated as a rejection and
                    // stores nothing.
                    userConsultationUpdateOutcome.failed(Throwable())
                }
            }
                .subscribe(
                    Consumer<ResponseConsultation> { },
                    Consumer { throwable ->
                        userConsultationUpdateOutcome.failed(Throwable())
                        handleRequestError(
                            3,
                            throwable
                        )
                    }
                )
        updateUserConsultDetails.addTo(compositeDisposable)
    }
    /**
     * Works like saveConsultation but sends the caller's appointment id and locale, sets the
     * boolean after apptType to true, and never makes the doctor request. A reply is accepted only
     * when sRsp.rId is errorOK and covidResult is zero or more. Then one consultation and one
     * medication are stored, and the outcome receives appt_id, covidResult and coronaAlertMessage
     * joined by "#". Here type, not apptStatus, decides whether the booking is marked new.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveConsultation1(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        covidSymptoms: List<CovidSymptomDto>?,
        consultationType: Int,
        type: Int,
        apptType: String,
        patientId: String,
        reason: String,
        apptId : String,
        locale : String
    ) {
        userConsultationUpdateOutcome.loading(true)
        // Starts as the caller's id and is replaced by the server's appt_id once the reply is
        // accepted, so the stored rows carry the server's id.
        var appointId: String = apptId
        val timeFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
        val rightNow = Calendar.getInstance()
        val apptDateTime = timeFormat.format(rightNow.time)
        val selectedDoctor = App.appComponent.sharedPreferences().selectedDoctorId
        val selectedDoctorName = App.appComponent.sharedPreferences().selectedDoctorName
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        var partyId = patientId
        if (partyId.isEmpty()) {
            partyId = patientId
        }
        var patientAge: String = ""
        if (App.appComponent.sharedPreferences().userDOB.isNotEmpty()) {
            patientAge = Utils.calculateAge(
                SimpleDateFormat("dd MMM yyy", Locale.ENGLISH)
                    .parse(App.appComponent.sharedPreferences().userDOB)
            ).toString()
        }

        val symptomList1 = ArrayList<String>()
        for (i in 0 until symptoms.size) {
            if (symptoms[i].itemInput.isNotEmpty()) {
                symptomList1.add(symptoms[i].itemName + " - " + symptoms[i].itemInput)
            }
        }
        var height: String = "0.0"
        var weight: String = "0.0"
        var temperature: String = "0.0"
        var bloodGlucose: String = "0.0"
        var systolicBP = ""
        var diabolicBP = ""
        // Vitals are matched as in saveConsultation: the first case-insensitive keyword that
        // matches wins, later items overwrite earlier ones, and empty inputs are skipped.
        for (i in 0 until vitals.size) {
            if (vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "height", true)) {
                height = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "weight", true)) {
                weight = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "temperature", true)) {
                temperature = vitals[i].itemInput

            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "glucose", true)) {
                bloodGlucose = vitals[i].itemInput
            }

            else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "systolic", true)) {
                systolicBP = vitals[i].itemInput
            } else if (
                vitals[i].itemInput.isNotEmpty() && vitals[i].itemName.isNotEmpty() && vitals[i].itemName.contains(
                    "diastolic", true)) {
                diabolicBP = vitals[i].itemInput
            }

        }

        val userAppointment =
            PatientVital(
                App.appComponent.sharedPreferences().userPartyId,
                null,
                0.0,
                height.toDouble(),
                0.0,
                systolicBP,
                temperature.toDouble(),
                0.0,
                0.0,
                diabolicBP,
                weight.toDouble(),
                "",
                "",
                0,
                bloodGlucose.toDouble(),
                0,
                apptDateTime,
                0,
                0.0,
                0.0,
                true,
                true,
                true
            )
        var symptomsString = ""
        if (symptomList1.isNotEmpty()) {
            for (i in 0 until symptomList1.size) {
                symptomsString = symptomsString + symptomList1[i] + (",\n")
            }
        }
        if (consultationType == 1) symptomList1.clear()
        val eprescriptionRequestModel: com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel
        if (reason.isNotEmpty()) {
            eprescriptionRequestModel =
                com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel(reason + "\n" + symptomsString, DocumentListFragment.document.saveduploadDocumentList)
        } else {
            eprescriptionRequestModel =
                com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultEpresRequestModel(symptomsString, DocumentListFragment.document.saveduploadDocumentList)
        }
        val new: Boolean
        if (type == 0) new = true
        else new = false
        // Unlike saveConsultation, the request carries the caller's appointment id, true for the
        // flag after apptType, and the caller's locale text in the next position.
        val updateUserRequestModel = TeleConsultationRequestModel(
            height.toDouble(),
            weight.toDouble(),
            temperature.toDouble(),
            bloodGlucose.toDouble(),
            systolicBP,
            diabolicBP,
            patientId,
            instituteId,
            partyId,
            apptDateTime,
            patientId,
            "",
            eprescriptionRequestModel,
            appointId,
            "",
            App.appComponent.sharedPreferences().fcmToken,
            patientAge,
            1,
            covidSymptoms,
            consultationType,
            new,
            apptType,
            true,
            locale,
            "",
            App.appComponent.sharedPreferences().lat.toString(),
            App.appComponent.sharedPreferences().lng.toString(),
            App.appComponent.sharedPreferences().storedLocationAddress, App.appComponent.sharedPreferences().storedLocationCity, App.appComponent.sharedPreferences().currentState,
            null
        )

        val updateUserConsultDetails =
            remote.sendUpdateUserConsultDetails(
                updateUserRequestModel
            )
                .performOnBackOutOnMain(scheduler)
                .doAfterSuccess { it ->
                if (it?.sRsp != null && it.sRsp.rId == Constants.SvrResp.errorOK && it.covidResult >= 0) {

                        // covidResult must be zero or above for acceptance; a negative value is
                        // handled like a server rejection and stores nothing.
                        appointId = it.appt_id
                        // With appt_id "A12", covidResult 1 and coronaAlertMessage "Stay home",
                        // the posted value is "A12#1#Stay home"; a "#" inside the message cannot
                        // be told apart from the separators.
                        val returnvalue = appointId + "#" + it.covidResult + "#" + it.coronaAlertMessage
                        val userConsultationList: ArrayList<UserConsultation> = ArrayList()
                        val userMedicationList: ArrayList<Medication> = ArrayList()
                        var userConsultation: UserConsultation
                        var userMedication: Medication
                        // As in saveConsultation's branch without a doctor, type 0 stores an empty
                        // reason and other types store the joined symptom text; both clear the
                        // selected doctor in preferences.
                        if (consultationType == 0) {

                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            userConsultation = UserConsultation(
                                appointId,
                                selectedDoctor,
                                selectedDoctorName,
                                "",
                                instituteId,
                                apptDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                new,
                                apptType
                            )
                            userMedication = Medication(
                                appointId,
                                "", "", "",
                                "",
                                symptomList1,
                                null,
                                null,
                                null,
                                "",
                                true,
                                0,
                                0, 0, 0, false, null, userAppointment, ""
                                , listOfCovidSymptomDto = covidSymptoms, null
                            )
                        } else {

                            App.appComponent.sharedPreferences().selectedDoctorId = ""
                            App.appComponent.sharedPreferences().selectedDoctorName = ""
                            userConsultation = UserConsultation(
                                appointId,
                                selectedDoctor,
                                selectedDoctorName,
                                "",
                                instituteId,
                                apptDateTime,
                                "",
                                "",
                                "",
                                patientId,
                                new,
                                apptType
                            )
                            userMedication = Medication(
                                appointId,
                                "", "", "",
                                symptomsString,
                                symptomList1,
                                null,
                                null,
                                null,
                                "",
                                true,
                                0,
                                0, 0, 0, false, null, userAppointment, ""
                                , listOfCovidSymptomDto = covidSymptoms, null
                            )
                        }
                        userConsultationList.add(userConsultation)
                        userMedicationList.add(userMedication)


                        // The combined value is posted only after the local save emits. A save
                        // error goes through code 1 to userBasicDetailsOutcome.
                        var saveConsultationData =
                            local.saveConsultation(
                                userConsultationList,
                                userMedicationList
                            )
                                .performOnBackOutOnMain(scheduler)
                                .doAfterNext {
                                userConsultationUpdateOutcome.success(returnvalue)

                            }.subscribe(
                                Consumer<String> { },
                                Consumer { throwable ->
                                    handleRequestError(
                                        1,
                                        throwable
                                    )

                                })
                        saveConsultationData.addTo(compositeDisposable)
                } else {
                    userConsultationUpdateOutcome.failed(Throwable())
                }
            }.subscribe(
                Consumer<ResponseConsultation> { },
                Consumer { throwable ->
                    userConsultationUpdateOutcome.failed(Throwable())
                    handleRequestError(
                        3,
                        throwable
                    )
                }
            )
        updateUserConsultDetails.addTo(compositeDisposable)
    }

    /**
     * Delegates to the local store; no subject is updated and no subscription is added here.
     */
    override fun saveReportHazard(reportHazard: ReportHazard ) {
       local.saveReportHazard(reportHazard)
    }

    /**
     * Stores a batch of reports; fetchReportHazardFromRemote calls it with each non-empty server
     * list.
     */
    override fun saveReportHazard1(reportHazard: List<ReportHazard> ) {
        local.saveReportHazard1(reportHazard)
    }

    /**
     * Passes status, mobile and note, any of which may be null, to the local store for the report
     * with this id; nothing is posted.
     */
    override fun updateReportHazard(
        status: String?,
        mobile: String?,
        note: String?,
        id: String
    ) {
        local.updateReportHazard(status,mobile,note,id)
    }

    /**
     * Always goes to the server, unlike fetchHazardList, which tries the local store first.
     */
    override fun fetchHazardListFromRemote() {
        fetchReportHazardFromRemote()
    }

    /**
     * Posts loading, then shows stored reports when there are any; a null or empty list starts
     * fetchReportHazardFromRemote instead of posting. When that fetch saves new reports, it calls
     * this method again so the second read shows them. When the server also returns none,
     * hazardList is left at loading.
     */
    override fun fetchHazardList() {
        hazardList.loading(true)
        val fetchFromLocalDb = local.fetchHazardList().performOnBackOutOnMain(scheduler)

            .subscribe(
                Consumer {
                    if(it != null && it.size !=0) {
                        hazardList.success(it)
                    }else {
                        fetchReportHazardFromRemote()
                    }
 },
                Consumer {
                        error ->
                    hazardList.failed(error)
                }
            )
        fetchFromLocalDb.addTo(compositeDisposable)
    }

    /**
     * Posts each stored hazard type as a drop-down entry, and a null or empty list posts an empty
     * list. Errors use code 1, so they fail userBasicDetailsOutcome rather than
     * hazardDropListOutcome.
     */
    override fun getHazardList_2()  {
        val getHazardList =
            local.getHazardList().performOnBackOutOnMain(scheduler).subscribe(
                Consumer {
                    val hazardList = ArrayList<String>()
                    if (!it.hazardViewList.isNullOrEmpty()) {
                        for (i in 0 until it.hazardViewList.size) {
                            hazardList.add(it.hazardViewList[i].type)
                        }
                    }
                    hazardDropListOutcome.success(hazardList)
                },
                Consumer {
                        error ->
                    handleRequestError(1, error)
                }
            )
        getHazardList.addTo(compositeDisposable)
    }

    /**
     * Requests this user's reports using the stored reportModifiedDate. That date moves to the
     * response timestamp only when reports come back, so an empty reply leaves the next request
     * unchanged. After saving, it re-reads through fetchHazardList instead of posting the server
     * list directly.
     */
    fun fetchReportHazardFromRemote() {
        hazardList.loading(true)
        val fetchFromRemote =
            remote.fetchReportProblemList( ReportProblemListRequestModel(appPreferences.userId,App.appComponent.sharedPreferences().reportModifiedDate))
                .performOnBackOutOnMain(scheduler)
                .subscribe(
                    Consumer {
                        if (it.reportList.size > 0) {
                            App.appComponent.sharedPreferences().reportModifiedDate = it.timestamp.toString()
                            saveReportHazard1(it.reportList)
                            fetchHazardList()

                        } },
                    Consumer {
                            error ->
                        hazardList.failed(error)
                    }
                )
        fetchFromRemote.addTo(compositeDisposable)
    }

    /**
     * Stores the answer text for one content item locally; nothing is sent or posted here.
     */
    override fun updateAnswer(contentId : String, answers : String) {
        local.updateAnswer(contentId , answers)
    }

    /**
     * Writes the given list to the local store; whether it replaces or merges rows is up to the
     * local source.
     */
    override fun updateHomeContents(contentList : List<HomeContent>){
        Log.d(TAG, "updateHomeContents")
        local.updateHomeContents(contentList)
    }

    /**
     * Returns the first locale of the app's current configuration. It uses Configuration.locales
     * above N and the older locale field otherwise; API 24 itself takes the older field because
     * the check is strictly greater than N.
     */
    fun getLanguageType() : Locale? {
        val language: Locale?
        val res =  App.appComponent.context().resources
        val conf = res.configuration
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
            language = conf.locales.get(0)
        else
            language = conf.locale
        return language
    }
    override fun uploadUserProfilePic(filePath:String,id: String) {

        Log.d(TAG, "uploadUserProfilePic")
        Log.d(TAG, "filePath: " + filePath)
        val imageFile =  File(filePath)
        val filePart: RequestBody =
            RequestBody.create(MediaType.parse("image/*"), imageFile)
        val fileUpload = MultipartBody.Part.createFormData("DOCUMENT", imageFile.name, filePart)

        // This part carries the stored institute id. The four text parts are passed to the remote
        // call in the order they are built here.
        val partyId = RequestBody.create(MediaType.parse("text/plain"), appPreferences.userInstituteId)
        val description = RequestBody.create(MediaType.parse("text/plain"), id)
        val type = RequestBody.create(MediaType.parse("text/plain"), id)
        val partyIdLogin = RequestBody.create(MediaType.parse("text/plain"), "crop")
        appPreferences.userProfilePicPath = filePath
        userProfilePicUploadOutCome.loading(true)
      val uploadProfilePic=   remote.uploadUserProfilePic(fileUpload,partyId, description,type,partyIdLogin).performOnBackOutOnMain(scheduler)
                .subscribe(Consumer {
                    // Only the exact lowercase text "success" counts. Any other reply goes through
                    // code 5 as a failure whose message is the reply text, and the stored record
                    // keeps its old path.
                    if (it.response == "success"){
                        local.updateImagePath(filePath,id)
                        userProfilePicUploadOutCome.success(it)
                    }
                    else {
                        handleRequestError(5, Throwable(it.response))

                    }
                }, Consumer {
                        // message is nullable, so comparing with true treats a missing message as
                        // no match. For an error mentioning "No such file", the stored record
                        // still takes filePath, and the failure is posted only after a
                        // three-second timer.
                        if(it.message?.contains("No such file") == true) {
                        local.updateImagePath(filePath,id)
                        val error = it
                        Completable.timer(3, TimeUnit.SECONDS).performOnBackOutOnMain(scheduler)
                            .subscribe { handleRequestError(5, error) }
                            .addTo(compositeDisposable)
                    }else {
                        handleRequestError(5, it)
                    }
                })

        uploadProfilePic.addTo(compositeDisposable)
    }

    /**
     * Codes 1 and 2 both fail homeContentOutCome and code 3 fails replyHomeContentOutCome; any
     * other code is dropped without a post.
     */
    override fun handleError(type: Int, error: Throwable) {
        Log.d(TAG, "handleError")
                when (type) {
                    1, 2 -> {
                        homeContentOutCome.failed(error)
                    }
                    3 -> {
                        replyHomeContentOutCome.failed(error)
                    }
                }

    }

    /**
     * Codes 1 and 2 both go to userBasicDetailsOutcome regardless of which call failed. Codes 3,
     * 4, 5 and 6 go to the consultation list, consultation-by-id, profile picture upload and
     * medication outcomes.
     */
    override fun handleRequestError(type: Int, error: Throwable) {
        // Codes outside 1 to 6 match no branch and are dropped, so the caller's subject keeps its
        // last state.
        when (type) {
            1, 2 -> {
                userBasicDetailsOutcome.failed(error)
            }
            3 -> {
                userConsultationOutcome.failed(error)
            }
            4 -> {
                userConsultationByIdOutcome.failed(error)
            }
            5 -> {
                userProfilePicUploadOutCome.failed(error)
            }
            6 -> {
                userMedicationsOutCome.failed(error)
            }
        }
    }



}
