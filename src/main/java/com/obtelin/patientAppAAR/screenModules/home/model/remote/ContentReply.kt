/*
 * Gson-mapped pairing of a content id with its QuestionDetail, under the keys contentId and
 * question.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ContentReply(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("question")
    val question: QuestionDetail)
