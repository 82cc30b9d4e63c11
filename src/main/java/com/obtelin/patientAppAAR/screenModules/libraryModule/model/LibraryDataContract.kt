/*
 * Declares the data-layer contract for the library screen module as three nested interfaces: a
 * local store, a remote service and a repository that sits between them. Local members return
 * RxJava Flowable streams or nothing, and Remote members return one-shot Single responses, plus
 * one Retrofit Call. Repository methods all return Unit and publish their results through
 * PublishSubject<Outcome<...>> properties. Because a PublishSubject only passes on items emitted
 * after a subscriber attaches, a screen must subscribe to the matching outcome subject before it
 * calls the repository method that feeds it, or the result is lost.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import android.content.res.Resources

import com.obtelin.patientApp.commons.data.local.DocumentMaster
import com.obtelin.patientApp.commons.data.local.DocumentViewDto
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.HazardMaster
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster
import com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DeleteDocumentResponseModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentDeleteRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordResponseModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.ResponseDocumentModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.UploadRequestModel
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
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * Holds no members of its own and serves only as a namespace, so implementers refer to
 * LibraryDataContract.Local, .Remote and .Repository.
 */
interface LibraryDataContract {

    /**
     * Every read goes out as a Flowable, while saves are split: some return Unit, giving the
     * caller no completion signal, and others return Flowable<String>, which the caller can
     * subscribe to.
     */
    interface Local {
        fun loadLanguageData(): Flowable<String>
        fun saveConfigData(configDataRequestModel: ConfigDataRequestModel): Flowable<String>
        /**
         * Differs from saveUserBasicDetail below only by the trailing s; both take a User and
         * return nothing, so an implementer has to supply each one.
         */
        fun saveUserBasicDetails(user: User)
        /**
         * Exposed as Flowable properties rather than functions, so a caller gets a stream by
         * reading the property and needs no arguments.
         */
        val hazardList : Flowable<HazardMaster>
        val symptomsList : Flowable<SymptomsMaster>
        val relationList : Flowable<RelationShipMaster>
        val documentType :Flowable<DocumentMaster>
        fun fetchUserBasicDetails(): Flowable<User>
        fun saveUserBasicDetail(user: User)
        fun saveUserConsultations(consultationList: List<UserConsultation>)
        fun fetchUserConsultationList(): Flowable<List<UserConsultation>>
        /**
         * The id is a String here, while deleteByBasedOnDocumentId takes Int ids, so callers
         * cannot pass ids between those two kinds of lookup without converting them.
         */
        fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation>
        fun fetchMedicationList(): Flowable<List<Medication>>
        /**
         * The parameter is named consultationId even though the lookup returns a Medication; the
         * name stands as declared.
         */
        fun fetchMedicationById(consultationId: String): Flowable<Medication>
        fun fetchUserList(): Flowable<List<User>>
        fun saveMedicationList(medicationList: List<Medication>)
        fun saveConsultation(
            consultationList: List<UserConsultation>,
            medicationList: List<Medication>
        ): Flowable<String>

        fun updateAnswer(contentId: String, answers: String)
        fun getUploadDocument(familyId: String): Flowable<List<UploadDocument>>
        fun saveUploadDocument(uploadDocument: List<UploadDocument>): Flowable<String>
        /**
         * Takes a whole list of Int ids in one call and answers with a Flowable<String> rather
         * than a count or the deleted rows.
         */
        fun deleteByBasedOnDocumentId(id:List<Int>): Flowable<String>
        /**
         * Takes an explicit id, unlike fetchUserBasicDetails above, which takes no arguments.
         */
        fun fetchUserBasicDetails1(id: String):Flowable<User>
        fun updateImagePath(imageUrl:String,userId:String)
        fun saveDoctorList(doctorList: List<Doctor>)
        val userDoctorList: Flowable<List<Doctor>>
        /**
         * The only Local save that takes a url alongside its request model.
         */
        fun saveMasterData(url: String,masterDataRequestModel: MasterDataRequestModel): Flowable<String>

    }

