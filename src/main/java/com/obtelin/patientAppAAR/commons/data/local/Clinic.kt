/*
 * Clinic record used both as a Gson model, with keys set by SerializedName, and as a Room table
 * row keyed by clinicId. Latitude, longitude and isVisitedByUser are non-null primitives; the text
 * fields may be null.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

/**
 * clinicId is the primary key, so a REPLACE insert of a clinic with an existing id overwrites the
 * stored row.
 */
@Entity(indices = [Index("clinicId")], primaryKeys = ["clinicId"])
data class Clinic(
    @SerializedName("clinicId")
    val clinicId: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("doctorId")
    val doctorId: String?,
    @SerializedName("doctorName")
    val doctorName: String?,
    @SerializedName("time")
    val time: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("lastVisitedDate")
    val lastVisitedDate: String?,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("isVisitedByUser")
    val isVisitedByUser: Boolean
    
) {
    /**
     * Lists every field in declaration order inside braces; null text fields print as the word
     * null.
     */
    override fun toString(): String {
        return "{ id " + clinicId + " name " + name + " doctorId " + doctorId + " doctorName " + doctorName +
                " time " + time + " address " + address + " lastVisitedDate " + lastVisitedDate +
                " latitude " + latitude + " longitude " + longitude + " isVisitedByUser " + isVisitedByUser + "}"
    }
}
