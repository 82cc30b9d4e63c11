/*
 * Looks up stored languages, either one locale's full row or all languages by id and name.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LanguageMasterDao {

    @Query("SELECT * FROM LanguageMaster where languageId =:locale")
    fun getLanguageList(locale: String): List<LanguageMaster>

    /**
     * Selects only two columns, so the returned objects carry no loaded languageList.
     */
    @Query("SELECT languageId,languageName FROM LanguageMaster")
    fun getLanguageList1(): List<LanguageMaster>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLanguageList(languageList: List<LanguageMaster>)
}
