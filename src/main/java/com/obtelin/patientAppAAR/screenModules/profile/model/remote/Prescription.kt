/*
 * Describes one prescribed medication as a Gson-mapped data class whose properties take their JSON
 * keys from SerializedName annotations.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Only medicationName and howOftenTaken are nullable with an empty-string default; days and
 * packSize are plain strings rather than numbers, and each instance sits in PatientDetail's
 * EPrescriptionList.
 */
data class Prescription(
    @SerializedName("newAppt") val newAppt: Boolean,
    @SerializedName("firstTime") val firstTime: Int,
    @SerializedName("medicationName") val medicationName: String? = "",
    @SerializedName("doseType") val doseType: Int,
    @SerializedName("howOftenTaken") val howOftenTaken: String? = "",
    @SerializedName("days") val days: String,
    @SerializedName("dispencedcount") val dispencedcount: Int,
    @SerializedName("medicineType") val medicineType: String,
    @SerializedName("productId") val productId: String,
    @SerializedName("packSize") val packSize: String,
    @SerializedName("prescription_quantity") val prescription_quantity: Int,
    @SerializedName("testUpdate") val testUpdate: Boolean
)
