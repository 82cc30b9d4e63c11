/*
 * Room entity and Gson model for one document to upload for a patient, holding its local path, FTP
 * path, mime type and related ids. The table is indexed on path but keyed by documentid. The index
 * is not unique, so the same path can be stored in several rows. documentid is declared outside
 * the constructor, so equals, hashCode, copy and toString ignore it.
 */
package com.obtelin.patientApp.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(indices = [Index("path")])
data class UploadDocument
    (
                          @SerializedName("path") var path: String,
                          @SerializedName("pid") var pid: String,
                          @SerializedName("description") var description: String?,
                          @SerializedName("familyId") var familyId: String?,
                          @SerializedName("instId") var instId: String?,
                          @SerializedName("ftpPath") var ftpPath: String,
                          @SerializedName("patName") var patName: String,
                          @SerializedName("type") var type: String?,
                          @SerializedName("id") var id: String?,
                          @SerializedName("mime") var mime: String?) {


    // Stays 0 until Room inserts the row; with autoGenerate, a 0 key tells Room to assign the next
    // id.
    @PrimaryKey(autoGenerate = true)
    var documentid = 0

    override fun toString(): String {
        return "{ path " + path + " pid " + pid + " description " + description + " familyId " + familyId +
                " instId " + instId + " ftpPath " + ftpPath + " patName " + patName + " type " + type +
                " id " + id + " mime " + mime + "}"
    }
}
