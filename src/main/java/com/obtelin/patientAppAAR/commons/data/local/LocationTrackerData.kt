/*
 * Room entity for one recorded location of a patient, with the coordinates kept as strings.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName

/**
 * The timestamp string is the key, so two readings with the same timestamp share one row and the
 * later insert wins.
 */
@Entity(primaryKeys = ["timestamp"], indices = [Index(value = ["timestamp"])])
data class LocationTrackerData(
    @SerializedName("patientID")
    val patId: String,

    @SerializedName("address")
    val address: String,

    @SerializedName("latitude")
    val latitude: String,

    @SerializedName("longitude")
    val longitude: String,

    @SerializedName("timestamp")
    val timestamp: String
){
    override fun toString(): String {
        return "{patientID${patId}address$address"
    }
}
