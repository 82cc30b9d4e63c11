/*
 * Holds a profile-picture upload request, which Gson writes as JSON under each @SerializedName
 * key, including the upper-case PATIENTID.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ProfilePicUploadRequestModel(
    @SerializedName("filePath")
    var filePath: String,
    @SerializedName("userLoginId")
    var userLoginId: String,
    @SerializedName("password")
    var password: String,
    @SerializedName("PATIENTID")
    var PATIENTID: String,
    @SerializedName("instituteId")
    var instituteId: String
)
