/*
 * Wraps the basicDetailsList JSON array, whose items Gson reads as
 * ProfileBasicDetailUpdateRequestModel.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseBasicDetails(
    @SerializedName("basicDetailsList")
    val basicDetailsList: List<ProfileBasicDetailUpdateRequestModel>
)
