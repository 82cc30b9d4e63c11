/*
 * Holds a unit, with an id, key and unit text. Equality and hashing use all three fields, so two
 * units are equal exactly when every string matches.
 */
package com.obtelin.patientAppAAR.commons.data.local

import com.google.gson.annotations.SerializedName

data class UnitDto (
    @SerializedName("id") var id: String,
    @SerializedName("key") var key: String,
    @SerializedName("unit") var unit: String
)
{
    /**
     * Returns false for any object that is not a UnitDto, nulls included, before it compares
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitDto) return false
        return id == other.id &&
                key == other.key &&
                unit == other.unit
    }

    /**
     * The result is 31·(31·hash(id)+hash(key))+hash(unit). For example, field hashes 1, 2 and 3
     * give 31·33+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "{ id $id key $key unit $unit}"
    }
}
