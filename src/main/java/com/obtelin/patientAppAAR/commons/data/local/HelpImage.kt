/*
 * Room entity and Gson model linking a screen name to an image URL, with one row per screenName
 * because that column is the primary key.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

@Entity(
    primaryKeys = ["screenName"],
    indices = [Index(value = ["screenName"])])
data class HelpImage(

    @field:SerializedName("screenName")
    val screenName: String,

    @field:SerializedName("screenUrl")
    val screenUrl: String
) {
    override fun toString(): String {
        return "{ screenName " + screenName + " screenUrl " + screenUrl + "}"
    }
}
