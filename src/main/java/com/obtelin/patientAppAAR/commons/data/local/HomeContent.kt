/*
 * Room entity for one home feed item, also parsed from JSON by the SerializedName keys. The server
 * counts and the local flags hasSeen, hasAnswered and answered live in the same row, and
 * HomeContentDao changes them.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters

/**
 * Keyed by contentId, so a later insert with the same id replaces the whole row. The embedded
 * question's fields become columns of this table, and a null question leaves all of them null.
 */
@Entity(primaryKeys = ["contentId"], indices = [Index(value = ["contentId"])])
@TypeConverters(ContentTypeConverters::class)
data class HomeContent(
    @SerializedName("contentId")
    val contentId: String,

    @SerializedName("contentType")
    val contentType: String = "",

    @SerializedName("contentMediaUrl")
    val contentMediaUrl: String? = "",

    @SerializedName("contentText")
    val contentText: String? = "",

    @SerializedName("contentWebUrl")
    val contentWebUrl: String? = "",

    @SerializedName("contentLikesCount")
    val contentLikesCount: Int = 0,

    @SerializedName("contentCommentsCount")
    val contentCommentsCount: Int = 0,

    @SerializedName("contentSharesCount")
    val contentSharesCount: Int = 0,

    @SerializedName("hasSeen")
    var hasSeen : Boolean = false,

    @SerializedName("hasAnswered")
    var hasAnswered : Boolean = false,

    @SerializedName("answered")
    var answered : String? = "",

    @SerializedName("hasQuestion")
    val hasQuestion : Boolean,

    @SerializedName("question")
    @Embedded
    var question: Question?

)
