/*
 * Gson shape of a content reply: a Response status object and the HomeContent items decoded from
 * the contentList field.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.data.local.HomeContent

data class HomeContentResponseModel(
    @SerializedName("response")
    val response: Response,
    @SerializedName("contentList")
    val contentList: List<HomeContent>
)
