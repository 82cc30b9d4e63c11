/*
 * Request body that Gson serializes for a PDF download; the instituteId field goes out under the
 * JSON key instId.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class PdfDownloadRequestModel(
    @SerializedName("apptId")
    var apptId: String,
    @SerializedName("patientId")
    val patientId: String,
    @SerializedName("instId")
    val instituteId: String,
)
