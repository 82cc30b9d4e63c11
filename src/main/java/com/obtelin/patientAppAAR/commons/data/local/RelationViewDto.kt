/*
 * One relationship option inside RelationShipMaster's relationViewList, mapped by Gson with
 * non-null id, key and type.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class RelationViewDto(
        @SerializedName("id")
        var id: String,
        @SerializedName("key")
        var key: String,
        @SerializedName("type")
        var type: String) {
        override fun toString(): String {
                return "{ id $id key $key type $type}"
        }
}
