/*
 * Room access for RelationShipMaster: a REPLACE bulk insert plus RxJava Flowable reads that Room
 * re-emits when the table changes.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface RelationShipMasterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRelationShipList(relationShipList: List<RelationShipMaster>)


    @Query("SELECT * FROM RelationShipMaster")
    fun getRelationShipList(): Flowable<List<RelationShipMaster>>

    /**
     * Filters by languageId, the primary key, so the stream emits a single row per update.
     */
    @Query("SELECT * FROM RelationShipMaster where languageId =:lang")
    fun getRelationShipList1(lang: String): Flowable<RelationShipMaster>


}
