/*
 * Gson-serialized body for the getContentList POST, carrying the region id and user id as strings.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class HomeContentRequestModel(
    @SerializedName("userRegionId")
    val userRegionId: String,
    @SerializedName("userId")
    val userId: String
)
