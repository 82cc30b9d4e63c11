/*
 * Option record mapped by Gson to JSON keys of the same names.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class OptionsDto(@SerializedName("id") var id: String, @SerializedName("key") var key: Boolean, @SerializedName("option") var option: String
) {
    /**
     * Custom format without commas, e.g. { id 3 key true option Yes}.
     */
    override fun toString(): String {
        return "{ id $id key $key option $option}"
    }
}
