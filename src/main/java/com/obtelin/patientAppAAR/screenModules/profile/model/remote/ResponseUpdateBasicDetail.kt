/*
 * Gson-parsed reply to a basic-detail update, holding a status string and the updated patient
 * record.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

/**
 * The patient object reuses the registration module's Patient type, so both screens read one
 * shape.
 */
data class ResponseUpdateBasicDetail(
    @SerializedName("response")
    val response: String,
    @SerializedName("patientObj")
    val patientObj: VerifyResponseDataModel.Patient
)
