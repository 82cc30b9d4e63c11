/*
 * Holds one language's list of symptom views as a Room row, keyed by language id. Its equals,
 * hashCode and toString cover all three fields. The symptom list compares element by element
 * through SymptomsViewDto.equals, so two masters match only when every symptom and option matches
 * in order.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName

/**
 * The languageId is the only key, so each language has at most one row.
 */
@Entity(primaryKeys = ["languageId"], indices = [Index(value = ["languageId"])])
data class SymptomsMaster (
    @SerializedName("languageId") val languageId: String,
    @SerializedName("languageName") val languageName: String,
    @SerializedName("symptomViewList") val symptomViewList: List<SymptomsViewDto>
)
{
    /**
     * Two masters are equal only when both are SymptomsMaster and all three fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SymptomsMaster) return false
        return languageId == other.languageId &&
                languageName == other.languageName &&
                symptomViewList == other.symptomViewList
    }

    override fun hashCode(): Int {
        var result = languageId.hashCode()
        result = 31 * result + languageName.hashCode()
        result = 31 * result + symptomViewList.hashCode()
        return result
    }

    override fun toString(): String {
        return "{ languageId $languageId languageName $languageName symptomViewList $symptomViewList}"
    }

}
