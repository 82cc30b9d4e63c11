/*
 * Gson-mapped model of one mental health question: its text, its identifier and a nullable list of
 * answer items.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class MentalHealthQuestion(
        @SerializedName("question")
        var question: String,
        @SerializedName("questionId")
        var questionId: String,
        @SerializedName("answeritem")
        var answeritem: ArrayList<answeritem>?,
)
