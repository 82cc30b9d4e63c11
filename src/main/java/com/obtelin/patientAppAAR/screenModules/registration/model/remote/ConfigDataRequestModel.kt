/*
 * Holds the configuration used by the registration screens, read from and written to JSON by Gson
 * under the SerializedName keys, which match the property names. Only state is declared non-null.
 * Every other field, including the status object sRsp, the text slots such as topLeft and bottom,
 * and the logos, may be absent.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode
import java.util.Date

/**
 * Equality from the data class compares logoMap values with ByteArray equals, which checks
 * identity, so equal logo bytes in separate arrays make instances unequal. countryDialCodeList is
 * var, so it can be replaced after parsing.
 */
data class ConfigDataRequestModel(
    @SerializedName("sRsp")
    val sRsp: ResponseStatusRegistration?,
    @SerializedName("state")
    val state: String,
    @SerializedName("instId")
    val instId: String?,
    @SerializedName("instName")
    val instName: String?,
    @SerializedName("middleText")
    val middleText: String?,
    @SerializedName("serverUrl")
    val serverUrl: String?,
    @SerializedName("centerLeft")
    val centerLeft: String?,
    @SerializedName("centerRight")
    val centerRight: String?,
    @SerializedName("center")
    val center: String?,
    @SerializedName("topLeft")
    val topLeft: String?,
    @SerializedName("topRight")
    val topRight: String?,
    @SerializedName("bottomLeft")
    val bottomLeft: String?,
    @SerializedName("bottomRight")
    val bottomRight: String?,
    @SerializedName("bottom")
    val bottom: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("languageLocale")
    val languageLocale: String?,
    @SerializedName("logoMap")
    val logoMap: Map<String, ByteArray>?,
    @SerializedName("countryDialCodeList")
    var countryDialCodeList: List<CountryDialCode> ?,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: Date?,
)
