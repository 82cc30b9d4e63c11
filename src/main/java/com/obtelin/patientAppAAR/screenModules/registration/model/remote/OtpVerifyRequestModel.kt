package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

/**
 * This is request model for the patient login (OTP verify) api; the device fields carry
 * Constants.OS, OS_VERSION, TYPE, MODEL, DISPLAY, IP_ADDRESS and APP_VERSION.
 **/
data class OtpVerifyRequestModel(
    @SerializedName("instId") val instId: String,
    @SerializedName("mobileNumber") val mobileNumber: String,
    @SerializedName("otp") val otp: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("partyId") val partyId: String,
    @SerializedName("os") val os: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("type") val type: String,
    @SerializedName("model") val model: String,
    @SerializedName("display") val display: String,
    @SerializedName("ipAddress") val ipAddress: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("fcmId") val fcmId: String
)
