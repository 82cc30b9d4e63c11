/*
 * Request body for reporting a hazard: an optional image as raw bytes, location text, description,
 * problem type, status, note, mobile and the patient and institute IDs.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Gson writes imageBytes as a JSON array of numbers and, with default settings, leaves the key out
 * when it is null.
 */
data class ReportHazardRequestModel(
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
    @SerializedName("instituteId")
    val instituteId: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("mobile")
    val mobile: String)
