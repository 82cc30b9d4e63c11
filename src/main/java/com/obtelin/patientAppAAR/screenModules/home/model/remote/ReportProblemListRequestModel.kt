/*
 * Gson-mapped request holding a non-null patientId and a nullable, reassignable timestamp string.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ReportProblemListRequestModel(
        @SerializedName("patientId") val patientId:String,
        @SerializedName("timestamp") var timestamp:String?
)
