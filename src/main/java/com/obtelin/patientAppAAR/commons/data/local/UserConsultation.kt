/*
 * Describes one consultation as a Room row keyed and indexed on consultationId, with Gson names
 * matching the property names. The Kotlin defaults (empty strings and false) take effect only when
 * the constructor is called from Kotlin with those arguments left out. Nullable optional text
 * fields can also hold null. Like User, it implements Serializable so instances can be written
 * whole.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters
import java.io.Serializable

@Entity(
  indices = [Index("consultationId")],
  primaryKeys = ["consultationId"]
)
/**
 * Registering ContentTypeConverters at class level makes them available to Room for every field of
 * this entity, not just one.
 */
@TypeConverters(ContentTypeConverters::class)
data class UserConsultation(
  @SerializedName("consultationId") val consultationId: String,
  @SerializedName("doctorId") val doctorId: String,
  @SerializedName("doctorName") val doctorName: String,
  @SerializedName("title") val title: String? = "",
  @SerializedName("clinicId") val clinicId: String? = "",
  @SerializedName("dateAndTime") val dateAndTime: String,
  @SerializedName("endDateAndTime") val endDateAndTime: String,
  @SerializedName("duration") val duration: String? = "",
  @SerializedName("status") val status: String? = "",
  @SerializedName("patientId") val patientId: String? = "",
  @SerializedName("teleConsult") val teleConsult: Boolean = false,
  @SerializedName("appointmentType") val appointmentType: String = ""
): Serializable {

  /**
   * Leaves out clinicId, duration, status and patientId. No space comes before the closing brace,
   * so appointmentType "video" ends the string as "appointmentType video}".
   */
  override fun toString(): String {
    return "{ consultationId $consultationId " +
        "doctorId $doctorId " +
        "doctorName $doctorName " +
        "title $title " +
        "dateAndTime $dateAndTime " +
        "endDateAndTime $endDateAndTime " +
        "teleConsult $teleConsult " +
        "appointmentType $appointmentType" +
        "}"
  }

}
