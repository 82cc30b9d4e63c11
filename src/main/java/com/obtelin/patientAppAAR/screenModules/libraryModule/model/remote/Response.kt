/*
 * Gson model pairing an rId code with a msg text, both read from JSON.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class Response (
    @SerializedName("rId")
    val rId : String,
    @SerializedName("msg")
    val msg : String
) {
    /**
     * Labels rId as errorCode and msg as errorMessage, so rId 5 with msg x prints { errorCode 5
     * errorMessage : x}.
     */
    override fun toString(): String {
        return "{ errorCode $rId errorMessage : $msg}"
    }
}
