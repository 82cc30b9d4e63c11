/*
 * Gson-mapped pair of strings read from and written to the JSON keys yes and no.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

data class answeritem(
        @SerializedName("yes")
        var yes: String,
        @SerializedName("no")
        var no: String,
)
