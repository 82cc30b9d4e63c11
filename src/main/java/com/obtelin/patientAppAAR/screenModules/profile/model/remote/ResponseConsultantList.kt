/*
 * Maps one consultation entry from JSON with Gson, binding each property to the key named in its
 * SerializedName annotation. The entry nests further entries of its own type under
 * upcommingAppList, alongside a Consult and a PatientDetail object. isValid judges whichever entry
 * is passed to it, and toString shows only the two ids.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.google.gson.annotations.SerializedName

data class ResponseConsultantList(
    @SerializedName("clinicId")
    val  clinicId:String,
    @SerializedName("docId")
    val  docId:String,
    @SerializedName("doctorName")
    val  doctorName:String,
    @SerializedName("apptId")
    val  apptId:String,
    @SerializedName("duration")
    val  duration:String,
    @SerializedName("status")
    val status:String,
    @SerializedName("fees")
    val  fees:String,
    @SerializedName("appComAppDate")
    val appComAppDate:String,
    @SerializedName("title")
    val title:String,
    @SerializedName("patUrl")
    val  patUrl:String,
    @SerializedName("reason")
    val  reason:String,
    @SerializedName("apptEndTime")
    val  apptEndTime:String,
    @SerializedName("apptDateTime")
    val  apptDateTime:String,
    @SerializedName("upcommingAppList")
    val  upcommingAppList:List<ResponseConsultantList>,
    @SerializedName("consultData")
    val  consultData:Consult,
    @SerializedName("patDet")
    val  patDet:PatientDetail,
    @SerializedName("patientId")
    val  patientId:String,

    @SerializedName("teleConsult")
    val  teleConsult:Boolean,

    @SerializedName("appointmentType")
    val  appointmentType:String
) {

    fun isValid(item: ResponseConsultantList): Boolean {
        // True only when both docId and apptId are non-empty: docId "" with apptId "A1" gives
        // false.
        if (item.docId.length > 0 && item.apptId.length > 0)
            return true
        else return false
    }

    override fun toString(): String {
        // For apptId "A1" and docId "D9" this yields "{ apptId A1 docId D9".
        return "{ apptId ${apptId} "+"docId ${docId}"

    }
}
