/*
 * Describes one symptom by id, key and name, along with its option list, and is nested inside
 * SymptomsMaster. The equals and hashCode methods cover all four fields and are consistent with
 * each other. The option list is compared element by element in order through OptionsDto's own
 * equality.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class SymptomsViewDto (
    @SerializedName("id") var id: String,
    @SerializedName("key") var key: String,
    @SerializedName("name") var name: String,
    @SerializedName("optionList") var optionList: List<OptionsDto>
)
{
    /**
     * A change in any field, or in any option's place in the list, makes two symptoms unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SymptomsViewDto) return false
        return id == other.id &&
                key == other.key &&
                name == other.name &&
                optionList == other.optionList
    }

    /**
     * Mixes the four field hashes, multiplying the running value by 31 before each is added.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + optionList.hashCode()
        return result
    }

    override fun toString(): String {
        return "{ id $id key $key name $name optionList $optionList}"
    }
}
