/*
 * Gson-mapped status block of an OTP reply, holding the server error code and message as strings.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

data class Response(@SerializedName("errorCode") val errorCode: String, @SerializedName("errorMessage") val errorMessage: String) {
    override fun toString(): String {
        return "{ errorCode $errorCode errorMessage : $errorMessage}"
    }
}
