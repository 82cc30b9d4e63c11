/*
 * Holds one country row for Room and Gson, each JSON key matching its property name. The table key
 * spans all four code columns, so two rows conflict only when iso3166a2, iso3166a3, iso3166n3 and
 * fips104 all match, and CountryDialCodeDao then replaces the old row on bulk insert. Its queries
 * look rows up case-insensitively by iso3166a2, by either English name, or by the itu dial code.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 *
 * Represents a Country/Country_Dial/ITU Codes.<br/>
 *
 *
 */
@Entity(primaryKeys = ["iso3166a2","iso3166a3","iso3166n3","fips104"])
data class CountryDialCode (

    @SerializedName("iso3166a2") // like IN, US etc.
    var iso3166a2: String = "",

    @SerializedName("iso3166a3") // like IND, USA etc.
    var iso3166a3: String = "",

    @SerializedName("iso3166n3") // like 356, 840 etc.
    var iso3166n3: String = "",

    @SerializedName("fips104") // like IN, US etc.
    var fips104: String = "",

    @SerializedName("isoEnName")
    var isoEnName: String?,

    @SerializedName("isoEnProper")
    var isoEnProper: String?,

    @SerializedName("latitude")
    var latitude: Double,

    @SerializedName("longitude")
    var longitude: Double,

    @SerializedName("minLatitude")
    var minLatitude: Double,

    @SerializedName("maxLatitude")
    var maxLatitude: Double,

    @SerializedName("minLongitude")
    var minLongitude: Double,

    @SerializedName("maxLongitude")
    var maxLongitude: Double,

    @SerializedName("itu")
    var itu: String?
){

    /**
     * Replaces the data class default with a brace-wrapped run of name-value pairs for all
     * thirteen properties, separated by spaces; a null name or itu prints as "null", so a row
     * coded IN starts "{ iso3166a2 IN".
     */
    override fun toString(): String {
        return "{" +
                " iso3166a2 " + iso3166a2 +
                " iso3166a3 " + iso3166a3 +
                " iso3166n3 " + iso3166n3 +
                " fips104 " + fips104 +
                " isoEnName " + isoEnName +
                " isoEnProper " + isoEnProper +
                " latitude " + latitude +
                " longitude " + longitude +
                " minLatitude " + minLatitude +
                " maxLatitude " + maxLatitude +
                " minLongitude " + minLongitude +
                " maxLongitude " + maxLongitude +
                " itu " + itu + "}"
    }

        }
