/*
 * Gson-serialized request body that pairs a text reason with a list of document records from the
 * library module, sent under the keys "reason" and "documentsList".
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordModel

data class TeleConsultEpresRequestModel(
    @SerializedName("reason")
    val reason: String,
    @SerializedName("documentsList")
    val documentsList: List<DocumentRecordModel>,
)
