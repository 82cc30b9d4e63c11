/*
 * Gson model mapping the JSON array patientDocumentData into a list of UploadDocument items.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientApp.commons.data.local.UploadDocument

data class ResponseDocumentModel(
    @SerializedName("patientDocumentData")
    val patientDocumentData: List<UploadDocument>
)
