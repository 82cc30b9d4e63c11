/*
 * Room entity that is also a Gson model for one doctor, so a JSON object can be parsed straight
 * into a row of the local database. doctorId is the only non-null string and serves as the key
 * that identifies a doctor when rows are written through DoctorDao.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

/**
 * doctorId is the primary key, so a REPLACE insert of a Doctor with an existing doctorId
 * overwrites the stored row.
 */
@Entity(
    primaryKeys = ["doctorId"],
    indices = [Index(value = ["doctorId"])])
/**
 * consultCount defaults to 0 and languageLocale to a one-element list when a caller omits them;
 * state, languageLocale and specialityList are var, so only these can change after construction.
 */
data class Doctor(

    @field:SerializedName("careProviderId")
    val careProviderId: String?,

    @field:SerializedName("careProviderName")
    val careProviderName :String?,

    @field:SerializedName("doctorId")
    val doctorId :String,

    @field:SerializedName("doctorName")
    val doctorName :String?,

    @field:SerializedName("gender")
    val gender :String?,

    @field:SerializedName("profilePicUrl")
    val profilePicUrl :String?,

    @field:SerializedName("signatureUrl")
    val signatureUrl :String?,

    @field:SerializedName("status")
    val status :String?,

    @field:SerializedName("latitude")
    val latitude :Double,

    @field:SerializedName("longitude")
    val longitude :Double,

    @field:SerializedName("consultCount")
    val consultCount :Int = 0,


    @field:SerializedName("language")
    val language: String?,

    @field:SerializedName("state")
    var state: String?,


    @field:SerializedName("languageLocale")
    var languageLocale:ArrayList<String>? = arrayListOf(""),

    @field:SerializedName("specialityList")
    var specialityList:List<String>
) {
    // Leaves out languageLocale and specialityList
    override fun toString(): String {
        // Null fields appear as the text null, since string concatenation accepts nullable values.
        return "{ careProviderId " + careProviderId + " careProviderName " + careProviderName + " doctorId " + doctorId +
                " doctorName " + doctorName + " gender " + gender + " profilePicUrl " + profilePicUrl +
                " signatureUrl " + signatureUrl + " latitude " + latitude + " longitude " + longitude + " status " +
                status + " consultCount " + consultCount + " language " + language + " state " + state + "}"
    }
}
