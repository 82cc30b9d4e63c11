/*
 * Room access for per-language hazard sets, where an insert replaces the row with a matching
 * languageId.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface HazardMasterDao{

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHazzardList(hazardList: List<HazardMaster>)

    @Query("SELECT * FROM HazardMaster")
    fun getHazardList(): Flowable<List<HazardMaster>>

    /**
     * Emits the single row whose languageId equals lang; if no row matches, nothing is emitted.
     */
    @Query("SELECT * FROM HazardMaster where languageId =:lang")
    fun getHazardList1(lang: String): Flowable<HazardMaster>
}
