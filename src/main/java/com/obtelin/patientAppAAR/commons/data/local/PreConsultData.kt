/*
 * Holds one pre-consultation entry as a name, an entered value and a unit, all mutable and
 * Serializable, with Gson keys that match the property names.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PreConsultData(


    @SerializedName("itemName")
    var itemName: String,

    @SerializedName("itemInput")
    var itemInput: String,

    @SerializedName("itemUnit")
    var itemUnit: String

) : Serializable {

    /**
     * Replaces the generated data class format with brace-wrapped label and value pairs.
     */
    override fun toString(): String {
        return "{ itemName $itemName itemInput $itemInput itemUnit $itemUnit}"
    }
}
