/*
 * Gson model for a profile-picture update reply, holding only the "response" string.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseUpdateProfilePic(
    @SerializedName("response")
    val response: String,
)
