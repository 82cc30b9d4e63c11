/*
 * Holds one question's answer as a list of strings, so a question can carry several values.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class QuestionDetail(
    @SerializedName("questionId")
    val questionId: String,
    @SerializedName("answer")
    val answer: List<String>
)
