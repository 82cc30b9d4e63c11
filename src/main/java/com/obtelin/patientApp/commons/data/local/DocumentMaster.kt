/*
 * Room entity and Gson model holding one language's list of document types, one row per languageId
 * because that column is the primary key. Room can store docTypeViewList only through a type
 * converter.
 */
package com.obtelin.patientApp.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

@Entity(indices = [Index("languageId")], primaryKeys = ["languageId"])
data class DocumentMaster
    (
@SerializedName("languageId")
    val languageId: String,

    @SerializedName("languageName")
    val languageName: String?,

    @SerializedName("docTypeViewList")
    val docTypeViewList: List<DocumentViewDto>
) {
    override fun toString(): String {
        return "{ languageId " + languageId + " languageName " + languageName + " docTypeViewList " + docTypeViewList + "}"
    }
}
