/*
 * Gson model, not a Room entity, for one hazard item with id, key and type, carried inside
 * HazardMaster.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class HazardViewDto (

    @field:SerializedName("id")
    var id: String,

    @field:SerializedName("key")
    var key: String,

    @field:SerializedName("type")
    var type: String
) {
    override fun toString(): String {
        return "{ id " + id + " key " + key + " type " + type + "}"
    }
}
