/*
 * Holds one symptom record mapped by Gson from JSON keys matching the property names. It is
 * Serializable, so the whole object can go through Java serialization, which requires each
 * covidAnswers element in answerList to be serializable too.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CovidSymptomDto(
        @SerializedName("covidId")
        var covidId: Int,
        @SerializedName("covidName")
        var covidName: String,
        @SerializedName("scale")
        var scale: String,
        @SerializedName("duration")
        var duration: String,
        @SerializedName("durationCode")
        var durationCode: String,
        @SerializedName("answerList")
        var answerList: List<covidAnswers>
) : Serializable {
    /**
     * Builds brace-wrapped, space-separated label/value text with no commas, and answerList is
     * rendered through the list's own toString.
     */
    override fun toString(): String {
        return "{ covidId ${covidId} covidName ${covidName} scale ${scale} duration ${duration}" +
                " durationCode ${durationCode} answerList ${answerList}" +
                "}"
    }
}
