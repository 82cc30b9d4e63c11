/*
 * Top-level body returned by getClinicList, carrying a message, the clinic and doctor lists as
 * nested objects, and the two integer zoom values as sent.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseClinicDetailList(
    @SerializedName("responseMessage")
    val responseMessage: String,
    @SerializedName("clinicDetails")
    val clinicDetails: ClinicDetailList,
    @SerializedName("doctorDetails")
    val doctorDetails: DoctorDetailList,
    @SerializedName("zoomOut")
    val zoomOut: Int,
    @SerializedName("zoomIn")
    val zoomIn: Int
)
