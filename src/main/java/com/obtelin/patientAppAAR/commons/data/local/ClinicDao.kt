/*
 * Room DAO for the Clinic table: writes replace rows by clinicId, and reads return Flowables that
 * emit again whenever the table changes.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface ClinicDao {

    /**
     * Rows whose clinicId already exists are deleted and reinserted; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsertClinic(clinicList: List<Clinic>)

    @Query("SELECT * FROM clinic")
    fun getClinicList(): Flowable<List<Clinic>>

    /**
     * Room stores the Boolean as INTEGER 0 or 1, so the argument matches those values.
     */
    @Query("SELECT * FROM clinic WHERE isVisitedByUser = :isVisitedByUser ")
    fun getClinicListByUser(isVisitedByUser: Boolean): Flowable<List<Clinic>>

}
