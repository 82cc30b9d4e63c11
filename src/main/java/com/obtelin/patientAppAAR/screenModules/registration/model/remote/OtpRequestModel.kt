package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName

/**
 * This is request model for the mobile verification (OTP) api. Every field is settable, so a
 * caller can build it empty and fill it afterwards.
 **/
data class OtpRequestModel(
    @SerializedName("mobileNumber") var mobileNumber: String,
    @SerializedName("serverKey") var serverKey: String,
    @SerializedName("instId") var instId: String,
    @SerializedName("messageKey") var messageKey: String,
    @SerializedName("fcmId") var fcmId: String,
    @SerializedName("countryCode") var countryCode: String,
    @SerializedName("latitude") var latitude: String,
    @SerializedName("longitude") var longitude: String,
    @SerializedName("city") var city: String,
    @SerializedName("address") var address: String,
    @SerializedName("district") var district: String,
    @SerializedName("state") var state: String
)
