/*
 * Room access to the UploadDocument table: the three reads return RxJava Flowables, which Room
 * re-emits whenever the table changes, while delete, path update and insert run synchronously on
 * the calling thread.
 */
package com.obtelin.patientApp.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface UploadDocumentDao {

    @Query("SELECT * FROM UploadDocument WHERE familyId = :familyId")
    fun getUploadDocumentList(familyId: String): Flowable<List<UploadDocument>>

    /**
     * Gives the row with the highest documentid; with a non-list Flowable, Room emits nothing
     * while the table is empty.
     */
    @Query("SELECT * FROM UploadDocument ORDER BY documentid DESC LIMIT 1")
    fun lastDocument(): Flowable<UploadDocument>

    @Query("SELECT * FROM UploadDocument WHERE id = :id")
    fun getUnUploadDocumentList(id: String): Flowable<List<UploadDocument>>

    @Query("DELETE FROM UploadDocument WHERE documentid  in (:id)")
    fun deleteByBasedOnDocumentId(id: List<Int>)

    /**
     * COALESCE keeps the stored path when path is null, and every row sharing that ftpPath is
     * updated.
     */
    @Query("UPDATE UploadDocument SET path=COALESCE(:path, path) WHERE ftpPath=:ftppath")
    fun updateDocumentPath(path: String?, ftppath: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUploadDocumentList(uploadDocument: List<UploadDocument>)
}
