/*
 * Holds one clinic entry decoded from JSON by Gson, with each property read from the key in its
 * SerializedName annotation.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

data class ClinicDetail (
        @SerializedName("clinicId") val clinicId: String,
        @SerializedName("clinicName") val clinicName: String,
        @SerializedName("doctorId") val doctorID: String,
        @SerializedName("doctorName") val doctorName: String,
        @SerializedName("clinicTime") val clinicTime: String,
        @SerializedName("lastVisitDate") val lastVisitDate: String,
        @SerializedName("address") val address: String,
        @SerializedName("visitedClinic") val visitedClinic : Boolean,
        @SerializedName("latitude") val latitude: String,
        @SerializedName("latlong") val latlong: String
)
