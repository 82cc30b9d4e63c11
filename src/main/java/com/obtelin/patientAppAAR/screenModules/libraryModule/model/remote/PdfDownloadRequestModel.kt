/*
 * Gson request body for an appointment, patient and institute; the Kotlin field instituteId
 * serializes under the JSON key instId.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class PdfDownloadRequestModel (
    @SerializedName("apptId") var apptId :String,
    @SerializedName("patientId") val patientId: String,
    @SerializedName("instId") val instituteId: String)
