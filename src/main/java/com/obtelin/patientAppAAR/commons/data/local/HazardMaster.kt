/*
 * Room entity and Gson model holding one language's hazard entries, keyed by languageId, with the
 * entries kept as a list of HazardViewDto.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

@Entity(
    primaryKeys = ["languageId"],
    indices = [Index(value = ["languageId"])])
data class HazardMaster(

    @field:SerializedName("languageId")
   val languageId: String,

    @field:SerializedName("languageName")
    val languageName: String?,

    @field:SerializedName("hazardViewList")
    val hazardViewList: List<HazardViewDto>
) {
    /**
     * The list prints through each HazardViewDto's own toString, giving nested braces.
     */
    override fun toString(): String {
        return "{ languageId " + languageId + " languageName " + languageName + " hazardViewList " + hazardViewList + "}"
    }
}
