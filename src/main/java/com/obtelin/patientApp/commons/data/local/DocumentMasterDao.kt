/*
 * Room access for DocumentMaster rows. Inserting replaces any row that has the same languageId,
 * and both queries return Flowables that emit again each time the table changes.
 */
package com.obtelin.patientApp.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface DocumentMasterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocumentList(hazardList: List<DocumentMaster>)


    @Query("SELECT * FROM DocumentMaster")
    fun getDocumentList(): Flowable<List<DocumentMaster>>

    /**
     * Emits nothing while no row has this languageId.
     */
    @Query("SELECT * FROM DocumentMaster where languageId =:lang")
    fun getDocumentList1(lang: String): Flowable<DocumentMaster>
}
