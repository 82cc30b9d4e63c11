/*
 * Holds the ids and account fields for a clinic-list request, written by Gson under the keys named
 * in each SerializedName.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

data class ClinicListRequestModel (
        @SerializedName("instituteId") val instituteId : String,
        @SerializedName("patientId") val patientId : String,
        @SerializedName("patientPartyId") val patientPartyId : String,
        @SerializedName("username") val username : String,
        @SerializedName("password") val password : String
)
