/*
 * Declares Retrofit endpoints that all return plain Call objects instead of Single, so each caller
 * runs them with execute or enqueue and handles the Response itself. They cover location pushes,
 * fetching a consultation video URL from an address supplied per call, and multipart document
 * upload, which takes a list of prebuilt parts.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.obtelin.patientAppAAR.commons.data.local.ConsultStatus
import com.obtelin.patientAppAAR.screenModules.home.view.location_tracker.LocationTrackerDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordResponseModel

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface HomeCallApiService {

    // location update related api's
    @POST("patientLocationTrack")
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    fun pushLocationDataToServer(
        @Body locationTracker: LocationTrackerDto
    ): Call<LocationTrackerDto>?


    // teleconsultation video url related api's
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    /**
     * POST has no fixed path, so the url argument supplies the address, resolved against the base
     * URL when relative, and the ConsultStatus body is decoded back into ConsultStatus.
     */
    @POST
    fun getConsultationVideoUrl(
        @Url url: String?,
        @Body objConsultStatus: ConsultStatus?
    ): Call<ConsultStatus>?

    // library related api's
    @Multipart
    @POST("uploadPatientDocumentService")
    fun uploadDocuments(
        @Part documentRecordRequestModel: List<MultipartBody.Part>
    ): Call<DocumentRecordResponseModel>
}
