/*
 * Gson-mapped question attached to a Content item: its id, text, type string and the list of
 * answer strings.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class ContentQuestion(
    @SerializedName("answer")
    var answer: List<String>,
    @SerializedName("questionId")
    var questionId: String,
    @SerializedName("question")
    var question: String,
    @SerializedName("questionType")
    var  questionType:String
)
