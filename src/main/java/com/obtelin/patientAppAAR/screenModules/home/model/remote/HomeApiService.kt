/*
 * Declares the Retrofit endpoints that the home, profile, clinic and consultation screens reach,
 * with each path resolved against the base URL of the Retrofit instance that builds the proxy.
 * Most methods return an RxJava Single, so nothing goes over the network until a caller
 * subscribes, and each subscription sends a new request. The few methods that return Call are
 * instead run by the caller through execute or enqueue. HomeRemoteData wraps this interface and
 * forwards its calls one to one.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.obtelin.patientAppAAR.screenModules.home.view.location_tracker.LocationTrackerDto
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

interface HomeApiService {
    /**
     * The converter serializes the body, and the decoded reply is emitted as the Single's value;
     * an HTTP error status or a parse failure reaches the subscriber as onError instead.
     */
    @POST("getPatientBasicDetailsService")
    fun getUserBasicDetails(
        @Body profileBasicDetailRequestModel: ProfileBasicDetailRequestModel
    ): Single<ResponseBasicDetails>

    @POST("editPatientBasicDetailsService")
    fun sendUpdateUserBasicDetails(
        @Body profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel
    ): Single<ResponseUpdateBasicDetail>

    @POST("getPatientClinicDetails")
    fun getClinicList(
        @Body menuRequestModel: ClinicListRequestModel
    ): Single<ResponseClinicDetailList>

    /**
     * Uses the same fixed header block as most POST endpoints below, while the body is still the
     * converter's serialized ConsultationListRequestModel.
     */
    @POST("getPreviousConsultsForMobile")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun getUserConsultationList(
        @Body consultationListRequestModel: ConsultationListRequestModel
    ): Single<ResponseConsultation>

    /**
     * POST has no path here, so the address comes from the url argument at call time; Retrofit
     * uses an absolute value as is and resolves a relative one against the base URL. Otherwise
     * this matches getUserConsultationList.
     */
    @POST
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun getUserConsultationList1(
        @Url url: String,
        @Body consultationListRequestModel: ConsultationListRequestModel
    ): Single<ResponseConsultation>

    /**
     * This is a GET of the fixed "db" path with no body; it shares its name with the POST overload
     * below, so the endpoint chosen depends only on whether a HomeContentRequestModel is passed.
     */
    @GET("db")
    @Headers("content-type:application/json; charset=utf-8")
    fun getHomeContents(): Single<ContentResponseModel>

    /**
     * The POST overload sends region and user ids and decodes into the same ContentResponseModel
     * as the GET.
     */
    @POST("getContentList")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun getHomeContents(
        @Body homeContentRequestModel: HomeContentRequestModel
    ): Single<ContentResponseModel>

    /**
     * Posts to the same uploadByteImage path as sendReportHazard; the two methods differ only in
     * their body and response types.
     */
    @POST("uploadByteImage")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun replyHomeContentsQuestion(
        @Body replyHomeContentRequestModel: ReplyHomeContentRequestModel
    ): Single<ReplyContentQuestionResponseModel>


    // Hazard related api response's
    @POST("uploadByteImage")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun sendReportHazard(@Body reportHazardRequestModel: ReportHazardRequestModel):
            Single<ReportResponseModel>

    // location update related api's
    @POST("patientLocationTrack")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    /**
     * Returns a nullable plain Call rather than a Single, so the caller must execute or enqueue
     * it, and the reply is decoded back into LocationTrackerDto. HomeCallApiService declares the
     * same path and headers.
     */
    fun pushLocationDataToServer(
        @Body locationTracker: LocationTrackerDto
    ): Call<LocationTrackerDto>?

    @Multipart
    @POST("uploadImageForPatientApp")
    fun uploadProfilePic(
        @Part image: MultipartBody.Part,
        @Part("instituteId") instituteId: RequestBody,
        @Part("userLoginPatientId") userLoginPatientId: RequestBody,
        @Part("PATIENTID") patientId: RequestBody,
        @Part("type") type: RequestBody
    ):
            Single<ResponseUpdateProfilePic>

    @POST("patientPrescriptionDownload")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    fun sendDownloadPdf(
        @Body pdfDownloadRequestModel: PdfDownloadRequestModel
    ): Single<PdfDownloadResponseModel>

    @POST("printWishPatientConsultationInfo")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    /**
     * The reply is decoded into EprescriptionRequestModel, the same type as the request body, so
     * returned fields only populate where their names match that model's serialized names.
     */
    fun getTeleEprescription(
        @Body prescriptionRequestModel: EprescriptionRequestModel
    ): Single<EprescriptionRequestModel>

    /**
     * Like the first three endpoints and the profile picture upload, this sends no fixed header
     * block.
     */
    @POST("downloadPatientAppHistoryData")
    fun getReportProblemList(
        @Body reportProblemListRequestModel: ReportProblemListRequestModel
    ): Single<ReportProblemListResponseModel>


    /**
     * Retrofit does not care about annotation order, so putting Headers before POST here works the
     * same as the reverse order used above.
     */
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream",
    )
    /**
     * setDoctorForAppt and regiterLiveConsultData both take a TeleConsultationRequestModel and
     * decode a ResponseConsultation; HomeRemoteData exposes them as sendDoctorIdUserConsultDetails
     * and sendUpdateUserConsultDetails.
     */
    @POST("setDoctorForAppt")
    fun sendDoctorIdTeleConsult(@Body consult: TeleConsultationRequestModel):
            Single<ResponseConsultation>

    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    @POST("regiterLiveConsultData")
    fun sendTeleConsult(@Body consult: TeleConsultationRequestModel): Single<ResponseConsultation>

    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    /**
     * Like the location push, this returns a nullable Call that the caller drives, and the reply
     * is decoded as ConnectionStatus.
     */
    @POST("updateConnectionStatus")
    fun updateVideoConsultConnectionStatus(@Body connectionStatus: ConnectionStatus): Call<ConnectionStatus>?

}
