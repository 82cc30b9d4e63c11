/*
 * Reply to a PDF download, read by Gson from one top-level response object.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class PdfDownloadResponseModel(
    @SerializedName("response")
    val response: Response
)
