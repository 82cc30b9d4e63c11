/*
 * Holds one plain data class that Gson fills from a JSON object, with each @SerializedName key
 * matching its property name exactly, so renaming a property leaves the JSON key unchanged. The
 * class mixes vital readings with appointment, cost, balance and flag fields, and nests
 * CovidSymptomDto and mentolhealthMap lists.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap

/**
 * With no default values there is no no-argument constructor, so Gson builds instances without
 * running the Kotlin constructor. A key missing from the JSON leaves a non-null String or List as
 * null at runtime, and a missing Double, Int or Boolean becomes zero or false.
 */
data class Vital(
    @SerializedName("partnerPartyId")
    val partnerPartyId: String,
    @SerializedName("appt_id")
    val appt_id: String,
    @SerializedName("hemoglobin")
    val hemoglobin:String,
    @SerializedName("heightFt")
    val heightFt: Double,
    @SerializedName("heightCms")
    val heightCms: Double,
    @SerializedName("pulse")
    val pulse: Double,
    @SerializedName("systolicBloodPressure")
    val systolicBloodPressure: String,
    @SerializedName("temperatureCelsius")
    val temperatureCelsius: Double,
    @SerializedName("temperatureFahrenheit")
    val temperatureFahrenheit: Double,
    @SerializedName("respiration")
    val respiration: Double,
    @SerializedName("diabolicBloodPressure")
    val diabolicBloodPressure: String,
    @SerializedName("weightKg")
    val weightKg: Double,
    @SerializedName("urineGlucose")
    val urineGlucose:String,
    @SerializedName("spo2")
    val spo2: String,
    @SerializedName("apiKey")
    val apiKey: Int,
    @SerializedName("bloodGlucose")
    val bloodGlucose: Double,
    @SerializedName("evaluateDOB")
    val evaluateDOB: Int,
    @SerializedName("appt_datetime")
    val appt_datetime: String,
    @SerializedName("consultType")
    val consultType: Int,
    @SerializedName("consultationCost")
    val consultationCost: Double,
    @SerializedName("availableAmount")
    val availableAmount: Double,
    @SerializedName("exsistUser")
    val exsistUser: Boolean,
    @SerializedName("createAppt")
    val createAppt: Boolean,
    @SerializedName("availDoctors")
    val availDoctors: Boolean,
    @SerializedName("covidSymptomList")
    val covidSymptomList: List<CovidSymptomDto>,
    @SerializedName("covidConsult")
    val covidConsult: Boolean,
    @SerializedName("mentalhealthChatMap")
    val mentalhealthChatMap: List<mentolhealthMap>
)
