/*
 * Room access for PrivacyMaster rows: a bulk insert that overwrites rows per language, a full
 * read, and a lookup by language name.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PrivacyMasterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrivacyMasterList(privacyMasterList: List<PrivacyMaster>)

    @Query("SELECT * FROM PrivacyMaster")
    fun getAllPrivacyMasterList(): List<PrivacyMaster>

    /**
     * Filters on languageName, not on the languageId key.
     */
    @Query("SELECT * FROM PrivacyMaster WHERE languageName =:languageName")
    fun getDataBasedOnLanguage(languageName: String): PrivacyMaster

}
