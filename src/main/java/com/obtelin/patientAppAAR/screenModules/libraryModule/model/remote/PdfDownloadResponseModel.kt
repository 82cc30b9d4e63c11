/*
 * Gson wrapper that reads the nested Response object from the JSON key response.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class PdfDownloadResponseModel (
    @SerializedName("response")
    val response : Response
)
