/*
 * Gson-mapped reply of the privacy-terms request: a status block, the privacy entries by language
 * and a last-updated timestamp, each of which may be absent.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.data.local.PrivacyMaster
import java.util.Date

data class PrivacyDataRequestModel(
    @SerializedName("sRes")
    val sRes: ResponseStatusRegistration?,
    @SerializedName("privacyLanguageList")
    val privacyLanguageList : List<PrivacyMaster>?,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate : Date?
)
