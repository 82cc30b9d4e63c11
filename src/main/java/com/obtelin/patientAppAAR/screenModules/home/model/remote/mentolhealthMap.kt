/*
 * Gson-mapped record that pairs a question's text and identifier with a single answer string.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class mentolhealthMap(
        @SerializedName("question")
        var question: String,
        @SerializedName("questionId")
        var questionId: String,
        @SerializedName("answer")
        var answer: String,
)
