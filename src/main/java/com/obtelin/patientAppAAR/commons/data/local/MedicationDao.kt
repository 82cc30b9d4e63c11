/*
 * Room reads and writes Medication rows in the medication table. The Flowable methods emit the
 * current result and emit again after the table changes. The plain List methods run at once on the
 * calling thread.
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
@TypeConverters(
    ContentTypeConverters::class
)
interface MedicationDao {
    /**
     * Returns every stored consultation, whatever its patientId.
     */
    @Query("SELECT * FROM medication")
    fun getMedicationList(): Flowable<List<Medication>>


    /**
     * Runs as a one-time read of the whole table, with no updates afterwards.
     */
    @Query("SELECT * FROM medication")
    fun getMedicationListCovid(): List<Medication>

    /**
     * Rows whose patientId is NULL never match, since SQL equality with NULL is not true.
     */
    @Query("SELECT * FROM medication WHERE patientId =:pid")
    fun getMedicationListByPid(pid : String): Flowable<List<Medication>>



    /**
     * Returns an empty list or a single row, because consultationId is the primary key.
     */
    @Query("SELECT * FROM medication WHERE consultationId = :consultationId")
    fun getMedicationByIdForCovidCheck(consultationId: String): List<Medication>
    /**
     * If no row has this id, Room's single-object Flowable does not emit.
     */
    @Query("SELECT * FROM medication WHERE consultationId = :consultationId")
    fun getMedicationById(consultationId: String): Flowable<Medication>

    /**
     * The column holds the converter's text form of the list. Rows are skipped if that text is SQL
     * NULL or equals the nullValue the caller passes.
     */
    @Query("SELECT * FROM medication WHERE patientId = :patientId AND listOfCovidSymptomDto IS NOT NULL AND listOfCovidSymptomDto != :nullValue")
    fun getMedicationByIdForCovidCheck1(patientId: String, nullValue: String): List<Medication>


    /**
     * REPLACE deletes the clashing row and writes the new one whole, so no field is merged from
     * the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMedicationList(consultationList: List<Medication>)

}
