/*
 * Room entity that is also a Gson model, holding the vital definitions for one language.
 * languageId is its primary key, so there is one row per language.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

@Entity(primaryKeys = arrayOf("languageId"), indices = arrayOf(Index(value = ["languageId"])))
data class VitalsMaster(
    @SerializedName("languageId")
    val languageId: String,
    @SerializedName("languageName")
    val languageName: String,
    @SerializedName("vitalViewList")
    val vitalViewList: List<VitalViewDto>
) {
    override fun toString(): String {
        return "{ languageId $languageId languageName $languageName vitalViewList $vitalViewList}"
    }
}
