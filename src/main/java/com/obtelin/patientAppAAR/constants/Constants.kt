/*
 * Holds app-wide settings in one singleton: fixed keys for shared preferences, table names, server
 * response and consultation codes, plus mutable globals such as the current appointment, hazard
 * report and last coordinates that any caller can read and overwrite. Helper functions store
 * string lists as JSON in the default shared preferences, turn coordinates into country and state
 * names through the Geocoder, prepare a folder on external storage, and query connectivity and
 * running services. The list helpers reach a context through App.appComponent, so they work only
 * once that component is set up; the other helpers take a context from the caller.
 */
package com.obtelin.patientAppAAR.constants

import android.app.ActivityManager
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard

import java.io.File
import java.io.Serializable
import java.util.Locale

object Constants {

    const val IP_ADDRESS = "192.168.1.50"
    const val TYPE = "2"
    const val OS = "Android"
    const val DISPLAY = ""
    /**
     * Read from Build when Constants is first used, so these hold the running device's model, API
     * level and OS release. They cannot be const because Build values are known only at run time.
     */
    val MODEL = Build.MODEL
    val SDK_VERSION = Build.VERSION.SDK_INT
    const val APP_VERSION = "1.3.3"
    val OS_VERSION = Build.VERSION.RELEASE
    /**
     * Nullable global that any caller may set or clear, so readers must handle null.
     */
    var doctorId:String? = null
    /**
     * Reading this before some caller assigns a value throws UninitializedPropertyAccessException
     * rather than returning null.
     */
    lateinit var apptId:String

    /**
     * Equals the system broadcast action for an incoming SMS, so it can be used to filter received
     * intents.
     */
    const val ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED"
    const val STATE = "state"
    const val INSTITUTE_NAME = "instituteName"
    const val INSTITUTE_ID = "instituteId"

    // user instituteLogo URL
    const val INSTITUTE_LOGO_URL = "instituteLogoUrl"
    const val PROFILE_PIC_URL = "profilePic"
    const val FIRST_TIME_HOME_SCREEN = "firstTimeHomeScreen"

    // Sync keys
    object SynkKeys {

        const val HOME_CONTENT = "sync_home_content"
    }


    //Add all the URL's here
    object AppUrl {
        /** Where the stand-alone registration reads its config and privacy terms; a local server can be set here. */
        var REGISTRATION_CONFIG_URL: String = "https://mdm.health-vendor.example/control/"
        const val TEST_API_URL = "https://testserver.clinicapp.example:8443/control/"
        const val PRODUCTION_API_URL = "https://mdm.clinicapp.example/control/"
        const val ADK = "https://tc.clinicapp.example/control/"
        const val OTHER = "https://tc.clinicapp.example/control/"
        const val SANJEEVANI = "https://partner.clinicapp.example:8443/control/"
        const val AAMC = "https://clinicapp.example/control/"
        /**
         * Mutable, so the API base can be switched at run time to one of the constants above;
         * until then it holds the local default.
         */
        var API_BASE_URL: String = "https://192.168.1.57:8443/control/" //Local
        /** Where the library module reads its config data; a local server can be set here. */
        var CONFIG_URL: String = PRODUCTION_API_URL
        /**
         * Compile-time true, so any branch that tests it is fixed when the code is compiled.
         */
        const val isPointToProduction = true
    }

    //App Database
    object AppDatabase {
        const val DB_NAME = "obtelin_db"
    }

    object AppPermissions {
        /**
         * Manifest.permission values are compile-time strings, which lets these be const and
         * passed straight to permission requests.
         */
        const val CAMERA = android.Manifest.permission.CAMERA
        const val ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION
        const val ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION
        const val WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val READ_SMS = android.Manifest.permission.READ_SMS
        const val RECEIVE_SMS = android.Manifest.permission.RECEIVE_SMS
        const val RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO
    }

    /**
     * Android requires the authority used to build a content URI to equal the authority the
     * FileProvider declares in the manifest.
     */
    object FileProvider {
        //Change this based on package name of the app
        const val AUTHORITY = "com.obtelin.patientAppAAR.provider"
    }

