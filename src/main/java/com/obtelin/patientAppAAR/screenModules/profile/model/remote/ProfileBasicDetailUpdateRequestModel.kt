package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Request model of the profile update api; the server also returns its basic details list in this
 * shape. The login and family fields are settable because the view models fill them from
 * preferences just before sending.
 */
data class ProfileBasicDetailUpdateRequestModel(
    @SerializedName("instId") var instId: String,
    @SerializedName("PATIENTID") var PATIENTID: String,
    @SerializedName("familyId") var familyId: String,
    @SerializedName("userLoginPatientId") var userLoginPatientId: String,
    @SerializedName("userLoginId") var userLoginId: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("middleName") val middleName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("dateOfBirth") val dateOfBirth: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("password") var password: String,
    @SerializedName("mobileNumber") val mobileNumber: String,
    @SerializedName("age") val age: String,
    @SerializedName("localId") val localId: String,
    @SerializedName("emailId") val emailId: String,
    @SerializedName("address") val address: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("relationship") val relationship: String,
    @SerializedName("profileLastUpdatedTime") val profileLastUpdatedTime: String,
    @SerializedName("height") val height: Double?,
    @SerializedName("weight") val weight: Double?
)
