/*
 * Room access to VitalsMaster: a stream of every language row, and a batch insert where a repeated
 * languageId replaces the stored row.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface VitalsMasterDao {
    @Query("SELECT * FROM VitalsMaster")
    fun getVitalsList(): Flowable<List<VitalsMaster>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVitalsList(vitalsList: List<VitalsMaster>)
}
