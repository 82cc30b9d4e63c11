/*
 * Buffers location readings in one table. Single or batch inserts add them, the whole set is read
 * at once, and deleteAllLocationData empties the table.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocationTrackerDataDao {
    /**
     * REPLACE overwrites any row with an equal timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationTrackerData(locationTrackerData: LocationTrackerData)

    @Query("SELECT * FROM LocationTrackerData")
    fun getLocationTrackerList(): List<LocationTrackerData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationTrackerListData(locationList: List<LocationTrackerData>)

    @Query("DELETE  FROM LocationTrackerData")
    fun deleteAllLocationData()
}