    // Shared preference keys
    object AppSharedPreferences {
        /**
         * These are keys only. Renaming one strands any value already stored under the old name.
         */
        const val MOBILE_NUMBER = "mobileNumber"
        const val ADDRESS = "address"
        const val FIRST_NAME = "firstName"
        const val MIDDLE_NAME = "middleName"
        const val LAST_NAME = "lastName"
        const val COUNTRY_CODE = "countryCode"
        const val PASSWORD = "password"
        const val IS_USER_REGISTERED = "isUserRegistered"
        const val IS_USER_VERIFIED = "isUserVerified"
        const val IS_USER_MODIFIED = "isUserModified"
        const val IS_VERSION_UPDATED = "isVersionUpdated"
        const val EMAIL_ID = "emailId"
        const val GENDER = "gender"
        const val REPORT_VERIFIED = "reportVerified"
        const val CURRENTSTATE = "currentstate"
        const val CURRENTCOUNTRY = "currentcountry"
        const val CUR_LAT = "currentLat"
        const val CUR_LNG = "currentLng"
        const val DOB = "dob"
        const val DOB_ACTUAL = "dobActual"
        const val USER_ID = "userId"
        /**
         * Holds the same string as USER_ID, so both names read and write a single entry.
         */
        const val USER_KUSHALAM_ID = "userId"
        const val USER_PARTY_ID = "userPartyId"
        const val USER_INSTITUTE_ID = "userInstituteId"
        const val USER_INSTITUTE_NAME = "userInstituteName"
        const val USER_STATE = "userState"
        const val INSTITUTE_CODE = "instituteCode"
        const val ONE_TIME_LANGUAGE = "oneTimeLanguage"
        const val LANGUAGE = "language"
        const val IMAGE_URL = "imageUrl"

        //Registeration Keys
        const val REG_FIRST_NAME = "regFirstName"
        const val REG_MNAME = "mName"
        const val REG_LNAME = "lName"
        const val REG_EMAILID = "regEmailId"
        const val REG_GENDER = "regGender"
        const val REG_HEIGHT = "regHeight"
        const val REG_WEIGHT = "regWeight"
        const val REG_ADD = "regAddress"
        const val USER_PROFILE_PIC = "userProfilePic"

        // Video preferences
        const val SELECTED_DOCTOR_ID = "selectedDoctorId"
        const val SELECTED_DOCTOR_NAME = "selectedDoctorName"
        const val LOCAL_ID = "localId"
        const val LAT = "lat"
        const val LNG = "lng"
        const val FCMTOKEN = "fcmtoken"
        const val GPS_ADDRESS = "gps_address"
        const val GPS_CITY = "gps_city"
        const val GPS_COUNTRY_CODE = "gps_country"

        const val CURRENT_CONSULT_PATIENTID = "currentConsultPatId"
        const val CURRENT_CONSULT_STATUS = "currentConsultStatus"
        const val CURRENT_CONSULT_APPTID = "currentConsultApptId"
        const val POLLING_PROCESS = "pollingProcess"
        const val RELATIONSHIP = "relationship"

        const val IS_POLICY_ACCEPTED = "isPolicyAccepted"

        const val COVID_OVERLAY_VERIFIED = "covidOverlayVerified"
        const val MAP_OVERLAY_VERIFIED = "mapOverlayVerified"
        const val LOCATION_GATHERED_TIME = "location_gathered_time"
        const val LOCATION_TRACKING_ENABLED = "gps_data_verified"
        /**
         * Same string as LOCATION_TRACKING_ENABLED above, so both names address one stored value.
         */
        const val GPS_DATA_VERIFIED = "gps_data_verified"
        const val GPS_DATA_GATHER = "getuserLocations"
        const val GPS_DATA_PUSHING = "pushuserLocations"
        const val BASEPACKAGENAME = "basePackageName"
        const val CONSULTIDS = "consultids"
        const val FAMILYID = "familyId"

        const val APPURL = "appUrl"
        const val SPLASH = "splash"
        const val LOGO_POSITION = "logoPosition"

