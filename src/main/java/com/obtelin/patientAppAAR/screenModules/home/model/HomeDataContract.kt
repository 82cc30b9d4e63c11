/*
 * Defines the three layers that the home screens read and write through. Local wraps the on-device
 * store and answers with RxJava Flowables, Remote wraps the HTTP API and answers with Singles, and
 * Repository sits on top of both. Repository methods return nothing: each call starts work whose
 * result is pushed, wrapped in Outcome, onto one of its PublishSubject properties. Screens
 * therefore observe a subject first and then trigger the matching method. HomeModule binds the
 * three layers to HomeLocalData, HomeRemoteData and HomeRepository, all scoped to one
 * HomeComponent.
 */
package com.obtelin.patientAppAAR.screenModules.home.model

import com.obtelin.patientAppAAR.commons.data.local.HazardMaster
import com.obtelin.patientAppAAR.commons.data.local.HomeContent
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ContentResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyContentQuestionResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyHomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportHazardRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportResponseModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.AddConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.EprescriptionRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseBasicDetails
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

interface HomeDataContract {

    /**
     * Implemented by HomeLocalData over AppDatabase. Reads come back as Flowable streams, while
     * every write except saveConsultation returns Unit, so callers get no completion signal from
     * those writes.
     */
    interface Local {
        fun saveReportHazard(reportHazard: ReportHazard)
        /**
         * List form of saveReportHazard, taking many rows in one call.
         */
        fun saveReportHazard1(reportHazard: List<ReportHazard>)
        fun fetchHazardList(): Flowable<List<ReportHazard>>
        fun fetchMedicationList(): Flowable<List<Medication>>
        fun saveMedicationList(medicationList: List<Medication>)
        /**
         * The one write that returns a stream: consultations and medications are passed together,
         * and a String result comes back as a Flowable.
         */
        fun saveConsultation(consultationList: List<UserConsultation>, medicationList: List<Medication>): Flowable<String>
        fun fetchUserConsultationList(): Flowable<List<UserConsultation>>
        fun saveUserConsultations(consultationList: List<UserConsultation>)
        /**
         * Each of these three returns one master record rather than a list.
         */
        fun getSymptomsList(): Flowable<SymptomsMaster>
        fun getRelationList(): Flowable<RelationShipMaster>
        fun getHazardList(): Flowable<HazardMaster>
        fun getHomeContents(): Flowable<List<HomeContent>>
        fun saveHomeContents(contentList: List<HomeContent>)
        fun updateHomeContents(contentList: List<HomeContent>)
        fun saveUserBasicDetails(details: User)
        fun fetchUserBasicDetails(): Flowable<User>
        fun updateAnswer(contentId: String, answers: String)
        /**
         * id is the only required argument; status, mobile and note are nullable.
         */
        fun updateReportHazard(status: String?, mobile: String?, note: String?, id: String)
        fun updateImagePath(imageUrl: String, userId: String)

        fun fetchUserList(): Flowable<List<User>>
        /**
         * Both lookups key on consultationId, so a medication is found by the consultation it
         * belongs to.
         */
        fun fetchMedicationById(consultationId: String): Flowable<Medication>
        fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation>

        /**
         * Takes an id, unlike the no-argument fetchUserBasicDetails, and still returns a Flowable
         * of one User.
         */
        fun fetchUserBasicDetails1(id: String): Flowable<User>
   }

    /**
     * Implemented by HomeRemoteData over the Retrofit HomeApiService. Each call answers with a
     * Single, meaning one response or one error, except updateVideoConsultConnectionStatus.
     */
    interface Remote {
        fun getClinicList(clinicListRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList>
        fun getUserConsultantList(consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>
        /**
         * Variant of getUserConsultantList that takes the endpoint URL from the caller along with
         * the same request body.
         */
        fun getUserConsultantList1(url: String, consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>
        fun sendUpdateUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation>
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel): Single<ResponseUpdateBasicDetail>
        fun getUserBasicDetails(profileBasicDetailRequestModel: ProfileBasicDetailRequestModel): Single<ResponseBasicDetails>
        /**
         * Returns a nullable Retrofit Call instead of a Single, so callers must null-check it and
         * then execute or enqueue it themselves; no request is sent until they do.
         */
        fun updateVideoConsultConnectionStatus(connectionStatusRequestModel: ConnectionStatus): Call<ConnectionStatus>?
        fun getEprescriptionFromServer(eprescriptionRequestModel: EprescriptionRequestModel): Single<EprescriptionRequestModel>
        fun addUserConsultants(): Single<String>

        fun sendReportHazardDetails(reportHazardRequestModel: ReportHazardRequestModel): Single<ReportResponseModel>
        fun sendReplyContentQuestion(replyHomeContentRequestModel: ReplyHomeContentRequestModel): Single<ReplyContentQuestionResponseModel>
        fun getHomeContents(homeContentRequestModel: HomeContentRequestModel): Single<ContentResponseModel>
        fun sendDoctorIdUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation>
        /**
         * Multipart upload: the image travels as one part, and each text field travels as its own
         * RequestBody.
         */
        fun uploadUserProfilePic(image: MultipartBody.Part, instituteId: RequestBody, userLoginId: RequestBody, patientId: RequestBody, type: RequestBody): Single<ResponseUpdateProfilePic>

        fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel): Single<PdfDownloadResponseModel>

        fun fetchReportProblemList(reportProblemListRequestModel: ReportProblemListRequestModel): Single<ReportProblemListResponseModel>

    }

