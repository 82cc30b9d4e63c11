/*
 * Gson request body holding a single familyId string under the JSON key familyId.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class UploadRequestModel(@SerializedName("familyId") val familyId: String)
