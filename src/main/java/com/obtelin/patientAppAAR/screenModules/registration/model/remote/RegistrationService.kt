/*
 * Declares the Retrofit endpoints of the registration flow, each a POST whose reply arrives as an
 * RxJava Single that emits either one parsed body or one error. Most endpoints use a relative path
 * resolved against the Retrofit base URL, while two take their full address at call time through
 * @Url.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListResponseModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface RegistrationService {

    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    @POST("getLanguageMasterDataForMobile")
    fun getMasterData(@Body masterDataRequestModel: MasterDataRequestModel): Single<MasterDataRequestModel>

    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    @POST
    fun getPrivacyData(@Url url: String): Single<PrivacyDataRequestModel>

    @POST("validateUserMobileService")
    fun getOTP(
        @Body jsonModel: OtpRequestModel?
    ): Single<RegistrationResponse>

    @POST("downloadPatientAppHistoryData")
    fun getReportProblemList(
        @Body reportProblemListRequestModel: ReportProblemListRequestModel
    ): Single<ReportProblemListResponseModel>

    @POST("verifyMobileSms")
    fun getNewRegisterOTP(
        @Body jsonModel: OtpRequestModel?
    ): Single<RegistrationResponse>

    @POST("patientLoginService")
    fun verifyOTP(
        @Body jsonRequestModel: OtpVerifyRequestModel?
    ): Single<VerifyResponseDataModel>

    /**
     * Unlike getPrivacyData, this endpoint sends a JSON body along with the runtime URL and
     * declares no extra headers.
     */
    @POST
    fun getConfigData(
        @Url url: String, @Body configDataRequestModel: ConfigDataRequestModel
    ): Single<ConfigDataRequestModel>


}
