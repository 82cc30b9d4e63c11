/*
 * Gson target for a content-question reply, which holds only the nested response object.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ReplyContentQuestionResponseModel(
    @SerializedName("response")
    val response: Response
)
