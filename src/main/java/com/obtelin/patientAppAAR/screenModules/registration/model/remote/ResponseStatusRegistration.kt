/*
 * Gson-mapped status block of the privacy-terms reply, with a numeric code and a message.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseStatusRegistration(
        @SerializedName("rId")
        val rId : Int,
        @SerializedName("msg")
        val msg : String
)
