/*
 * Gson-mapped response whose JSON key historyData fills reportList with ReportHazard items,
 * alongside a Response object and a nullable, reassignable timestamp.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard

data class ReportProblemListResponseModel(
    @SerializedName("response") val response: Response,
    @SerializedName("historyData") val reportList: List<ReportHazard>,
    @SerializedName("timestamp") var timestamp:String?
)
