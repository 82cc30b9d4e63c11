package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

/**
 * This is request model for OTP api
 **/
data class OtpNewPatientRequestModel
    (
    @SerializedName("mobileNumber") var mobileNumber: String,
    @SerializedName("serverKey") var serverKey: String,
    @SerializedName("fcmId") var fcmId: String
)
