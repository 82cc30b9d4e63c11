/*
 * Room access for the doctor table: a replacing list insert and a Flowable of all stored doctors.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface DoctorDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDoctorList(doctorList: List<Doctor>)

    /**
     * The Flowable emits again whenever the table changes.
     */
    @Query("SELECT * FROM doctor")
    fun getDoctorList(): Flowable<List<Doctor>>
}
