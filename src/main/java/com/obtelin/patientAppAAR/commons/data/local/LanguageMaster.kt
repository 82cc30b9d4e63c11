/*
 * Room entity that holds one language per languageId, with its entries as a list of LanguageDto.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName

@Entity(indices = [(Index(value = ["languageId"]))], primaryKeys = ["languageId"])
/**
 * No two rows can share a languageId, so insertLanguageList replaces any earlier row with the same
 * id.
 */
data class LanguageMaster(
    @SerializedName("languageId")
    val languageId: String,

    @SerializedName("languageName")
    val languageName : String?,

    @SerializedName("languageList")
    val languageList: List<LanguageDto>?
){
    override fun toString(): String {
        return "{ languageId $languageId languageName $languageName languageList $languageList}"
    }
}
