/*
 * Gson model carrying one mutable description string under the JSON key description.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.google.gson.annotations.SerializedName

data class Records (
    @SerializedName("description")
    var description : String)
