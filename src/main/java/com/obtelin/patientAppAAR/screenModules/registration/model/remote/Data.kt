/*
 * Carries the patient and institute identifiers returned by registration, mapped by Gson.
 * instituteId and instituteName are read from the JSON keys clinicId and clinicName.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("patientId")
    val patientId: String,
    @SerializedName("patientPartyId")
    val patientPartyId: String,
    @SerializedName("localId")
    val localId: String,
    @SerializedName("clinicId")
    val instituteId: String,
    @SerializedName("instituteLogoUrl")
    val instituteLogoUrl: String,
    @SerializedName("clinicName")
    val instituteName: String,
    @SerializedName("state")
    val state: String
) {
    /**
     * Replaces the data class default with one brace-wrapped line listing all seven fields. Only
     * patientPartyId is followed by a colon.
     */
    override fun toString(): String {
        return "{ patientId $patientId patientPartyId : $patientPartyId localId $localId instituteId $instituteId instituteLogoUrl $instituteLogoUrl instituteName $instituteName state $state}"
    }
}
