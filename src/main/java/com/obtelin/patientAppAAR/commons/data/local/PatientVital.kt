/*
 * Holds one patient's vital signs plus consultation and account flags as a flat record that Gson
 * maps field by field through the @SerializedName keys. Height and temperature each appear in two
 * units, and nothing here keeps the pairs in step.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names, such as heightInFt for heightFt. Only the
 * nullable strings have defaults, and those defaults apply only when Kotlin code calls the
 * constructor and leaves them out.
 */
data class PatientVital(

    @SerializedName("partnerPartyId") val partnerPartyId: String,
    @SerializedName("hemoglobin") val hemoglobin: String? = "",
    @SerializedName("heightInFt") val heightFt: Double,
    @SerializedName("heightInCms") val heightCms: Double,
    @SerializedName("pulse") val pulse: Double,
    @SerializedName("systolicBloodPressure") val systolicBloodPressure: String? = "",
    @SerializedName("temperatureInCelsius") val temperatureCelsius: Double,
    @SerializedName("temperatureInFahrenheit") val temperatureFahrenheit: Double,
    @SerializedName("respiration") val respiration: Double,
    @SerializedName("diabolicBloodPressure") val diabolicBloodPressure: String? = "",
    @SerializedName("weightInKg") val weightKg: Double,
    @SerializedName("urineGlucose") val urineGlucose: String? = "",
    @SerializedName("spo2") val spo2: String? = "",
    @SerializedName("apiKey") val apiKey: Int,
    @SerializedName("bloodGlucose") val bloodGlucose: Double,
    @SerializedName("evaluateDOB") val evaluateDOB: Int,
    @SerializedName("consultationDateTime") val consultationDateTime: String? = "",
    @SerializedName("consultType") val consultType: Int,
    @SerializedName("consultationCost") val consultationCost: Double,
    @SerializedName("availableAmount") val availableAmount: Double,
    @SerializedName("isExistingUser") val isExistingUser: Boolean,
    @SerializedName("isCreatedConsultation") val isCreatedConsultation: Boolean,
    @SerializedName("isAvailDoctors") val isAvailDoctors: Boolean


    )
