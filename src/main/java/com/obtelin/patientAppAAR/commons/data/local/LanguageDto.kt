/*
 * Plain JSON model for one key/value text entry of a language, held in
 * LanguageMaster.languageList.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class LanguageDto(
    @SerializedName("id")
    var id: String,

    @SerializedName("key")
    var key: String,

    @SerializedName("value")
    var value: String
){
    override fun toString(): String {
        return "{ id $id key $key value $value}"
    }
}
