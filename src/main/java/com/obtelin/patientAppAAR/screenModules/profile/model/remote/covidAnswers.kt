/*
 * Holds one answer option, an integer id with a display name, read from the JSON fields of the
 * same names by Gson; it is Serializable.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class covidAnswers(

    @SerializedName("answerId")
    var answerId: Int = 0,
    @SerializedName("answerName")
    var answerName: String = ""

) : Serializable
{
    override fun toString(): String {
        return "{ answerId ${this.answerId} answerName ${this.answerName}}"
    }
}
