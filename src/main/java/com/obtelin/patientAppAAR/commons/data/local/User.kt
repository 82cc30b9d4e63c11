/*
 * Describes one user both as a Room table row and as a Gson-mapped JSON object, since each
 * property's serialized name matches its own name. Rows are keyed and indexed on userId alone.
 * Only age, familyId, relationship, height and weight may be null. Implementing Serializable lets
 * a whole instance be written with Java serialization.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(
  indices = [Index("userId")],
  primaryKeys = ["userId"]
)
data class User(
  @SerializedName("userId") val userId: String,
  @SerializedName("mobileNumber") val mobileNumber: String,
  @SerializedName("patientPartyId") val patientPartyId: String,
  @SerializedName("instituteId") val instituteId: String,
  @SerializedName("firstName") val firstName: String,
  @SerializedName("lastName") val lastName: String,
  @SerializedName("middleName") val middleName: String,
  @SerializedName("DOB") val DOB: String,
  @SerializedName("age") val age: Int?,
  @SerializedName("emailId") val emailId: String,
  @SerializedName("address") val address: String,
  @SerializedName("gender") val gender: String,
  @SerializedName("imageUrl") val imageUrl: String,
  @SerializedName("familyId") val familyId: String?,
  @SerializedName("relationship") val relationship: String?,
  @SerializedName("height") val height: Double?,
  @SerializedName("weight") val weight: Double?
  ) : Serializable {

  /**
   * Prints only the three identifying fields. Names, contact details, date of birth and body
   * measurements stay out of log output.
   */
  override fun toString(): String {
    return "{ userId $userId mobileNumber $mobileNumber patientPartId $patientPartyId}"
  }

}
