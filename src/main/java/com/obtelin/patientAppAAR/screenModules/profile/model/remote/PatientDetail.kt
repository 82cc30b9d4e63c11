/*
 * Holds one patient's detail record as Gson reads it from JSON. Each property is bound to its JSON
 * key through SerializedName. Free-text fields are nullable strings, findings are string lists,
 * and the prescriptions and vitals are nested as Prescription and Vital objects.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Several keys, such as newAppt, firstTime, doseType and prescription_quantity, appear both here
 * and on each Prescription in EPrescriptionList, so the same key names map at both levels.
 */
data class PatientDetail(
    @SerializedName("dx") val dx: String? = "",
    @SerializedName("advice") val advice: String? = "",
    @SerializedName("doctorNote") val doctorNote: String? = "",
    @SerializedName("reason") val reason: String? = "",
    @SerializedName("symptoms") val symptoms: ArrayList<String>,
    @SerializedName("physicalExamination") val physicalExamination:ArrayList<String>,
    @SerializedName("tests") val tests:ArrayList<String>,
    @SerializedName("diagnosis") val diagnosis:ArrayList<String>,
    @SerializedName("SelectedReferrals") val SelectedReferrals: String? = "",
    @SerializedName("newAppt") val newAppt: Boolean,
    @SerializedName("firstTime") val firstTime: Int,
    @SerializedName("doseType") val doseType: Int,
    @SerializedName("dispencedcount") val dispencedcount:Int,
    @SerializedName("prescription_quantity") val prescription_quantity: Int,
    @SerializedName("testUpdate") val testUpdate: Boolean,
    @SerializedName("EPrescriptionList") val EPrescriptionList:ArrayList<Prescription>,
    @SerializedName("patVitals") val patVitals: Vital,
    @SerializedName("patientId") val patientId: String
)