    /**
     * Implemented by HomeRepository. Because the outcomes are PublishSubjects, an observer only
     * receives items emitted after it subscribes. Subscribing after calling a trigger such as
     * fetchUserList can miss that result, and nothing is replayed when an observer resubscribes,
     * for example after a configuration change.
     */
    interface Repository {

        /**
         * Carries the same ResponseClinicDetailList type that Remote.getClinicList returns, and
         * getClinicList is the contract's only clinic call.
         */
        val listOutcome: PublishSubject<Outcome<ResponseClinicDetailList>>
        fun refreshClinicList(clinicListRequestModel: ClinicListRequestModel)
        fun handleError(type: Int, error: Throwable)


        fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel)
        fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel)
        fun fetchUserMedicationList(consultationListRequestModel: ConsultationListRequestModel)
        fun handleRequestError(type: Int, error: Throwable)

        val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>>
        val userConsultationUpdateOutcome: PublishSubject<Outcome<String>>
        val userMedicationsOutCome: PublishSubject<Outcome<List<Medication>>>

        /**
         * These are published as lists even though Local.getSymptomsList, getRelationList and
         * getHazardList each yield a single master record, so the implementation has to map each
         * record to PreConsultData or String values before publishing.
         */
        val symptomsListOutcome: PublishSubject<Outcome<List<PreConsultData>>>
        val relationListOutcome: PublishSubject<Outcome<List<String>>>
        val hazardDropListOutcome: PublishSubject<Outcome<List<String>>>

        /**
         * vitals and symptoms are required lists and cvd may be null; saveConsultation1 takes the
         * same arguments plus apptId and locale.
         */
        fun saveConsultation(vitals: List<PreConsultData>, symptoms: List<PreConsultData>, cvd: List<CovidSymptomDto>?, result: Int, type: Int, apptType: String, patientId: String, reason: String)
        fun getSymptomsList()
        fun getRelationList()

        val userBasicDetailsOutcome: PublishSubject<Outcome<User>>
        val userBasicDetailsUpdateOutcome: PublishSubject<Outcome<ResponseUpdateBasicDetail>>
        fun refreshHomeContents()
        fun fetchHomeContents()

        val homeContentOutCome: PublishSubject<Outcome<List<HomeContent>>>
        val replyHomeContentOutCome: PublishSubject<Outcome<ReplyContentQuestionResponseModel>>
        fun replyContentQuestion(replyHomeContentRequestModel: ReplyHomeContentRequestModel)
        fun updateAnswer(contentId: String, answers: String)
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel)
        fun fetchUserBasicDetails1(id: String)
        fun updateHomeContents(contentList: List<HomeContent>)
        /**
         * Takes no arguments, unlike Remote.updateVideoConsultConnectionStatus, so the
         * implementation has to build the ConnectionStatus itself.
         */
        fun updateVideoConsultConnectionStatus()
        fun fetchUserConsultationById(consultationId: String)
        val userConsultationByIdOutcome: PublishSubject<Outcome<UserConsultation>>

        val hazardList: PublishSubject<Outcome<List<ReportHazard>>>
        val reportHazardOutcome: PublishSubject<Outcome<ReportResponseModel>>
        val userListOutcome: PublishSubject<Outcome<List<User>>>
        fun fetchUserList()

        fun fetchUserBasicDetails()
        fun fetchHazardList()
        fun saveReportHazard(reportHazard: ReportHazard)
        fun saveReportHazard1(reportHazard: List<ReportHazard>)
        fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel)
        fun sendReportHazardDetails(reportHazardRequestModel: ReportHazardRequestModel)
        fun getEprescriptionFromServer(prescriptionRequestModel: EprescriptionRequestModel)
        /**
         * Takes a file path and an id rather than multipart parts, so the implementation has to
         * build the MultipartBody.Part and the RequestBody fields that Remote.uploadUserProfilePic
         * needs.
         */
        fun uploadUserProfilePic(filePath: String, id: String)
        fun updateReportHazard(status: String?, mobile: String?, note: String?, id: String)
        fun fetchHazardListFromRemote()
        fun fetchUserBasicDetailsFromRemote()
        val userProfilePicUploadOutCome: PublishSubject<Outcome<ResponseUpdateProfilePic>>
        val userEprescriptionUpdateOutcome: PublishSubject<Outcome<String>>
        val pdfDownloadOutcome: PublishSubject<Outcome<PdfDownloadResponseModel>>
        fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel)
        fun getHazardList_2()
        fun fetchConsultationFromRemote1(consultationListRequestModel: ConsultationListRequestModel)
        fun saveConsultation1(vitals: List<PreConsultData>, symptoms: List<PreConsultData>,
                             cvd: List<CovidSymptomDto>?, result: Int, type: Int, apptType: String, patientId: String, reason: String, apptId: String, locale: String)
    }

}
