/*
 * Gson-mapped status pair read from sRsp: integer rId and msg text.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseStatusConsultation(
    @SerializedName("rId")
    val rId: Int,
    @SerializedName("msg")
    val msg: String
)
