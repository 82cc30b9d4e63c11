/*
 * Holds a user's profile, device and location details as a Gson-mapped data class. Each property's
 * SerializedName matches its own name, so the JSON keys stay the same even if code shrinking
 * renames fields. Keep stops the shrinker from removing the class. Every field is nullable, so a
 * partial JSON object still maps, leaving absent keys as null.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ObtelinDTO
(
		@SerializedName("gender")
		var gender : String?,

		@SerializedName("age")
		var age : String?,

		@SerializedName("name")
		var name : String?,

		@SerializedName("mobileNumber")
		var mobileNumber : String?,

		@SerializedName("instituteCode")
		var instituteCode : String?,

		@SerializedName("language")
		var language : String?,

		@SerializedName("fcmToken")
		var fcmToken : String?,

		@SerializedName("basePackageName")
		var basePackageName : String?,

		@SerializedName("address")
		var address : String?,

		@SerializedName("latitude")
		var latitude : Double?,

		@SerializedName("longitude")
		var longitude : Double?
)
{
	override fun toString() : String
	{
		// Null fields print as the text null, and the closing brace follows longitude with no
		// space, e.g. gender F and longitude 77.5 with the rest null give "{ gender F age null ...
		// latitude null longitude 77.5}".
		return "{ " + "gender " + gender + " " + "age " + age + " " + "name " + name + " " + "mobileNumber " + mobileNumber + " " + "instituteCode " + instituteCode + " " + "language " + language + " " + "fcmToken " + fcmToken + " " + "basePackageName " + basePackageName + " " + "address " + address + " " + "latitude " + latitude + " " + "longitude " + longitude + "}"
	}
}
