/*
 * Holds one doctor as parsed from the clinic-details response. Each property is bound to the JSON
 * key named in its annotation, so the Kotlin property names can change without breaking parsing.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

/**
 * latitude and longitude are read as Doubles and consultCount as an Int, while specialityList
 * keeps the order of the JSON array.
 */
data class DoctorDetail(

    @SerializedName("careProviderId")
    val careProviderId: String,
    @SerializedName("careProviderName")
    val careProviderName: String,
    @SerializedName("doctorId")
    val doctorId: String,
    @SerializedName("doctorName")
    val doctorName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("profilePicUrl")
    val profilePicUrl: String,
    @SerializedName("signatureUrl")
    val signatureUrl: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("consultCount")
    val consultCount: Int,
    @SerializedName("language")
    val language: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("specialityList")
    val specialityList: List<String>
)
