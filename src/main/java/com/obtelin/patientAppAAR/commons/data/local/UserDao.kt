/*
 * Room access to the user table: streamed reads, single-column lookups, a full-row upsert and an
 * in-place update of the image URL.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

@Dao
interface UserDao {

    @Query("SELECT * FROM user")
    fun getUserList(): Flowable<List<User>>

    @Query("SELECT * FROM user WHERE userId = :id")
    fun getUser1(id:String): Flowable<User>

    @Query("SELECT firstName FROM user WHERE userId=:patientid")
    fun getPatientName(patientid: String):String

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsertUser(user: User)

    @Query("UPDATE user SET imageUrl=:imageUrl WHERE userId=:userId")
    fun updateImage(imageUrl: String, userId:String)

    /**
     * Selects every row but is typed as a single User, so Room emits only the first row it reads.
     */
    @Query("SELECT * FROM user")
    fun getUser(): Flowable<User>
}
