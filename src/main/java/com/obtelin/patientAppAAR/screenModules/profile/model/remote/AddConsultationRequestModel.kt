/*
 * Request body holding only an institute id, which Gson writes under the key instituteId.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class AddConsultationRequestModel(
    @SerializedName("instituteId")
    val instituteId: String
)
