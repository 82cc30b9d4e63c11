/*
 * Gson fills a response object and a list of UploadDocument items from the reply; documentList is
 * var, so the list can be replaced after parsing.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientApp.commons.data.local.UploadDocument

data class DocumentRecordResponseModel(
    @SerializedName("response")
    val response: Response,

    @SerializedName("documentList")
    var documentList: List<UploadDocument>,

)
