/*
 * Declares the Retrofit endpoints that the library module's remote layer calls, with each method
 * turning one server operation into an HTTP request. Relative paths in @POST and @GET resolve
 * against the base URL of the Retrofit instance that builds this interface. The two methods that
 * take @Url instead send to the address the caller passes. Most methods return an RxJava Single
 * that emits one parsed response or an error, and nothing is sent until it is subscribed.
 * LibraryRemoteData forwards to most of these methods one to one.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ContentResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportHazardRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportResponseModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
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

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface LibraryApiService {

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/x-www-form-urlencoded", "content-type:application/octet-stream")
    @POST("regiterLiveConsultData")
    fun sendTeleConsult(@Body consult: TeleConsultationRequestModel): Single<ResponseConsultation>

    /**
     * The reply is parsed into the same EprescriptionRequestModel type that was sent, so callers
     * read the server's result off a request-model object.
     */
    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST("printWishPatientConsultationInfo")
    fun getTeleEprescription(@Body prescriptionRequestModel: EprescriptionRequestModel): Single<EprescriptionRequestModel>

    /**
     * Two getHomeContents overloads share a name: called with no arguments, Kotlin picks this GET
     * on path db, and called with a HomeContentRequestModel it picks the POST to getContentList.
     * Both parse their reply as ContentResponseModel.
     */
    @GET("db")
    @Headers("content-type:application/json; charset=utf-8")
    fun getHomeContents(): Single<ContentResponseModel>


    @Headers("Accept:gzip","Transfer-Encoding:chunked","content-type:application/json","content-type:application/octet-stream")
    @POST("getContentList")
    fun getHomeContents(@Body homeContentRequestModel: HomeContentRequestModel): Single<ContentResponseModel>

    /**
     * Unlike the annotated calls around it, this request carries no fixed headers of its own.
     */
    @POST("getPatientBasicDetailsService")
    fun getUserBasicDetails(@Body profileBasicDetailRequestModel: ProfileBasicDetailRequestModel): Single<ResponseBasicDetails>


    @POST("editPatientBasicDetailsService")
    fun sendUpdateUserBasicDetails(@Body profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel): Single<ResponseUpdateBasicDetail>

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/x-www-form-urlencoded", "content-type:application/octet-stream")
    @POST("sendEmailNotification")
    fun sendEmailNotificationToServer(@Body emailDto: EmailNotificationDto): Single<EmailNotificationDto>


    @POST("deletePatientDocumentService")
    fun deleteDocumentList(@Body documentDeleteRequestModel: DocumentDeleteRequestModel): Single<DeleteDocumentResponseModel>

    /**
     * Each MultipartBody.Part in the list becomes one part of the multipart request, so the caller
     * must give every part its own name and content.
     */
    @Multipart
    @POST("uploadPatientDocumentService")
    fun uploadDocuments(@Part documentRecordRequestModel: List<MultipartBody.Part>): Single<DocumentRecordResponseModel>

    @Multipart
    @POST("uploadPatientDocumentService")
    fun uploadDocumentsService(@Part("pid") pid: RequestBody
                               , @Part("type") type: RequestBody
                               , @Part("description") description: RequestBody
                               , @Part("ftpPath") ftpPath: RequestBody
                               , @Part("familyId") familyId: RequestBody
                               , @Part("instId") instId: RequestBody
                               , @Part path: MultipartBody.Part): Single<DocumentRecordResponseModel>

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST("getPreviousConsultsForMobile")
    fun getUserConsultationList(@Body consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST
    fun getUserConsultationList1(@Url url: String,@Body consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>

    /**
     * This uses the same TeleConsultationRequestModel and ResponseConsultation types as
     * sendTeleConsult, and only the server path differs.
     */
    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/x-www-form-urlencoded", "content-type:application/octet-stream")
    @POST("setDoctorForAppt")
    fun sendDoctorIdTeleConsult(@Body consult: TeleConsultationRequestModel): Single<ResponseConsultation>

    /**
     * The image part keeps its own part headers, and the other four values become form fields
     * named exactly as written, including the upper-case PATIENTID.
     */
    @Multipart
    @POST("uploadImageForPatientApp")
    fun uploadProfilePic(
        @Part image: MultipartBody.Part,
        @Part("instituteId") instituteId: RequestBody,
        @Part("userLoginPatientId") userLoginPatientId: RequestBody,
        @Part("PATIENTID") patientId: RequestBody,
        @Part("type") type: RequestBody
           ): Single<ResponseUpdateProfilePic>

    /**
     * This returns a Retrofit Call rather than a Single, so no request goes out until the caller
     * runs execute or enqueue. A given Call object can be run only once.
     */
    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/x-www-form-urlencoded", "content-type:application/octet-stream")
    @POST("updateConnectionStatus")
    fun updateVideoConsultConnectionStatus(@Body connectionStatus: ConnectionStatus): Call<ConnectionStatus>


    @POST("patientLoginService")
    fun verifyOTP(@Body jsonRequestModel: OtpVerifyRequestModel?): Single<VerifyResponseDataModel>


    @POST("verifyMobileSms")
    fun getNewRegisterOTP(@Body jsonModel: OtpRequestModel?): Single<RegistrationResponse>

    /**
     * As with the e-prescription call, the reply is parsed into the request type
     * MasterDataRequestModel.
     */
    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST("getLanguageMasterDataForMobile")
    fun getMasterData(@Body masterDataRequestModel: MasterDataRequestModel): Single<MasterDataRequestModel>

    /**
     * There is no path in the annotation, so the whole target comes from url. LibraryRemoteData
     * builds that url by appending getConfigForPatientApp to the string it receives.
     */
    @POST
    fun getConfigData(@Url url: String,@Body configDataRequestModel: ConfigDataRequestModel): Single<ConfigDataRequestModel>

    @POST("getPatientClinicDetails")
    fun getClinicList(@Body menuRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList>

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST("uploadByteImage")
    fun sendReportHazard(@Body reportHazardRequestModel: ReportHazardRequestModel): Single<ReportResponseModel>

    @POST("downloadPatientDocumentService")
    fun getUploadPatientDocument(@Body uploadRequestModel: UploadRequestModel): Single<ResponseDocumentModel>

    @Headers("Accept:gzip", "Transfer-Encoding:chunked", "content-type:application/json", "content-type:application/octet-stream")
    @POST("patientPrescriptionDownload")
    fun sendDownloadPdf(@Body pdfDownloadRequestModel: PdfDownloadRequestModel): Single<PdfDownloadResponseModel>
}
