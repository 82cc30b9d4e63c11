/*
 * Holds one hazard report as a Room row, with its fields named for Gson by the same keys. Equality
 * and hashing compare the image bytes by content and skip the status, note, mobile and timestamp
 * fields. So two reports that differ only in those follow-up fields count as equal.
 * ReportHazardDao writes rows of this type and overwrites those three follow-up columns in place.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName

/**
 * The id is the only key, so a second report with the same id addresses the same row.
 */
@Entity(primaryKeys = ["id"], indices = [Index(value = ["id"])])
data class ReportHazard (
    @SerializedName("id") var id: String,
    @SerializedName("imageBytes") var imageBytes: ByteArray?,
    @SerializedName("latlong") val latlong: String?,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("address") val address: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("problemType") val problemType: String?,
    @SerializedName("patientId") val patientId: String,
    @SerializedName("status") var status: String?,
    @SerializedName("note") var note: String?,
    @SerializedName("mobile") var mobile: String?,
    @SerializedName("timestamp") var timestamp: String?
) {

    /**
     * Returns true only when both objects have the same runtime class and match on the image, id,
     * latlong, latitude, address, description, city, problemType and patientId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ReportHazard

        // ByteArray uses identity for ==, so contentEquals is needed. Two null images count as
        // equal, while one null image and one non-null image do not.
        if (imageBytes != null) {
            if (other.imageBytes == null) return false
            if (!imageBytes!!.contentEquals(other.imageBytes)) return false
        } else if (other.imageBytes != null) return false
        if (id != other.id) return false
        if (latlong != other.latlong) return false
        if (latitude != other.latitude) return false
        if (address != other.address) return false
        if (description != other.description) return false
        if (city != other.city) return false
        if (problemType != other.problemType) return false
        if (patientId != other.patientId) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, each into a running value times 31. A null
     * field adds 0, and the image adds its content hash, so equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (imageBytes?.contentHashCode() ?: 0)
        result = 31 * result + (latlong?.hashCode() ?: 0)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (problemType?.hashCode() ?: 0)
        result = 31 * result + patientId.hashCode()
        return result
    }

    /**
     * Leaves out the image bytes and the timestamp.
     */
    override fun toString(): String {
        return "{ id $id latlong $latlong latitude $latitude address $address description $description city $city problemType $problemType patientId $patientId status $status note $note mobile $mobile}"
    }
}
