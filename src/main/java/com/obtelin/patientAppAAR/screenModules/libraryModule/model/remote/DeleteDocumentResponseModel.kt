/*
 * Gson maps a delete reply's rId and msg JSON keys onto these two properties.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class DeleteDocumentResponseModel(
    @SerializedName("rId")
    val rId: String,
    @SerializedName("msg")
    val msg: String
)
