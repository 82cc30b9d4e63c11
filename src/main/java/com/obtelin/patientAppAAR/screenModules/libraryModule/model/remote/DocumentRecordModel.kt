/*
 * Holds a document's type, description and ftpPath, each carrying a Retrofit @Part annotation with
 * the matching name; only type can be reassigned.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import retrofit2.http.Part

data class DocumentRecordModel(
    @Part("type")
    var type: String,
    @Part("description")
    val description: String,
    @Part("ftpPath")
    val ftpPath: String
)
