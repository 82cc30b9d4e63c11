/*
 * Carries a user's name parts and date of birth, read by Gson from the given JSON keys.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseBasicDetail(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("middleName")
    val middleName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String
) {
    /**
     * Gives labelled values in braces. For example, the values A, B, C and D give "{ firstName A
     * middleName B lastName C dateOfBirth D}".
     */
    override fun toString(): String {
        return "{"+" firstName"+" "+firstName+" middleName"+" "+middleName+" lastName"+" "+lastName+" dateOfBirth"+" "+dateOfBirth+"}"
    }
}
