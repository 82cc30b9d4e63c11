/*
 * JSON body describing a document: Gson writes each property under its @SerializedName key, so
 * renaming a Kotlin property is harmless but editing an annotation string changes the wire field.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

/**
 * All nine properties are non-null Strings given at construction; pid and type are var and can be
 * reassigned afterwards.
 */
data class DocumentRecordRequestModel(
    @SerializedName("pid")
    var pid: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("ftpPath")
    val ftpPath: String,
    @SerializedName("familyId")
    val familyId: String,
    @SerializedName("instId")
    val instId: String,
    @SerializedName("mime")
    val mime: String,
    @SerializedName("patName")
    val patName: String
)
