/*
 * Holds a prescription entry that Gson maps field by field to JSON keys of the same names, with
 * equality, hashing and copy generated over all thirteen properties.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

/**
 * The four String? fields default to an empty string when omitted in Kotlin, yet their type also
 * admits null, so readers must handle both.
 */
data class PatientPrescription(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("consultationId")
    val consultationId: String,
    @SerializedName("isNewAppointment")
    val isNewAppointment: Boolean,
    @SerializedName("firstTime")
    val firstTime: Int,
    @SerializedName("medicationName")
    val medicationName: String? = "",
    @SerializedName("doseType")
    val doseType: Int,
    @SerializedName("howOftenTaken")
    val howOftenTaken: String? = "",
    @SerializedName("days")
    val days: String,
    @SerializedName("dispensedCount")
    val dispensedCount: Int,
    @SerializedName("medicineType")
    val medicineType: String? = "",
    @SerializedName("packSize")
    val packSize: String? = "",
    @SerializedName("prescriptionQuantity")
    val prescriptionQuantity: Int,
    @SerializedName("testUpdate")
    val testUpdate: Boolean
)
