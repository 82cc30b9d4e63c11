/*
 * Delete request body; Gson writes the whole ids list under the single JSON key id.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class DocumentDeleteRequestModel(
    @SerializedName("id")
    val id: List<String>
)
