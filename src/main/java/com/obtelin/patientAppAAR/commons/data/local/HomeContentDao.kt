/*
 * Reads and writes HomeContent rows. The filtered feed streams through a Flowable, which emits
 * again whenever the inserts or updates change the table.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters
import io.reactivex.Flowable

@Dao
@TypeConverters(ContentTypeConverters::class)
interface HomeContentDao {

    @Query("SELECT * FROM homecontent where hasSeen =:hasSeen")
    fun getContentList(hasSeen : Boolean): Flowable<List<HomeContent>>

    /**
     * REPLACE drops the old row first, so its stored hasSeen and answer values give way to those
     * of the incoming objects.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContents(contentList: List<HomeContent>)

    /**
     * Matches no row, and changes nothing, when contentId is unknown.
     */
    @Query("UPDATE homecontent SET hasAnswered =:hasAns, answered =:answers where contentId =:contentId")
    fun updateAsAnswers(hasAns: Boolean, answers: String, contentId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateContents(contentList: List<HomeContent>)
}
