/*
 * Gson wrapper for a consultation reply: sRsp status, appointment id and upcoming entries;
 * covidResult and coronaAlertMessage default to -1 and empty through the Kotlin constructor.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseConsultation(
    @SerializedName("sRsp")
    val sRsp: ResponseStatusConsultation,
    @SerializedName("appt_id")
    val appt_id: String,

    @SerializedName("covidResult")
    val covidResult:Int=-1,

    @SerializedName("coronaAlertMessage")
    val coronaAlertMessage:String="",

    @SerializedName("upcommingAppList")
    val upcommingAppList: List<ResponseConsultantList>
)
