/*
 * Declares the Retrofit endpoints for the health services menu, which MenuRemoteData calls
 * one-to-one without changing their arguments or results. Each method returns an RxJava Single
 * that emits one parsed response body or an error. The clinic call fetches clinics and doctors
 * together, while the two consult calls post the same request model to different paths.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Api definitions for Menu Health Service related api calls
 */

interface MenuApiService {

    /**
     * Get clinic list from api
     */
    @POST("getPatientClinicDetails")
    fun getClinicList(@Body menuRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList>

    /**
     * Get user consultation list from the given url
     */
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/json",
        "content-type:application/octet-stream"
    )
    @POST
    fun getUserConsultationList1(@Url url: String, @Body consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>


    /**
     * Send the doctor selected for the tele consult
     */
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    /**
     * Posts the request model as the body, serialized by the configured converter, to the relative
     * path setDoctorForAppt.
     */
    @POST("setDoctorForAppt")
    fun sendDoctorIdTeleConsult(@Body consult: TeleConsultationRequestModel): Single<ResponseConsultation>

    /**
     * Send tele consult details
     */
    @Headers(
        "Accept:gzip",
        "Transfer-Encoding:chunked",
        "content-type:application/x-www-form-urlencoded",
        "content-type:application/octet-stream"
    )
    /**
     * Takes the same request model and response type as the doctor call and differs only in the
     * target path.
     */
    @POST("regiterLiveConsultData")
    fun sendTeleConsult(@Body consult: TeleConsultationRequestModel): Single<ResponseConsultation>
}
