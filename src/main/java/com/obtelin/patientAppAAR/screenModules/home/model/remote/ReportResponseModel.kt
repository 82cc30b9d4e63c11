/*
 * Gson-mapped record of a single report: string fields plus optional raw image bytes. It overrides
 * toString because a data class's generated version would print the ByteArray as its type and
 * identity hash, not its contents.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName
import java.util.Arrays

data class ReportResponseModel(
        @SerializedName("id") var id:String,
        @SerializedName("imageBytes") var imageBytes:ByteArray?,
        @SerializedName("latlong") var latlong:String,
        @SerializedName("latitude") val latitude:String,
        @SerializedName("address") val address:String,
        @SerializedName("description") val description:String,
        @SerializedName("city") val city:String,
        @SerializedName("problemType") val problemType:String,
        @SerializedName("patientId") val patientId:String,
        @SerializedName("status") val status:String,
        @SerializedName("note") val note:String,
        @SerializedName("mobile") val mobile:String
)
{
        /**
         * Arrays.toString spells out the whole byte array, so bytes 1 and -2 give [1, -2], and a
         * null imageBytes gives null; every other field is interpolated as is.
         */
        override fun toString(): String {
                return "ReportResponseModel(id=$id, imageBytes=${Arrays.toString(
                        imageBytes
                )}, latlong=$latlong, latitude=$latitude, address=$address, description=$description, city=$city, problemType=$problemType, patientId=$patientId, status=$status, note=$note, mobile=$mobile)"
        }

}