    /**
     * Each call returns a Single, which gives exactly one success value or one error. Nothing is
     * sent until the Single is subscribed to.
     */
    interface Remote {
        /**
         * Same request and response types as getUserConsultantList on the next line, but the
         * caller passes the url.
         */
        fun getUserConsultantList1(url:String,consultationListRequestModel: ConsultationListRequestModel):Single<ResponseConsultation>
        fun getUserConsultantList(consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>
        /**
         * The response type is the same model as the request type. getMasterData,
         * getEprescriptionFromServer and sendEmailNotificationToServer follow the same pattern.
         */
        fun getConfigData(url: String,configDataRequestModel: ConfigDataRequestModel):Single<ConfigDataRequestModel>
        fun getOTP(otpRequestModel: OtpRequestModel):Single<RegistrationResponse>
        fun verifyOTP(verifyRequestModel: OtpVerifyRequestModel):Single<VerifyResponseDataModel>
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel):Single<ResponseUpdateBasicDetail>
        /**
         * The image travels as a MultipartBody.Part and each text field as its own RequestBody,
         * the form that multipart form uploads expect.
         */
        fun uploadUserProfilePic(
            image: MultipartBody.Part,
            instituteId: RequestBody,
            userLoginId: RequestBody,
            patientId: RequestBody,
            type: RequestBody
        ):Single<ResponseUpdateProfilePic>
        fun getUserBasicDetails(profileBasicDetailRequestModel: ProfileBasicDetailRequestModel):Single<ResponseBasicDetails>
        fun getClinicList(clinicListRequestModel: ClinicListRequestModel):Single<ResponseClinicDetailList>
        fun sendUpdateUserConsultDetails(consult:TeleConsultationRequestModel):Single<ResponseConsultation>
        /**
         * Six RequestBody text fields and one file part make up a single multipart upload, and the
         * response is a DocumentRecordResponseModel.
         */
        fun uploadDocumentsService(pid: RequestBody,
                                   type: RequestBody,
                                   description: RequestBody,
                                   ftpPath: RequestBody,
                                   familyId: RequestBody,
                                   instId:RequestBody,
                                   path: MultipartBody.Part):Single<DocumentRecordResponseModel>
        fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel):Single<PdfDownloadResponseModel>
        fun deleteDocumentList(documentDeleteRequestModel: DocumentDeleteRequestModel): Single<DeleteDocumentResponseModel>
        fun sendEmailNotificationToServer(emailDto: EmailNotificationDto):Single<EmailNotificationDto>
        fun addUserConsultants():Single<String>
        fun getEprescriptionFromServer(eprescriptionRequestModel: EprescriptionRequestModel):Single<EprescriptionRequestModel>
        fun sendDoctorIdUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation>
        /**
         * Unlike every other Remote member this returns a nullable Retrofit Call rather than a
         * Single. A Call sends nothing until it is executed or enqueued, and the caller must check
         * for null first.
         */
        fun updateVideoConsultConnectionStatus(connectionStatus: ConnectionStatus): Call<ConnectionStatus>?

        fun fetchuploadDocuments(documentRecordRequestModel: List<MultipartBody.Part>):Single<DocumentRecordResponseModel>
        /**
         * Takes no url, while Local.saveMasterData does, so the two are not called with matching
         * arguments.
         */
        fun getMasterData(masterDataRequestModel: MasterDataRequestModel):Single<MasterDataRequestModel>

