/*
 * Reads and inserts SymptomsMaster rows through Room as RxJava Flowables, either all languages or
 * one language.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface SymptomsMasterDao {
    @Query("SELECT * FROM SymptomsMaster")
    fun getSymptomsList() : Flowable<List<SymptomsMaster>>

    /**
     * With REPLACE, a list entry whose languageId already exists replaces that stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSymptomsList(symptomsList: List<SymptomsMaster>)

    /**
     * Since languageId is the key, at most one row matches lang.
     */
    @Query("SELECT * FROM SymptomsMaster where languageId =:lang")
    fun getSymptomsList1(lang: String) : Flowable<SymptomsMaster>
}
