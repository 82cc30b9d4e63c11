/*
 * Holds the reply of a verify call as read from JSON with Gson, whose SerializedName keys map each
 * JSON field to a property. The outer class carries a message, a family id and a list of nested
 * Patient records, with no logic of its own.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * patientList is a nullable var that defaults to an empty list, so readers must handle both null
 * and empty, and it may be replaced after parsing; responseMessage and familyId have no defaults
 * and must be passed when built in Kotlin.
 */
data class VerifyResponseDataModel (

    @SerializedName("responseMessage")
    val responseMessage: String,

    @SerializedName("patientList")
    var patientList: ArrayList<Patient>? = arrayListOf(),

    @SerializedName("familyId")
    val familyId: String,

) {
    /**
     * Keys match exactly, so PATIENTID and AdvancedFeature need those upper-case JSON names; most
     * values, even age, are strings defaulting to empty, while height, weight, familyId and
     * relationship are nullable.
     */
    data class Patient(
        @SerializedName("profileGender")
        val profileGender: String = "",
        @SerializedName("firstName")
        val firstName: String = "",
        @SerializedName("middleName")
        val middleName: String = "",
        @SerializedName("lastName")
        val lastName: String = "",
        @SerializedName("mobileNumber")
        val mobileNumber: String = "",
        @SerializedName("emailId")
        val emailId: String = "",
        @SerializedName("gender")
        val gender: String = "",
        @SerializedName("dateOfBirth")
        val dateOfBirth: String = "",
        @SerializedName("address")
        val address: String = "",
        @SerializedName("age")
        val age: String = "",
        @SerializedName("PATIENTID")
        val PATIENTID: String = "",
        @SerializedName("profileLastUpdatedTime")
        val profileLastUpdatedTime: String = "",
        @SerializedName("kushalamId")
        val kushalamId: String = "",
        @SerializedName("partyId")
        val partyId: String = "",
        @SerializedName("patientPartyId")
        val patientPartyId: String = "",
        @SerializedName("localId")
        val localId: String,
        @SerializedName("resetPassword")
        val resetPassword: String = "",
        @SerializedName("unReadNotificationCount")
        val unReadNotificationCount: String = "",
        @SerializedName("profileVolume")
        val profileVolume: String="",
        @SerializedName("imageUrl")
        val imageUrl: String="",
        @SerializedName("AdvancedFeature")
        val AdvancedFeature: Boolean,
        @SerializedName("familyId")
        val familyId: String?,
        @SerializedName("relationship")
        val relationship: String?,
        @SerializedName("height")
        val height: Double?,
        @SerializedName("weight")
        val weight: Double?
    )
}
