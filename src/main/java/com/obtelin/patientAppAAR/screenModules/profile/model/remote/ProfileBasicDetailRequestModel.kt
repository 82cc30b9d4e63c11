/*
 * Gson request body for getUserBasicDetails, where SerializedName fixes the JSON keys
 * independently of the Kotlin property names.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ProfileBasicDetailRequestModel(
    @SerializedName("instituteId") val intituteId: String,
    @SerializedName("PATIENTID") val PATIENTID: String,
    @SerializedName("userLoginId") val userLoginId: String,
    @SerializedName("password") val password: String
)
