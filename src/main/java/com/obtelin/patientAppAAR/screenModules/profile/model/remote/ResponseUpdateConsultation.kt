/*
 * Gson model for a consultation update reply, holding only the "response" string.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseUpdateConsultation(
    @SerializedName("response")
    val response: String,
)
