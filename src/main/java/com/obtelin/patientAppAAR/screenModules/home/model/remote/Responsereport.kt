/*
 * Gson-mapped report record with an optional image as raw bytes, plus location, address,
 * description, problem type, patient, status, note and mobile strings.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Because imageBytes is a ByteArray, the generated equals and hashCode compare it by reference,
 * not by content, and Gson writes it as a JSON array of numbers.
 */
data class Responsereport(
    @SerializedName("id")
    var id: String,
    @SerializedName("imageBytes")
    var imageBytes: ByteArray?,
    @SerializedName("latlong")
    var latlong: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("problemType")
    val problemType: String,
    @SerializedName("patientId")
    val patientId: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("mobile")
    val mobile: String,
)
