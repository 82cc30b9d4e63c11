/*
 * Gson model for one document type entry nested in DocumentMaster; toString prints all three
 * fields.
 */
package com.obtelin.patientApp.commons.data.local

import com.google.gson.annotations.SerializedName

data class DocumentViewDto
    (
    @SerializedName("id")
    var id: String,
    @SerializedName("key")
    var key: String,
    @SerializedName("type")
    var type: String
) {
    override fun toString(): String {
        return "{ id " + id + " key " + key + " type " + type + "}"
    }
}
