/*
 * Gson-mapped reply of the OTP requests, pairing an error status with a data payload and an FCM
 * identifier.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

data class RegistrationResponse(
    @SerializedName("response")
    val response: Response, @SerializedName("data")
    val data: Data, @SerializedName("fcmId")
    val fcmId: String
) {
    override fun toString(): String {
        return "{ response $response data : $data fcmId : $fcmId"
    }
}
