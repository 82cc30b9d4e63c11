/*
 * Room data-access interface for the userconsultation table. Reads come back either as Flowable
 * streams, which Room re-emits whenever the table changes, or as plain values computed
 * synchronously on the calling thread. Writes go in as a batch that overwrites rows whose primary
 * key already exists.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters

import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters

import io.reactivex.Flowable

@Dao
@TypeConverters(ContentTypeConverters::class)
interface UserConsultationDao {

    @Query("SELECT * FROM userconsultation ")
    fun getConsultationList(): Flowable<List<UserConsultation>>

    @Query("SELECT * FROM userconsultation WHERE patientId =:pid")
    fun getConsultationListByPidForCorona(pid:String): List<UserConsultation>

    /**
     * Room expands the IN list into one placeholder per element, so an empty list matches no rows.
     */
    @Query("SELECT * FROM userconsultation WHERE consultationId IN (:cid)")
    fun getConsultationListByPidForCorona1(cid: List<String>) : List<UserConsultation>

    @Query("SELECT * FROM userconsultation WHERE patientId =:pid")
    fun getConsultationListByPid(pid:String): Flowable<List<UserConsultation>>

    /**
     * If no row has this id, this stream emits nothing rather than null.
     */
    @Query("SELECT * FROM userconsultation WHERE consultationId = :consultationId")
    fun getConsultationById(consultationId:String): Flowable<UserConsultation>

    @Query("SELECT * FROM userconsultation WHERE consultationId = :consultationId")
    fun getConsultationById1(consultationId:String): UserConsultation

    @Query("SELECT doctorName FROM userconsultation WHERE consultationId =:consultationId")
    fun getDoctorName(consultationId: String): String

    /**
     * REPLACE deletes any existing row with the same primary key and then inserts the new one, so
     * re-inserting a consultation refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConsultation(consultationList: List<UserConsultation>)

}
