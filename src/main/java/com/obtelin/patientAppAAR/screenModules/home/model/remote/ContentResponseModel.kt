/*
 * Top-level Gson shape holding a Response object under the key response and the Content items
 * under contentList.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ContentResponseModel(
    @SerializedName("response")
    val response: Response,
    @SerializedName("contentList")
    val contentList: List<Content>
)
