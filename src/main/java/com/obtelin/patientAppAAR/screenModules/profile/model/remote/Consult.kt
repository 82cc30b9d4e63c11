/*
 * Gson maps each field to the JSON key of the same name, and all five values, including dateTime,
 * are held as plain strings.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class Consult(
    @SerializedName("apptId")
    val apptId: String,
    @SerializedName("dateTime")
    val dateTime: String,
    @SerializedName("doctorName")
    val doctorName: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("id")
    val id: String
)
