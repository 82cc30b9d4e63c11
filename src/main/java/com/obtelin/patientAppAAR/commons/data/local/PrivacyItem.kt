/*
 * Holds one privacy entry of id, title and description, all nullable and mutable, with Gson keys
 * that match the property names.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class PrivacyItem(
    @SerializedName("id")
    var id: String?,

    @SerializedName("title")
    var title: String?,

    @SerializedName("description")
    var description: String?

) {

    /**
     * A null field prints as the text null.
     */
    override fun toString(): String {
        return "{ id $id title $title description $description}"
    }
}
