/*
 * Room entity for one language's privacy link, terms link and item list, filled from JSON through
 * the Gson serialized names.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * languageId alone is the key, so a REPLACE insert with an existing id overwrites that language's
 * row.
 */
@Entity(primaryKeys = ["languageId"])
data class PrivacyMaster(

    @SerializedName("languageId")
    var languageId: String = "",

    @SerializedName("languageName")
    var languageName: String?,

    @SerializedName("privacyLink")
    var privacyLink: String?,

    @SerializedName("termsAndConditionsLink")
    var termsAndConditionsLink: String?,

    @SerializedName("privacyItemList")
    var privacyItemList: List<PrivacyItem>?
) {
    override fun toString(): String {
        return "{ languageId $languageId languageName $languageName privacyLink $privacyLink termsAndConditionsLink $termsAndConditionsLink privacyItemList $privacyItemList}"
    }
}
