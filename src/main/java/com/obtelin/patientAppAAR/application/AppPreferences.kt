/*
 * Stores the app's settings, user profile fields, location data and consultation state in one
 * private SharedPreferences file named after the package. Every write goes through edit() and
 * apply(), so later reads on the same preferences object see the new value at once while the disk
 * write happens in the background. Reads follow three patterns. Some properties load their backing
 * field from storage only while it is empty and then serve it from memory. Some reload it on every
 * get. Some have no backing field at all. Several keys are shared by two members, so the pattern
 * each one uses decides whether it sees the other's writes.
 */
package com.obtelin.patientAppAAR.application

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.obtelin.patientAppAAR.constants.Constants
import javax.inject.Inject
import javax.inject.Named

/**
 * Takes the context bound under the "app" name; the backing fields are per instance, so two
 * instances share the stored keys but not their in-memory copies.
 */
class AppPreferences @Inject constructor(@Named("app") appContext: Context) {


    /**
     * The package name doubles as the preferences file name, so every instance built from the same
     * application opens the same file.
     */
    private val appName = appContext.packageName
    /**
     * MODE_PRIVATE keeps the file readable only by this app's own user ID.
     */
    private val preferences: SharedPreferences = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE)


    /**
     * The key is chosen by the caller, so it must not collide with the fixed keys below; a key
     * that already holds a non-string value would make getSynktime throw ClassCastException.
     */
    fun saveSyncTime(key: String, dateTime: String) {
        val editor = preferences.edit()
        editor.putString(key, dateTime)
        editor.apply()
    }

    /**
     * Returns defaultValue when the key was never written, so with a non-null default the result
     * comes back non-null.
     */
    fun getSynktime(key: String, defaultValue: String): String {
        return preferences.getString(key, defaultValue)!!
    }

    /**
     * Stored as a raw Long with no unit conversion; getLastLocationGatheredTime hands back exactly
     * what was passed here.
     */
    fun setLocationCapturedTime(ltime: Long) {
        preferences.edit().putLong("location_gathered_time", ltime).apply()
    }

    /**
     * Returns -1 when setLocationCapturedTime has never run.
     */
    fun getLastLocationGatheredTime(): Long {
        return preferences.getLong("location_gathered_time", -1L)
    }


    /**
     * A null argument leaves the stored flag untouched, so isLocationTrackingEnabled keeps
     * returning its previous value, or true if nothing was ever stored.
     */
    fun setLocationTrackingFlag(language: Boolean?) {
        if (language != null) {
            preferences.edit().putBoolean("gps_data_verified", language).apply()
        }
    }




    /**
     * Writes the "getuserLocations" key that timeIntervalToGetLocationFromPrefs reads back, with
     * 30 as the fallback when this has not run.
     */
    fun setTimeIntervalToGetLocationInPrefs(time: Int) {
        preferences.edit().putInt("getuserLocations", time).apply()
    }


    /**
     * Read back by storedCountryCode; this key is separate from countryCode, which uses
     * "countryCode" and falls back to "+91".
     */
    fun setCountryCodefromLocation(countryCode: String) {
        preferences.edit().putString("gps_country", countryCode).apply()
    }


    /**
     * The date is kept as an opaque string with no parsing; configDataLastUpdatedDate returns ""
     * until this has run once.
     */
    fun setConfigDataLastUpdatedDate(date: String) {
        preferences.edit().putString("configDataLastUpdatedDate", date).apply()
    }

    /**
     * No backing field, so every access reads storage; the master and polling dates below follow
     * the same setter and getter pair.
     */
    val configDataLastUpdatedDate: String
        get() = preferences.getString("configDataLastUpdatedDate", "")!!


    fun setMasterDataLastUpdatedDate(date: String) {
        preferences.edit().putString("masterDataLastUpdatedDate", date).apply()
    }

    val masterDataLastUpdatedDate: String
        get() = preferences.getString("masterDataLastUpdatedDate", "")!!


    fun setPollingLastUpdatedDate(date: String) {
        preferences.edit().putString("pollingLastUpdatedDate", date).apply()
    }

    val pollingLastUpdatedDate: String
        get() = preferences.getString("pollingLastUpdatedDate", "")!!




    /**
     * Although it has a backing field, the getter overwrites it from storage on every read, so the
     * field only mirrors the last value read or written.
     */
    var isconfigFileCheckedForTheDay: String = ""
        get() {
            field = preferences.getString("configFileEachDayCheck", "")!!
            return field
        }
        set(date) {
            field = date
            preferences.edit().putString("configFileEachDayCheck", field)
                .apply()
        }

    /**
     * Returns "" until setCountryCodefromLocation has stored a value.
     */
    val storedCountryCode: String
        get() = preferences.getString("gps_country", "")!!

    /**
     * No backing field, so reads and writes go straight to the "gps_address" key;
     * storedLocationCity works the same way on "gps_city".
     */
    var storedLocationAddress: String
        get() = preferences.getString("gps_address", "")!!
        set(address) {
            preferences.edit().putString("gps_address", address).apply()
        }

    var storedLocationCity: String
        get() = preferences.getString("gps_city", "")!!
        set(language) {
            preferences.edit().putString("gps_city", language).apply()
        }

    ///=============================================================================pushUserLocationTimeInterval

    var timeIntervalToPushUserLocations: Int
        get() = preferences.getInt("pushuserLocations", 60)
        set(language) {
            // Until a value is written, the getter falls back to 60; no range check is made, so
            // zero or negative values are stored as given.
            preferences.edit().putInt("pushuserLocations", language).apply()
        }

    /**
     * Read-only here; the value is changed through setTimeIntervalToGetLocationInPrefs.
     */
    val timeIntervalToGetLocationFromPrefs: Int
        get() = preferences.getInt("getuserLocations", 30)


    /**
     * Caches on the first non-empty read: the getter goes to storage only while the backing field
     * is empty. Example: with "A7" stored, the first get loads "A7" into the field and later gets
     * return it without touching storage; if storage holds "" the field stays empty and every get
     * reads storage again.
     */
    var currentConsultApptID: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return preferences.getString("currentConsultApptId", "")!!.also { field = it }
            }
            return field
        }
        set(value) {
            field = value
            // The setter updates the field and storage together, so the cached copy and the key
            // agree after any write made through this property.
            preferences.edit().putString("currentConsultApptId", value).apply()
        }

    var currentConsultPatientID: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                // Same caching rule as currentConsultApptID; the non-null assertion sits inside
                // also, but the result is the same.
                return preferences.getString("currentConsultPatId", "").also { field = it!! }!!
            }
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("currentConsultPatId", value).apply()
        }

    /**
     * Reloaded from storage on every get, defaulting to 0 when never written, so it never serves
     * an older in-memory value.
     */
    var currentConsultStatus: Int = 0
        get() {
            field = preferences.getInt("currentConsultStatus", 0)
            return field
        }
        set(value) {
            field = value
            preferences.edit().putInt("currentConsultStatus", field).apply()
        }

    /**
     * An empty string counts as "not loaded", so after address is set to "" each later get reads
     * storage again.
     */
    var address: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                preferences.getString("address", "").also { field = it!! }!!
            else
                field
        set(value) {
            field = value

            preferences.edit().putString("address", field).apply()
        }

    /**
     * The fallback to API_BASE_URL applies only while the key is absent; setting appUrl to ""
     * stores "", and the next get rereads storage and returns "" rather than the base URL.
     */
    var appUrl: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                preferences.getString("appUrl", Constants.AppUrl.API_BASE_URL).also { field = it!! }!!
            else
                field
        set(value) {
            field = value
            preferences.edit().putString("appUrl", field).apply()
        }

    /**
     * Same caching rule written as a statement block: the field is filled from storage when empty
     * and then returned.
     */
    var basePackageName: String = ""
        get() {
            if (TextUtils.isEmpty(field))
                field = preferences.getString("basePackageName", "")!!
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("basePackageName", field).apply()
        }


    var consultIds: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                preferences.getString("consultids", "").also { field = it!! }!!
            else
                field
        set(value) {
            field = value
            preferences.edit().putString("consultids", field).apply()
        }

    var countryCode: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                /**
                 * "+91" is returned only while the key has never been written, and once loaded
                 * into the field it is served from memory.
                 */
                preferences.getString("countryCode", "+91").also { field = it!! }!!
            else
                field
        set(value) {
            field = value
            preferences.edit().putString("countryCode", field).apply()
        }

    var currentCountry: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                preferences.getString("currentcountry", "").also { field = it!! }!!
            else
                field
        set(value) {
            field = value
            preferences.edit().putString("currentcountry", field).apply()
        }

    var currentLat: Double = 0.0
        get() =
            preferences.getString("lat", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(value) {
            field = value
            preferences.edit().putString("lat", field.toString()).apply()
        }

    /**
     * Uses the same "lng" key as lng, and both reread storage on every get, so a write through
     * either is seen by the other.
     */
    var currentLng: Double = 0.0
        get() =
            preferences.getString("lng", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(value) {
            field = value
            preferences.edit().putString("lng", field.toString()).apply()
        }

    var currentState: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return preferences.getString("currentstate", "").also { field = it!! }!!
            }
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("currentstate", field).apply()
        }


    /**
     * Key "dobActual" is separate from the "dob" key used by userDOB, so these two properties
     * never see each other's writes.
     */
    var dob: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return preferences.getString("dobActual", "").also { field = it!! }!!
            }
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("dobActual", field).apply()
        }

    var familyId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("familyId", "")
            .also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("familyId", field).apply()
        }

    var fcmToken: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("fcmtoken", "")
            .also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("fcmtoken", field).apply()
        }

    var imageUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "imageUrl",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("imageUrl", field).apply()
        }

    var instituteCode: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "instituteCode",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("instituteCode", field).apply()
        }

    /**
     * Shares "covidOverlayVerified" with savedCovid; because this getter rereads storage, a write
     * through savedCovid shows up here at once.
     */
    var isCovidOverLayVerified: Boolean = false
        get() {
            field = preferences.getBoolean("covidOverlayVerified", false)
            return field
        }
        set(value) {
            field = value
            preferences.edit().putBoolean("covidOverlayVerified", field).apply()
        }

    /**
     * Defaults to true, so it reads true until setLocationTrackingFlag stores false.
     */
    val isLocationTrackingEnabled: Boolean
        get() {
            return preferences.getBoolean("gps_data_verified", true)
        }

    var isMapOverLayVerified: Boolean = false
        get() {
            field = preferences.getBoolean("mapOverlayVerified", false)
            return field
        }
        set(value) {
            field = value
            preferences.edit().putBoolean("mapOverlayVerified", field).apply()
        }

    /**
     * Rereads on every get; also copies the stored flag into the field before returning it, and
     * the Boolean flags below use the same form.
     */
    var isPolicyAccepted: Boolean = false
        get() = preferences.getBoolean(
            "isPolicyAccepted",
            false
        ).also { field = it }
        set(value) {
            field = value
            preferences.edit().putBoolean("isPolicyAccepted", field).apply()
        }

    var isReportVerified: Boolean = false
        get() = preferences.getBoolean(
            "reportVerified",
            false
        ).also { field = it }
        set(value) {
            field = value
            preferences.edit().putBoolean("reportVerified", field).apply()
        }

    var isUserModified: Boolean = false
        get() = preferences.getBoolean(
            "isUserModified",
            false
        ).also { field = it }
        set(value) {
            field = value
            preferences.edit().putBoolean("isUserModified", field).apply()
        }

    var isUserVerified: Boolean = false
        get() = preferences.getBoolean(
            "isUserVerified",
            false
        ).also { field = it }
        set(value) {
            field = value
            preferences.edit().putBoolean("isUserVerified", field).apply()
        }


    /**
     * Shares the "lat" key with currentLat, and lng shares "lng" with currentLng, so either name
     * reads and writes the same stored coordinate.
     */
    var lat: Double = 0.0
        get() = preferences.getString("lat", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(location) {
            field = location
            preferences.edit().putString("lat", field.toString()).apply()
        }

    var lng: Double = 0.0
        get() = preferences.getString("lng", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(location) {
            field = location
            preferences.edit().putString("lng", field.toString()).apply()
        }

    var isVersionUpdated: Boolean = false
        get() = preferences.getBoolean("isVersionUpdated", false).also { field = it }
        set(value) {
            field = value
            preferences.edit().putBoolean("isVersionUpdated", field).apply()
        }

    var localId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("localId", "")
            .also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("localId", field).apply()
        }

    var logoPostion: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "logoPosition",
            ""
        ).also { field = it!! }!! else field

        set(value) {
            field = value
            preferences.edit().putString("logoPosition", field).apply()
        }

    var middleTextName: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                // Converts with toString() instead of asserting non-null; an absent key yields the
                // "" default and leaves the field empty, so the next get reads storage again.
                field = preferences.getString("middletextname", "").toString()
            }
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("middletextname", field).apply()
        }

    var mobileNumber: String = ""
        get() =
            if (TextUtils.isEmpty(field))
                preferences.getString("mobileNumber", "").also { field = it!! }!!
            else
                field
        set(value) {
            field = value
            preferences.edit().putString("mobileNumber", field).apply()
        }

    var oneTimeLanguage: Boolean = false
        get() {
            field = preferences.getBoolean("oneTimeLanguage", false)
            return field
        }
        set(value) {
            field = value
            preferences.edit().putBoolean("oneTimeLanguage", field).apply()
        }

    var password: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("password", "")
            .also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("password", field).apply()
        }

    /**
     * Reloaded on every get, so a value set through another instance of this class is seen
     * immediately, since both read the same preferences file.
     */
    var pollingProcess: Boolean = false
        get() {
            field = preferences.getBoolean("pollingProcess", false)
            return field
        }
        set(value) {
            field = value
            preferences.edit().putBoolean("pollingProcess", field).apply()
        }

    var reg_add: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "regAddress",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("regAddress", field).apply()
        }

    var reg_email: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "regEmailId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("regEmailId", field).apply()
        }

    var reg_first_name: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "regFirstName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("regFirstName", field).apply()
        }

    var reg_gender: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "regGender",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("regGender", field).apply()
        }

    /**
     * Kept as a string like the coordinates and parsed on every get; the "0.0" default gives 0.0
     * until a value is written, and reg_weight below works the same way.
     */
    var reg_height: Double = 0.0
        get() = preferences.getString("regHeight", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(value) {
            field = value
            preferences.edit().putString("regHeight", field.toString()).apply()
        }

    /**
     * Key "lName" is distinct from "lastName" used by userLastName, and reg_mname uses "mName"
     * apart from userMiddleName's "middleName".
     */
    var reg_lname: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "lName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("lName", field).apply()
        }

    var reg_mname: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "mName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("mName", field).apply()
        }

    var reg_weight: Double = 0.0
        get() = preferences.getString("regWeight", "0.0").also { field = it!!.toDouble() }!!.toDouble()
        set(value) {
            field = value
            preferences.edit().putString("regWeight", field.toString()).apply()
        }

    var relationship: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "relationship",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("relationship", field).apply()
        }

    var reportModifiedDate: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "reportModifiedDate",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("reportModifiedDate", field).apply()
        }

    /**
     * The type is nullable but the getter never yields null, and a null assignment is ignored; it
     * shares its key with isCovidOverLayVerified.
     */
    var savedCovid: Boolean?
        get() = preferences.getBoolean("covidOverlayVerified", false)
        set(language) {
            if (language != null) {
                preferences.edit().putBoolean("covidOverlayVerified", language).apply()
            }
        }

    /**
     * Assigning null calls putString with null, which SharedPreferences treats as removing the
     * key, so the next get returns the "" default.
     */
    var savedLanguage: String?
        get() = preferences.getString("language", "")
        set(language) {
            preferences.edit().putString("language", language).apply()
        }

    var savedLocale: String
        get() = preferences.getString("locale", "")!!
        set(language) {
            preferences.edit().putString("locale", language).apply()
        }


    /**
     * Like savedCovid, it is never null on read and shares "mapOverlayVerified" with
     * isMapOverLayVerified; writes go through setSavedMap.
     */
    val savedMAp: Boolean?
        get() = preferences.getBoolean("mapOverlayVerified", false)

    /**
     * A null argument is ignored and the stored flag keeps its value.
     */
    fun setSavedMap(language: Boolean?) {
        if (language != null) {
            preferences.edit().putBoolean("mapOverlayVerified", language).apply()
        }
    }

    var selectedDoctorId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "selectedDoctorId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("selectedDoctorId", field).apply()
        }

    var selectedDoctorName: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "selectedDoctorName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("selectedDoctorName", field).apply()
        }




    var splash: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("splash", "")
            .also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("splash", field).apply()
        }

    var userInstituteName: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("userInstituteName", "").also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("userInstituteName", field).apply()
        }

    // Shares the "userId" preference key with userId
    var userKushalamId: String = ""
        get() {
            // Rereads "userId" on every get, so it sees writes made through userId immediately.
            field = preferences.getString("userId", "")!!
            return field
        }
        set(value) {
            field = value
            preferences.edit().putString("userId", field).apply()
        }

    /**
     * Uses the "dob" key, separate from the "dobActual" key behind dob.
     */
    var userDOB: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "dob",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("dob", field).apply()
        }

    var userEmailid: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "emailId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("emailId", field).apply()
        }

    /**
     * Writes the same "userId" key as userKushalamId, which rereads it on each get.
     */
    var userId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString("userId", "")
            .also { field = it!! }!! else field
        set(value) {
            // Setting the field here is what refreshes userId's in-memory copy; because its getter
            // serves that copy once it is non-empty, a write made through userKushalamId reaches
            // storage but not this property on the same instance.
            field = value
            preferences.edit().putString("userId", field).apply()
        }

    var userFirstName: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "firstName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("firstName", field).apply()
        }

    var userGender: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "gender",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("gender", field).apply()
        }

    var userInstituteId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "userInstituteId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("userInstituteId", field).apply()
        }

    var userLastName: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "lastName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("lastName", field).apply()
        }

    var userMiddleName: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "middleName",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("middleName", field).apply()
        }

    var userPartyId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "userPartyId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("userPartyId", field).apply()
        }

    var userProfilePicPath: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "userProfilePic",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("userProfilePic", field).apply()
        }

    var videoID: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "videoId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("videoId", field).apply()
        }

    /**
     * No backing field; returns 0 until a value is written, and zoomOut works the same way.
     */
    var zoomIn: Int
        get() = preferences.getInt("zoomIn", 0)
        set(zoomIn) {
            preferences.edit().putInt("zoomIn", zoomIn).apply()
        }

    var zoomOut: Int
        get() = preferences.getInt("zoomOut", 0)
        set(zoomOut) {
            preferences.edit().putInt("zoomOut", zoomOut).apply()
        }

    /**
     * Same cache-while-empty rule as the other string properties; setting it to "" makes each
     * later get read storage.
     */
    var lastSeenContentId: String = ""
        get() = if (TextUtils.isEmpty(field)) preferences.getString(
            "lastSeenContentId",
            ""
        ).also { field = it!! }!! else field
        set(value) {
            field = value
            preferences.edit().putString("lastSeenContentId", field).apply()
        }
}
