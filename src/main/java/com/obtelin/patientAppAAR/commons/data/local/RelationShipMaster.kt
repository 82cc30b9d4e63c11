/*
 * Room entity mapping one language to its list of relationship entries, also parsed from JSON by
 * Gson.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName

/**
 * languageId is both the primary key and indexed, so each language id holds one row.
 */
@Entity(indices = [Index(value = ["languageId"])], primaryKeys = ["languageId"])
data class RelationShipMaster(
        @SerializedName("languageId")
        val languageId: String,
        @SerializedName("languageName")
        val languageName: String,
        @SerializedName("relationViewList")
        val relationViewList: List<RelationViewDto>

) {
        override fun toString(): String {
                return "{ languageId $languageId languageName $languageName relationViewList $relationViewList}"
        }
}
