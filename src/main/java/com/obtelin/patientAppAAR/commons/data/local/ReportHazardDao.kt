/*
 * Reads, inserts and updates ReportHazard rows through Room, keyed by the report id. The read
 * returns an RxJava Flowable.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface ReportHazardDao {
    @Query("SELECT * FROM ReportHazard")
    fun getReportHazardList() : Flowable<List<ReportHazard>>

    /**
     * With REPLACE, a report whose id already exists replaces that whole row, image included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReportHazard(reportHazard: ReportHazard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReportHazardList(reportHazardList: List<ReportHazard>)

    /**
     * Changes only these three columns of the row whose id matches. If no row has that id, nothing
     * changes.
     */
    @Query("UPDATE ReportHazard SET status=:status, mobile=:mobile,note=:note WHERE id=:reportid")
    fun updateReportHazard(status: String?, mobile: String?, note: String?, reportid: String)
}
