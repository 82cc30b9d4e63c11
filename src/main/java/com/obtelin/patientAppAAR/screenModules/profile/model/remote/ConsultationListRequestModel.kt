/*
 * Request body that Gson serializes using the short JSON keys in each annotation. st and lt are
 * the only integer fields, and every other field is a string.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

/**
 * patTz is the only field with a default, so a caller that omits it sends IST.
 */
data class ConsultationListRequestModel(
    @SerializedName("instId")
    val instId: String,
    @SerializedName("fid")
    val fid: String,
    @SerializedName("usid")
    val usid: String,
    @SerializedName("psw")
    val psw: String,
    @SerializedName("pid")
    val pid: String,
    @SerializedName("patientPartyId")
    val patientPartyId: String,
    @SerializedName("st")
    val st: Int,
    @SerializedName("lt")
    val lt: Int,
    @SerializedName("patTz")
    val patTz: String = "IST",
    @SerializedName("dttime")
    val dttime: String,
    @SerializedName("familyId")
    val familyId: String
)