        fun getuploadDocuments(
            uploadRequestModel: UploadRequestModel
        ):Single<ResponseDocumentModel>

    }

    /**
     * No member returns data directly. Each trigger method reports through one of the
     * PublishSubject<Outcome<...>> properties declared here, and each subject is a hot stream
     * shared by all subscribers.
     */
    interface Repository {

        fun getConfigData()
        fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel)
        fun fetchConsultationFromRemote1(consultationListRequestModel: ConsultationListRequestModel)
        /**
         * The parameter named context is a Resources, not a Context. cvd and mentalhealth may be
         * null, and every other argument must be non-null.
         */
        fun saveConsultation(
            vitals: List<PreConsultData>,
            symptoms: List<PreConsultData>,
            cvd: List<CovidSymptomDto>?,
            result: Int,
            type: Int,
            apptType: String,
            patientId: String,
            reason: String,
            context: Resources,
            mentalhealth: ArrayList<mentolhealthMap>?
        )

        /**
         * Compared with saveConsultation, this takes apptId and locale and has no mentalhealth
         * list.
         */
        fun saveConsultation1(
            vitals: List<PreConsultData>,
            symptoms: List<PreConsultData>,
            cvd: List<CovidSymptomDto>?,
            result: Int,
            type: Int,
            apptType: String,
            patientId: String,
            reason: String,
            apptId: String,
            locale: String,
            context: Resources
        )

        val configDataOutcome: PublishSubject<Outcome<String>>
        /**
         * The Int type argument lets one handler serve several requests, and handleRequestError
         * below has the same shape.
         */
        fun handleError(type: Int, error: Throwable)
        fun handleRequestError(type: Int, error: Throwable)
        fun updateVideoConsultConnectionStatus()
        fun getOTP(otpRequestModel: OtpRequestModel)
        fun verifyOTP(verifyOtpRequestModel: OtpVerifyRequestModel)
        fun handleOTPRequestError(error: Throwable)
        fun handleOTPVerifyRequestError(error: Throwable)
        val otpRequestFetchOutcome:PublishSubject<Outcome<RegistrationResponse>>
        val otpVerifyOutcome:PublishSubject<Outcome<VerifyResponseDataModel>>
        val userBasicDetailsOutcome: PublishSubject<Outcome<User>>
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel)
        val userBasicDetailsUpdateOutcome: PublishSubject<Outcome<ResponseUpdateBasicDetail>>
        fun uploadUserProfilePic(filePath:String,id:String)
        val userProfilePicUploadOutCome:  PublishSubject<Outcome<ResponseUpdateProfilePic>>
        fun fetchUserBasicDetailsFromRemote()
        fun refreshClinicList(clinicListRequestModel: ClinicListRequestModel)
        val userConsultationUpdateOutcome: PublishSubject<Outcome<String>>
        val userEprescriptionUpdateOutcome: PublishSubject<Outcome<String>>
        fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel)
        fun getEprescriptionFromServer(prescriptionRequestModel: EprescriptionRequestModel)
        /**
         * Takes DocumentRecordRequestModel items, while Remote.fetchuploadDocuments takes a
         * List<MultipartBody.Part>, so these must be converted before they reach the remote call.
         */
        fun senduploadDocuments(documentRecordRequestModel: List<DocumentRecordRequestModel>)
        /**
         * familyId may be null here, but Local.getUploadDocument requires a non-null String, so an
         * implementation that forwards it must deal with null first.
         */
        fun getUploadDocument(familyId: String?)
        fun saveUploadDocument(uploadDocument: List<UploadDocument>)
        /**
         * The remote counterpart of deleteByBasedOnDocumentId below: this one takes a
         * DocumentDeleteRequestModel, that one a list of Int ids. Results of the remote call can
         * be reported on deletedDocumentOutcome.
         */
        fun deleteByBasedOnDocumentIdRemote(documentDeleteRequestModel: DocumentDeleteRequestModel)
        val deletedDocumentOutcome: PublishSubject<Outcome<String>>
        fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel)
        fun getUploadDocumentFromRemote(familyId: String?)
        fun deleteByBasedOnDocumentId(id:List<Int>)
        fun fetchUserBasicDetails1(id:String)
        fun fetchUserBasicDetails()
        fun fetchDoctorList()
        fun getRelationList()
        /**
         * Carries plain List<String>, while Local.relationList emits RelationShipMaster, so
         * anything fed from the local stream has to be mapped to strings.
         */
        val relationListOutcome: PublishSubject<Outcome<List<String>>>
        val pdfDownloadOutcome: PublishSubject<Outcome<PdfDownloadResponseModel>>
        val doctorListOutCome: PublishSubject<Outcome<List<Doctor>>>
        fun sendEmailNotificationToServer(emailDto: EmailNotificationDto)
        fun getMasterData()
        val masterDataOutcome: PublishSubject<Outcome<String>>
        /**
         * A single-item counterpart to userConsultationOutcome, carrying one UserConsultation
         * rather than a list.
         */
        val userConsultationByIdOutcome:PublishSubject<Outcome<UserConsultation>>
        fun getSymptomsList()
        fun fetchUserConsultationList(consultationListRequestModel:ConsultationListRequestModel)
        fun fetchUserConsultationById(consultationId:String)
        fun fetchDoctorListFromDb()
        /**
         * Carries PreConsultData, while Local.symptomsList emits SymptomsMaster, so the same
         * mapping need applies as for relations.
         */
        val symptomsListOutcome: PublishSubject<Outcome<List<PreConsultData>>>
        fun fetchUserList()
        fun fetchUserMedicationList(consultationListRequestModel:ConsultationListRequestModel)
        val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>>
        val userListOutcome: PublishSubject<Outcome<List<User>>>
        val userMedicationsOutCome: PublishSubject<Outcome<List<Medication>>>
        fun updateAnswer(contentId: String, answers: String)
        fun getDocumentTypeList()
        /**
         * Holds UploadDocument lists. documentTitleoutcome carries DocumentViewDto instead, and
         * Local.documentType emits DocumentMaster, so none of the three share an element type.
         */
        val documentlistOutcome:PublishSubject<Outcome<List<UploadDocument>>>
        val documentTitleoutcome:PublishSubject<Outcome<List<DocumentViewDto>>>
        /**
         * Its type matches the response of both Remote upload calls, uploadDocumentsService and
         * fetchuploadDocuments.
         */
        val documentOutcome: PublishSubject<Outcome<DocumentRecordResponseModel>>
    }
}
