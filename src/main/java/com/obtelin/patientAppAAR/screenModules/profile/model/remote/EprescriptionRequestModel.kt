/*
 * Gson maps this appointment request body to JSON, and two of its keys, apptId and appt_id, carry
 * separate values. The patient vitals nest as a TeleConsultationRequestModel object under
 * patVitals.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class EprescriptionRequestModel(
    @SerializedName("pid")
    val pid: String,
    @SerializedName("usid")
    val usid: String,
    @SerializedName("psw")
    val psw: String,
    @SerializedName("apptId")
    val apptId: String,
    @SerializedName("appt_id")
    val appt_id: String,
    @SerializedName("appt_datetime")
    val appt_datetime: String,
    @SerializedName("patVitals")
    val patVitals: TeleConsultationRequestModel
) {
    /**
     * Lists every property in declaration order, and patVitals appears through its own toString.
     */
    override fun toString(): String {
        return "EprescriptionRequestModel(pid=$pid, usid=$usid, psw=$psw, apptId=$apptId, appt_id=$appt_id, appt_datetime=$appt_datetime, patVitals=$patVitals)"
    }
}
