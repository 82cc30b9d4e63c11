/*
 * Gson-mapped question record, not a Room entity.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable; answer defaults to a list holding one empty string, not an empty list.
 */
data class Question (
    @SerializedName("questionId")
    var questionId : String? = "",
    @SerializedName("question")
    var question : String? = "",
    @SerializedName("questionType")
    var questionType : String? = "",
    @SerializedName("answer")
    var answer : ArrayList<String>? = arrayListOf("")
)
