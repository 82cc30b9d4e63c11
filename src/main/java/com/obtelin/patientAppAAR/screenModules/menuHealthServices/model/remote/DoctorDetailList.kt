/*
 * Wraps the docList array so each entry parses into a DoctorDetail.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

data class DoctorDetailList(

    @SerializedName("docList")
    val docList: List<DoctorDetail>
)
