/*
 * Holds one content item parsed by Gson, each property bound to the JSON key of the same name:
 * media, text and web links, like, comment and share counts, and an attached ContentQuestion with
 * seen and answered state.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.google.gson.annotations.SerializedName

/**
 * The var flags, answer and question can be changed after parsing; lacking a no-argument
 * constructor, Gson bypasses the Kotlin defaults, so missing keys give false or null.
 */
data class Content(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("contentType")
    val contentType: String,           //CONTENTTYPE
    @SerializedName("contentMediaUrl")
    val contentMediaUrl: String,          //CONTENTMEDIAURL
    @SerializedName("contentText")
    val contentText: String,           //CONTENTTEXT
    @SerializedName("contentWebUrl")
    val contentWebUrl: String,
    @SerializedName("contentLikesCount")
    val contentLikesCount: Int,       //CONTENTLIKESCOUNT int
    @SerializedName("contentCommentsCount")
    val contentCommentsCount: Int,     //CONTENTCOMMENTSCOUNT
    @SerializedName("contentSharesCount")
    val contentSharesCount: Int,
    @SerializedName("hasSeen")
    var hasSeen: Boolean=false,             //HASSEEN
    @SerializedName("hasAnswered")
    var hasAnswered: Boolean=false,         //HASANSWERED
    @SerializedName("answered")
    var answered: String? ="",

    @SerializedName("hasQuestion")
    val hasQuestion: Boolean=false,         //HASQUESTION
    @SerializedName("question")
    var question: ContentQuestion
)
