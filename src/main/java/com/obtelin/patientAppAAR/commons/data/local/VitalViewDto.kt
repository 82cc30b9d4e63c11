/*
 * Gson-mapped definition of one vital sign and the units it can be recorded in. toString prints
 * the nested units through their own toString.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class VitalViewDto(
    @SerializedName("id")
    var id: String,
    @SerializedName("key")
    var key: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("unitList")
    var unitList: List<UnitDto>
) {
    override fun toString(): String {
        return "{ id $id key $key name $name unitList $unitList}"
    }
}
