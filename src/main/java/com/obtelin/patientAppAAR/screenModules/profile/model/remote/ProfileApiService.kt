/*
 * Declares the Retrofit calls for reading and editing a patient profile, listing previous
 * consultations and uploading a profile picture. Each call is an HTTP POST to a path resolved
 * against the Retrofit instance's base URL. Each returns an RxJava Single that emits one parsed
 * response or an error.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileApiService {
    @POST("getPatientBasicDetailsService")
    fun getUserBasicDetails(@Body profileBasicDetailRequestModel: ProfileBasicDetailRequestModel): Single<ResponseBasicDetails>

    @POST("editPatientBasicDetailsService")
    fun sendUpdateUserBasicDetails(@Body profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel): Single<ResponseUpdateBasicDetail>

    /**
     * These fixed headers apply only to the consultation-list call, and each entry is sent as its
     * own header line.
     */
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    @POST("getPreviousConsultsForMobile")
    fun getUserConsultationList(@Body consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>

    @Multipart
    @POST("uploadImageForPatientApp")
    fun uploadProfilePic(
        @Part image: MultipartBody.Part,
        @Part("instituteId") instituteId: RequestBody,
        @Part("userLoginPatientId") userLoginPatientId: RequestBody,
        @Part("PATIENTID") patientId: RequestBody,
        @Part("type") type: RequestBody
    ): Single<ResponseUpdateProfilePic>

}
