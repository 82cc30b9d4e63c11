/*
 * Holds one teleconsultation's vitals, identifiers, appointment details, COVID screening, location
 * and a nested prescription as an immutable value. Its Gson annotations fix the JSON key of each
 * field, so any code that writes this object to JSON or reads it from JSON uses those keys rather
 * than the Kotlin property names.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap

/**
 * Property fid carries the "weightKg" key, so weight appears in JSON under that name, while every
 * other key matches its property name. Height, weight, temperature and glucose are Doubles, but
 * both blood pressure readings are Strings. Under Gson's default settings, a null covidSymptomList
 * or mentalhealthChatMap is left out of the serialized output. In Kotlin constructor calls,
 * teleConsult defaults to false and appointmentType defaults to an empty string.
 */
data class TeleConsultationRequestModel(
    @SerializedName("heightCms")
    val heightCms: Double,
    @SerializedName("weightKg")
    val fid: Double,
    @SerializedName("temperatureFahrenheit")
    val temperatureFahrenheit: Double,
    @SerializedName("bloodGlucose")
    val bloodGlucose: Double,
    @SerializedName("systolicBloodPressure")
    val systolicBloodPressure: String,
    @SerializedName("diabolicBloodPressure")
    val diabolicBloodPressure: String,
    @SerializedName("partnerPartyId")
    val partnerPartyId: String,
    @SerializedName("instituteId")
    val instituteId: String,
    @SerializedName("localId")
    val localId: String,
    @SerializedName("appt_datetime")
    val appt_datetime: String,
    @SerializedName("obtelinId")
    val obtelinId: String,
    @SerializedName("doctorId")
    val doctorId: String,
    @SerializedName("prescription")
    val prescription: TeleConsultEpresRequestModel,
    @SerializedName("appt_id")
    val appt_id: String,
    @SerializedName("patientPartyId")
    val patientPartyId: String,
    @SerializedName("gcmToken")
    val gcmToken: String,
    @SerializedName("age")
    val age: String,
    @SerializedName("appType")
    val appType: Int,
    @SerializedName("covidSymptomList")
    val covidSymptomList: List<CovidSymptomDto>?,
    @SerializedName("covidResult")
    val covidResult:Int,
    @SerializedName("teleConsult")
    val teleConsult:Boolean = false,
    @SerializedName("appointmentType")
    val appointmentType:String = "",
    @SerializedName("covidConsult")
    val covidConsult:Boolean,
    @SerializedName("lang")
    val lang:String,
    @SerializedName("status")
    val status: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("mentalhealthChatMap")
    val mentalhealthChatMap: ArrayList<mentolhealthMap>?

)
