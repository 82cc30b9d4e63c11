/*
 * Request body that Gson serializes to reply to home content: the user and region IDs, one
 * response string, and a list of ContentReply entries.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ReplyHomeContentRequestModel(
    @SerializedName("userRegionId")
    var userRegionId: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("userResponse")
    val userResponse: String,
    @SerializedName("contentList")
    val contentList: List<ContentReply>,
)
