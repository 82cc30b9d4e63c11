/*
 * Room access for help images: list inserts replace rows sharing a screenName, and the query
 * streams every stored row.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface HelpImageDao{

    @Insert(onConflict =OnConflictStrategy.REPLACE)
    fun insertHelpImageList(helpImageList: List<HelpImage>)

    @Query("SELECT * FROM HelpImage")
    fun getHelpImagesList(): Flowable<List<HelpImage>>
}