        // Home Content
        const val VIDEOID = "videoId"
        const val ZOOM_IN = "zoomIn"
        const val ZOOM_OUT = "zoomOut"
        const val MIDDLETEXT_NAME = "middletextname"
        const val LAST_CONTENT_ID = "lastSeenContentId"
        // Data Update Process
        const val MASTER_DATA_LAST_UPDATED_DATE = "masterDataLastUpdatedDate"
        const val POLLING_LAST_UPDATED_DATE = "pollingLastUpdatedDate"
        const val REPORT_MODIFIED_DATE = "reportModifiedDate"
        const val CONFIG_DATA_LAST_UPDATED_DATE = "configDataLastUpdatedDate"
        const val CONFIG_FILE_EACH_DAY_CHECK = "configFileEachDayCheck"
    }

    // Response Codes
    object Response {
        /**
         * Codes are strings, so compare them as text: "200" equals SUCCESS, but the number 200
         * does not.
         */
        const val SUCCESS = "200"
        const val USER_NOT_FOUND = "203"
        const val MOBILE_NO_NOT_FOUND = "205"
        const val JSON_FORMAT_EXCEPTION = "400"
    }

    //Registration Keys
    object UserRegistration {
        const val MOBILE_NUMBER = "mobileNumber"
        const val OPEN_FIRST_TIME = "openFirstTime"
        const val IS_REGISTERED_USER = "isRegisteredUser"

        object Server {
            const val KEY = "serverKey"
            const val KEY_RC = "rc"
            const val KEY_PC = "pc"
            const val KEY_AAMC = "aamc"
        }
    }

    //Other Keys
    object Clinic {
        /**
         * Table names are referenced by string, and a typo at a call site is not caught at compile
         * time, so callers should use these constants.
         */
        const val TABLE_NAME = "clinic"
    }

    object Consultation {
        const val TABLE_NAME = "consultation"
    }

    object HomeContent {
        const val TABLE_NAME = "home_content"
    }

    object Profile {
        /**
         * These are display labels, not preference keys. They differ from the AppSharedPreferences
         * keys, for example "EmailId" here versus "emailId" there.
         */
        const val AGE = "Age"
        const val GENDER = "Gender"
        const val NAME = "Name"
        const val ADDRESS = "Address"
        const val EMAIL_ID = "EmailId"
        const val DOB = "DOB"
        const val MOBILE_NUMBER = "Mobile Number"
    }

    object User {
        const val TABLE_NAME = "user"
    }

    /**
     * Like apptId, this must be assigned before it is first read, or access throws.
     */
    lateinit var HAZARD_DATA: ReportHazard

    object Latitude {
        /**
         * Starts at 0.0, so a read before any fix is stored gives the point 0.0, 0.0 rather than
         * an error.
         */
        var lat: Double = 0.0
    }

    object Longitude {
        var lng: Double = 0.0
    }

    // Sharing Array between two files
    fun saveArrayList(list: List<String>?, key: String?) {
        // Gson turns the list into a JSON array string, for example ["a","b"], and a null list
        // becomes the text null. apply() writes to disk asynchronously but updates the in-memory
        // copy at once, so a following getArrayList in this process sees the new value.
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context())
        val editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    /**
     * Reads back what saveArrayList stored under the same key. The anonymous TypeToken subclass
     * keeps the List<String> type that erasure would drop, so Gson builds a list of strings. Gson
     * throws if the stored text is not valid JSON for that type.
     */
    fun getArrayList(key: String?): List<String>? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context())
        val gson = Gson()
        val json = prefs.getString(key, "")
        return gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
    }

    /**
     * Removes the entry, so a later getArrayList finds nothing stored under this key.
     */
    fun clearArrayList(key: String?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context())
        prefs.edit().remove(key).apply()
    }

    /**
     * Asks the Geocoder for at most one address at the coordinates and returns its country name in
     * English. Every failure lands in the catch and returns the fixed text "India": no geocoder
     * service, an I/O error, an empty result (index 0 fails), or a null country name (the !!
     * throws).
     */
    fun getCountry(context: Context?, lat: Double, lng: Double): String? {
        val gcd = Geocoder(context, Locale.ENGLISH)
        var addresses: List<Address?>? = null
        return try {
            addresses = gcd.getFromLocation(lat, lng, 1)

            addresses!![0]!!.countryName!!
        } catch (e: Exception) {
            e.printStackTrace()
            "India"
        }
    }

    /**
     * Returns the adminArea of the first address, in English; an address with adminArea "Kerala"
     * gives "Kerala". A null adminArea keeps the preset "Maharashtra". Any exception, including an
     * empty address list, returns the same text from the catch.
     */
    fun getState(context: Context?, lat:Double, lng:Double): String? {
        val gcd = Geocoder(context, Locale.ENGLISH)
        var addresses: List<Address?>? = null
        var state: String? = "Maharashtra"
        return try {
            addresses = gcd.getFromLocation(lat, lng, 1)

            if (addresses!![0]?.adminArea != null)
                state = addresses!![0]?.adminArea;
            getCountry(context, lat, lng);
            state
        } catch (e: Exception) {
            e.printStackTrace()
            "Maharashtra"
        }
    }

    /**
     * Builds ObteLin/Document under the external storage root. mkdir creates only one level, so
     * the parent must be made first. Its result is ignored, so the File is returned whether the
     * folder already existed or was just created.
     */
    fun checkDir(): File? {
        val speechText = File(
            Environment.getExternalStorageDirectory().toString()
                    + "/" + "ObteLin"
        )
        speechText.mkdir()
        val file = File(speechText, "Document")
        file.mkdir()
        return file
    }

    /**
     * Returns false when there is no active network or it is not connected; otherwise it returns
     * true.
     */
    fun haveInternet(context: Context): Boolean {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo
        return if (info == null || !info.isConnected) {
            false
        } else {
            // roaming does not count as offline
            info.isRoaming
            true
        }
    }

    fun isMyServiceRunning(
        serviceClass: Class<*>,
        mContext: Context
    ): Boolean {
        val manager =
            mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Walks the running services that the ActivityManager reports, with Int.MAX_VALUE as the
        // cap on how many it returns. Matching is by fully qualified class name, so a different
        // class with the same simple name does not match.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Serializable, so an instance can be put in a Bundle or Intent extra. The explicit
     * getrId/setrId exist alongside the accessors Kotlin generates for rId.
     */
    class SvrResp : Serializable {
        var rId: Int = 0
        var msg: String? = null

        fun getrId(): Int {
            return rId
        }

        fun setrId(rId: Int) {
            this.rId = rId
        }

        companion object {
            /**
             * Error categories run from 0 to 3. errorOK is 0, so a new SvrResp, whose rId starts
             * at 0, already equals it in value.
             */
            val errorOK = 0
            val errorInternal = 1
            val errorUser = 2
            val errorWarning = 3
        }
    }

    class ConsultCode{
        /**
         * A named companion, so codes read as ConsultCode.Success or
         * ConsultCode.ConsultStatusCode.Success. Values are four-digit strings, not numbers. They
         * are var, so any caller can change them for the whole process.
         */
        companion object ConsultStatusCode{
            var Success = "0000"
            var Waiting = "0001"
            var failed_Doctor_Not_Available = "0002"
            var Success_ANM_Not_Available = "0010"
            var Postponed = "0012"
            var Video_Consult_InProcess = "0013"
            var failed_internet_Not_Available = "0003"
            var failed_doctor_cancelled = "0004"
            var failed_power_outage = "0006"
            /**
             * Process-wide mutable slot that stays null until a caller stores a URL.
             */
            var jitsiVideoUrl: String? = null
            var failed_audio_video_issue = "0008"
            var failed_patient_not_available = "0011"
            /**
             * Separate from Constants.doctorId, so setting one leaves the other unchanged.
             */
            var doctor_id: String? = null

        }
    }


    object Documents {
        object Type {
            const val FULL: String = "full"
            const val CROP: String = "crop"
        }
    }
}
