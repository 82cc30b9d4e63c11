/*
 * Runs the entry screen a host app launches with a JSON patient profile in the "obtelinDto" extra,
 * turning that profile into a session before opening the home screen. onCreate builds the app-wide
 * dependency graph, injects the view model factory, resets stale consult-polling state and, once
 * all five permissions are held, starts a chain of network steps: config data, initial data,
 * profile verification, profile update, master data, then home. Each step starts from the success
 * branch of the previous step's LiveData observer, and all steps share the preferences held by
 * App.appComponent. Permission grants re-enter the chain through getLastLocation.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.ice.restring.Restring
import com.ice.restring.RestringConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.MyReceiver
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.networking.dataSynk.SynkManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.ObtelinDTO
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.AppSignatureHelper
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Keeps per-launch state in fields so that the asynchronous callbacks can fill values that later
 * steps read: the parsed profile, the geocoded address parts and the request model.
 */
class Obtelin : AppCompatActivity() {

    /**
     * Set only when the user leaves for app settings from the never-ask-again dialog. onResume
     * checks and clears it, so permissions are re-examined once per return from settings.
     */
    private var manualPermissionEntry = false
    /**
     * Parsed from the "obtelinDto" extra. It is null when the JSON is null, and the validation
     * checks reject that case.
     */
    private var obtelinModel: ObtelinDTO? = null
    /**
     * Filled by getInitialData from the first app signature and copied into the initial data
     * request.
     */
    private var messageKey: String = ""
    private var initialDataRequestModel: OtpRequestModel? = null
    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
         */
        const val PERMISSION_REQUEST_CODE = 200
    }
    /**
     * These reverse-geocoding results start as empty strings and are only replaced by non-null
     * values. When geocoding fails or finds nothing, the request model therefore gets "" and not
     * the text "null".
     */
    private var geoaddress: String? = ""
    private var geocity: String? = ""
    private var geostate: String? = ""
    private var geodistrict: String? = ""
    /**
     * Created in init and recreated after each grant and in requestNewLocationData.
     * getLastLocation needs it to be set.
     */
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Must list the same five permissions as the array in requestPermission. onCreate and onResume
     * only continue the flow when all of these are held, so changing one list without the other
     * changes when the chain starts.
     */
    private fun checkAllPermissionsGranted(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
            true else false
    }
    /**
     * Checks only the two location permissions, which is all getLastLocation needs before reading
     * the fused location.
     */
    private fun checkPermissions(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }
    /**
     * The dialog cannot be cancelled, so the settings button is the only way out. That button
     * raises manualPermissionEntry before leaving, so onResume re-checks the permissions when the
     * user comes back.
     */
    private fun displayNeverAskAgainDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage("Please Enable All Permissions to Use Our Application \n       \n       To Enable Permissions \n       Select Permissions -> Enable permission")
        dialogBuilder.setCancelable(false)
        dialogBuilder.setPositiveButton("Permit Manually") { dialog, which ->
            manualPermissionEntry = true
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The "package" URI points the settings intent at this app's own details page.
            val uri: Uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        dialogBuilder.show()
    }
    /**
     * Third step, run when config data succeeds. It builds the request from stored preferences
     * plus a reverse geocode of the stored coordinates, sends it, and then attaches the observer
     * that moves on to profile verification.
     */
    private fun getInitialData() {

        val appSignature = AppSignatureHelper(this)
        // Takes the first signature, so an empty list from AppSignatureHelper would throw here.
        messageKey = appSignature.appSignatures[0]


        var addresses: MutableList<Address>? = null
        // Geocodes the coordinates already stored in preferences and asks for at most one result.
        // An IOException, for example when no geocoder backend is reachable, is dropped without
        // output, and the geo fields keep their earlier values.
        try {
            val geocoder: Geocoder = Geocoder(this, Locale.ENGLISH)
            addresses = geocoder.getFromLocation(
                App.appComponent.sharedPreferences().lat,
                App.appComponent.sharedPreferences().lng,
                1
            )
            if (addresses != null && !addresses.isEmpty()) {
                if (addresses[0].getAddressLine(0) != null) {
                    geoaddress = addresses[0].getAddressLine(0)
                    App.appComponent.sharedPreferences().storedLocationAddress = geoaddress!!
                }
                if (addresses[0].locality != null) {
                    geocity = addresses[0].locality
                    App.appComponent.sharedPreferences().storedLocationCity = geocity!!
                }
                if (addresses[0].adminArea != null) {
                    geostate = addresses[0].adminArea
                }
                if (addresses[0].subAdminArea != null) {
                    geodistrict = addresses[0].subAdminArea
                }
            }
        } catch (e: IOException) {
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // All twelve constructor arguments start empty. Only the fields set in the apply block get
        // real values; the rest are sent as empty strings.
        initialDataRequestModel = OtpRequestModel(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
        initialDataRequestModel?.apply {
            mobileNumber = App.appComponent.sharedPreferences().mobileNumber
            serverKey = "aamc"
            instId = App.appComponent.sharedPreferences().userInstituteId
            this.messageKey = this@Obtelin.messageKey
            fcmId = App.appComponent.sharedPreferences().fcmToken
            // The country code is fixed here and matches the "+91-" prefix that is put on the
            // stored mobile number when the profile is saved.
            countryCode = "91"
            // Coordinates are sent as the Double's string form; for example, 18.52 is sent as
            // "18.52".
            latitude = App.appComponent.sharedPreferences().lat.toString()
            longitude = App.appComponent.sharedPreferences().lng.toString()
            city = geocity.toString()
            address = geoaddress.toString()
            district = geodistrict.toString()
            state = geostate.toString()
        }
        // The model was assigned just above, so the !! cannot fail. The observer is attached after
        // the request is issued, and LiveData hands its latest value to a new active observer, so
        // a result that arrives first is still delivered.
        viewModel.getData(initialDataRequestModel!!)

        // Initial Data Request
        initiateInitialRequestDataListener()
    }

    /**
     * Continues the flow after permissions are granted. Without location permission it asks again;
     * with location turned off it opens location settings. Otherwise it reads the last known
     * location, stores it, derives state and country, validates the profile extra and starts the
     * config data request.
     */
    @SuppressLint("MissingPermission", "SimpleDateFormat")
    private fun getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The completion listener is bound to this activity and runs on the main thread.
                // task.result is null when the device holds no cached location.
                mFusedLocationClient?.lastLocation?.addOnCompleteListener(this,
                    OnCompleteListener { task ->
                        var location: Location? = task.result
                        if (location == null) {
                            // The fresh location asked for here is delivered to mLocationCallback,
                            // so the profile and config steps are not started from this branch.
                            requestNewLocationData()
                        } else {

                                // The device location only overwrites the stored coordinates while
                                // no institute id is stored. Once an id exists, the earlier
                                // coordinates are kept.
                                if (App.appComponent.sharedPreferences().userInstituteId.isEmpty()) {
                                    App.appComponent.sharedPreferences().lat = location.latitude
                                    App.appComponent.sharedPreferences().lng = location.longitude
                                }
                                // Everything below, including the config request, is skipped when
                                // either stored coordinate is exactly 0.0. For example, lat 18.5
                                // with lng 0.0 ends the callback without any message.
                                if (App.appComponent.sharedPreferences().lat != 0.0 && App.appComponent.sharedPreferences().lng != 0.0) {
                                    // State and country are stored only when their lookups return
                                    // non-null. A failed lookup keeps the previous currentState or
                                    // currentCountry.
                                    val getStates = Constants.getState(
                                        this,
                                        App.appComponent.sharedPreferences().lat,
                                        App.appComponent.sharedPreferences().lng
                                    )
                                    if (getStates != null) {
                                        App.appComponent.sharedPreferences().currentState = getStates
                                    }
                                    val getCountry = Constants.getCountry(
                                        this,
                                        App.appComponent.sharedPreferences().lat,
                                        App.appComponent.sharedPreferences().lng
                                    )
                                    if (getCountry != null) {
                                        App.appComponent.sharedPreferences().currentCountry = getCountry
                                    }
                                    val gson = Gson()
                                    // The profile is parsed again from the launching intent
                                    // because this path is reached from permission callbacks and
                                    // not from the parse in onCreate.
                                    val json: String? = this.intent.getStringExtra("obtelinDto")
                                    obtelinModel = gson.fromJson<ObtelinDTO>(json, ObtelinDTO::class.java)
                                    // Seven fields must be non-empty: institute code, mobile
                                    // number, name, FCM token, base package name, age and gender.
                                    // Address, coordinates and language are optional. The same
                                    // check appears in onCreate, and both copies must change
                                    // together.
                                    if (obtelinModel != null && !obtelinModel?.instituteCode.isNullOrEmpty() && !obtelinModel?.mobileNumber.isNullOrEmpty() && !obtelinModel?.name.isNullOrEmpty() && !obtelinModel?.fcmToken.isNullOrEmpty()  && !obtelinModel?.basePackageName.isNullOrEmpty()  && !obtelinModel?.age.isNullOrEmpty() && !obtelinModel?.gender.isNullOrEmpty()
                                    ) {
                                        // The number is stored with a prefix, so "12345" is saved
                                        // as "+91-12345".
                                        App.appComponent.sharedPreferences().mobileNumber = "+91-" + (obtelinModel?.mobileNumber ?: "")
                                        // The !! on gender and name cannot fail, because the check
                                        // above already rejected null and empty values.
                                        App.appComponent.sharedPreferences().reg_gender = obtelinModel?.gender!!
                                        App.appComponent.sharedPreferences().reg_first_name = obtelinModel?.name!!
                                        App.appComponent.sharedPreferences().instituteCode = obtelinModel?.instituteCode ?: ""
                                        // dob receives the age field. updateProfileData later
                                        // turns it into a birth date by subtracting that many
                                        // years from today.
                                        App.appComponent.sharedPreferences().dob = obtelinModel?.age ?: ""
                                        App.appComponent.sharedPreferences().savedLanguage = obtelinModel!!.language
                                        if (!obtelinModel?.fcmToken.isNullOrEmpty()){
                                            App.appComponent.sharedPreferences().fcmToken = obtelinModel?.fcmToken ?: ""
                                        }
                                        App.appComponent.sharedPreferences().basePackageName = obtelinModel?.basePackageName ?: ""
                                        // A supplied address is used first. Otherwise the
                                        // profile's own coordinates, not the device location, are
                                        // reverse-geocoded, and only when both coordinates are
                                        // present and neither is 0.0.
                                        if (!obtelinModel?.address.isNullOrEmpty()) {
                                            App.appComponent.sharedPreferences().reg_add = obtelinModel!!.address!!
                                        } else {
                                            if (obtelinModel?.latitude != null && obtelinModel?.latitude != 0.0 && obtelinModel?.longitude != null && obtelinModel?.longitude != 0.0) {
                                                try {
                                                    val geocoder = Geocoder(this, Locale.ENGLISH)
                                                    val addresses: List<Address>? =
                                                        geocoder.getFromLocation(
                                                            obtelinModel?.latitude ?: 0.0,
                                                            obtelinModel?.longitude ?: 0.0,
                                                            1
                                                        )
                                                    // Only the first address line is used. If geocoding
                                                    // fails or returns nothing, reg_add keeps whatever
                                                    // it held before.
                                                    if (addresses != null && !addresses.isEmpty() && addresses[0].getAddressLine(0) != null) {
                                                        geoaddress = addresses[0].getAddressLine(0)
                                                        App.appComponent.sharedPreferences().reg_add = geoaddress!!
                                                    }
                                                } catch (e: IOException) {
                                                } catch (e: IllegalArgumentException) {
                                                    e.printStackTrace()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        // Maps the language name without regard to case: "English"
                                        // or "english" gives "en", "Marathi" gives "mr", and any
                                        // other name, including an empty one, falls back to "en".
                                        App.appComponent.sharedPreferences().savedLocale =
                                            if (App.appComponent.sharedPreferences().savedLanguage.equals(
                                                    "English",
                                                    true
                                                )
                                            ) "en" else if (App.appComponent.sharedPreferences().savedLanguage.equals(
                                                    "Marathi",
                                                    true
                                                )
                                            ) "mr" else "en"
                                        progresstext.visibility = View.VISIBLE
                                        splashProgress.visibility = View.VISIBLE
                                        progresstext.text = resources.getString(R.string.map_ready)

                                        // Config Data Request
                                        viewModel.getConfigData()
                                        // Config data is requested first, and its observer runs
                                        // getInitialData on success.
                                        initiateConfigDataDataListener()
                                    }else{
                                        // Shown when a required profile field is missing. The
                                        // chain stops here.
                                        Toast.makeText(this, "Basic Information is missing..Please try after some time", Toast.LENGTH_LONG).show()
                                    }
                                }
                            }

                    })
            } else {
                // Opening location settings does not set manualPermissionEntry, so onResume does
                // not restart the flow when the user comes back from that screen.
                Toast.makeText(
                    this,
                    "Turn on location", Toast.LENGTH_LONG
                ).show()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        } else {
            // Asks for all five permissions, even though only location was checked.
            // onRequestPermissionsResult continues from there.
            requestPermission()
        }
    }
    /**
     * Must run after setContentView because it looks up views in the inflated layout. The progress
     * views start hidden, and the callers show them as each step begins.
     */
    private fun init() {
        splashProgress = findViewById(R.id.splash_progress)
        progresstext = findViewById(R.id.progresstext)
        progresstext.visibility = View.GONE
        splashProgress.visibility = View.GONE
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }
    /**
     * Sets up the app-wide objects this screen depends on, and the order matters. initDI reads
     * App.mContext, which is set just before it, and initSyncManager and Restring read the
     * component that initDI builds.
     */
    private fun initApp() {

        App.mContext = this.applicationContext
        // Initialized Dependency Injection Component
        initDI()
        // Stetho
        initStetho()
        // Initialized Sync Manager
        initSyncManager()
        // Restring
        Restring.init(App.appComponent.context(), RestringConfig.Builder().persist(false).build())
        // the host's Application never runs App.onCreate, so the event logger is set up here too
        App.appLogger.initialise(FirebaseAnalytics.getInstance(this))
        if (MyReceiver.registeredReceiver == null) {
            val firstReceiver = MyReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("Obtelin")
            // A MyReceiver for the "Obtelin" action is registered on the application context once
            // per process, so it stays registered after this activity ends.
            this.applicationContext.registerReceiver(firstReceiver, intentFilter)
            MyReceiver.registeredReceiver = firstReceiver
        }
    }
    private fun initDI() {
        // Replaces App.appComponent with a new graph each time. App.mContext must already be set,
        // or the !! throws.
        App.appComponent = DaggerAppComponent.builder().appModule(AppModule(App.mContext!!)).build()
    }
    private fun initStetho() {
    }
    private fun initSyncManager() = SynkManager.init(App.appComponent.sharedPreferences())
    /**
     * Fetches the Firebase instance token asynchronously and stores it as fcmToken. If the task
     * fails, the stored token is left unchanged.
     */
    private fun initializeFcm() {
        FirebaseApp.initializeApp(applicationContext)
        val firebaseInstance = FirebaseInstanceId.getInstance()
        firebaseInstance.instanceId.addOnCompleteListener(OnCompleteListener<InstanceIdResult> { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            val newToken = task.result!!.token
            App.appComponent.sharedPreferences().fcmToken = newToken
        })
    }
    private lateinit var splashProgress: ProgressBar
    private lateinit var progresstext: TextView
    /**
     * Resolved lazily, on first use by the inject call in onCreate.
     */
    private val component: LibraryComponent by lazy { LibraryComponentManager.libraryComponent() }
    /**
     * Must be injected before viewModel is first read, because the lazy lookup below passes it to
     * ViewModelProviders. onCreate calls component.inject before any view model use.
     */
    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory
    /**
     * Created on first access and scoped to this activity, so every listener observes the same
     * LiveData instances.
     */
    private val viewModel: LibraryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
    }
    @SuppressLint("SimpleDateFormat")
    private fun initiateConfigDataDataListener() {
        viewModel.configDataOutCome.observe(
            this,
            Observer { outcome ->
                when (outcome) {
                    is Outcome.Progress -> {

                    }
                    is Outcome.Success -> {
                        // Initial Data Request
                        getInitialData()
                    }
                    is Outcome.Failure ->   Snackbar.make(
                        findViewById<RelativeLayout>(R.id.splashRootView), getString(R.string.error_splash),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        )


    }
    private fun initiateInitialRequestDataListener() {
        // The guard keeps a single observer attached even when getInitialData runs more than once.
        if (!viewModel.initialRequestOutcome.hasActiveObservers()) {
            viewModel.initialRequestOutcome.observe(
                this,
                Observer { outcome ->
                    when (outcome) {
                        is Outcome.Progress -> { }
                        is Outcome.Success -> {
                            // Only the "200" code moves on to profile verification. "203", "400",
                            // "205" and any other code end the chain without a message.
                            when (outcome.data.response?.errorCode) {
                                Constants.Response.SUCCESS -> {
                                    verifyProfileData()
                                }
                                Constants.Response.USER_NOT_FOUND -> {

                                }
                                Constants.Response.JSON_FORMAT_EXCEPTION -> {

                                }
                                Constants.Response.MOBILE_NO_NOT_FOUND -> {


                                }
                            }

                        }
                        is Outcome.Failure -> Snackbar.make(
                            findViewById<RelativeLayout>(R.id.splashRootView), "Error! Try after some time",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                })
        }

    }

    /**
     * Final step: when master data succeeds, it hides progress, opens HomeActivityNewLibraryModule
     * and finishes this activity, so Back does not return to the splash screen.
     */
    private fun initiateMasterDataListener() {
        viewModel.masterDataOutCome.observe(
            this,
            Observer { outcome ->
                when (outcome) {
                    is Outcome.Progress -> {

                    }
                    is Outcome.Success -> {
                        progresstext.visibility = View.GONE
                        splashProgress.visibility = View.GONE
                        val intent = Intent(
                            this,
                            HomeActivityNewLibraryModule::class.java
                        )
                        startActivity(intent)
                        finish()
                    }
                    is Outcome.Failure ->   Snackbar.make(
                        findViewById<RelativeLayout>(R.id.splashRootView), "Error! Try after some time",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }
    /**
     * True when either the GPS or the network provider is on; either one is enough for
     * getLastLocation to go on.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager
            .isProviderEnabled(
                LocationManager.GPS_PROVIDER
            ) || locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
    @SuppressLint("MissingPermission")
    private fun requestNewLocationData() {
        var mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest.interval = 0
        mLocationRequest.fastestInterval = 0
        mLocationRequest.numUpdates = 1
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest, mLocationCallback,
            Looper.myLooper()
        )
    }
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val mLastLocation: Location = locationResult.lastLocation
        }
    }
    /**
     * The order of this array sets each result's index in onRequestPermissionsResult: fine
     * location 0, coarse location 1, camera 2, storage 3, audio 4.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ),
            PERMISSION_REQUEST_CODE
        )
    }
    /**
     * Fourth step: sends the stored profile fields as a basic-details update. On success it marks
     * the user as modified and requests master data.
     */
    private fun updateProfileData() {
        // The birth date comes from the stored age when there is one. Age "30" gives today's day
        // and month with the year 30 earlier, and a non-numeric age is caught and sends an empty
        // date. With no age, the stored userDOB is used, or an empty string.
        val dobString = if (App.appComponent.sharedPreferences().dob != "") {
            try {
                val c = Calendar.getInstance()
                c.add(Calendar.YEAR, -Integer.parseInt(App.appComponent.sharedPreferences().dob))
                // With three y letters, SimpleDateFormat still prints the full four-digit year,
                // for example "07 Mar" followed by the year.
                val df = SimpleDateFormat("dd MMM yyy", Locale.US)
                df.format(c.time)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

        } else {
            if (App.appComponent.sharedPreferences().userDOB != ""){
                App.appComponent.sharedPreferences().userDOB
            } else {
                ""
            }
        }
        // Arguments are positional. Empty strings fill the slots this screen has no value for, and
        // height and weight are converted to Double here.
        val updateBasicDetailsReq = ProfileBasicDetailUpdateRequestModel(
            "", App.appComponent.sharedPreferences().userKushalamId,
            "", "", "",
            App.appComponent.sharedPreferences().reg_first_name,
            App.appComponent.sharedPreferences().reg_mname,
            App.appComponent.sharedPreferences().reg_lname,
            dobString, App.appComponent.sharedPreferences().reg_gender, "", "", "", "",
            App.appComponent.sharedPreferences().reg_email,
            App.appComponent.sharedPreferences().reg_add,
            App.appComponent.sharedPreferences().imageUrl, "", "",
            App.appComponent.sharedPreferences().reg_height.toDouble(),
            App.appComponent.sharedPreferences().reg_weight.toDouble()
        )

        viewModel.updateUserBasicDetails(updateBasicDetailsReq, false)
        viewModel.userBasicDetailUpdateOutCome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Progress -> {

                }
                is Outcome.Success -> {
                    // Setting isUserModified lets onCreate skip this update on later launches and
                    // go straight to master data.
                    App.appComponent.sharedPreferences().isUserModified = true
                    viewModel.getMasterData()
                    initiateMasterDataListener()
                }
                is Outcome.Failure -> Snackbar.make(
                    findViewById<RelativeLayout>(R.id.splashRootView), "Error! Try after some time",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        })
    }
    /**
     * Starts verification and attaches one observer. On success it sets isUserVerified, so later
     * launches skip config and initial data, and then continues with updateProfileData.
     */
    private fun verifyProfileData() {
        viewModel.verifyProfile()
        if (!viewModel.profileVerifyOutCome.hasActiveObservers()) {
            viewModel.profileVerifyOutCome.observe(this, Observer { outcome ->
                when (outcome) {
                    is Outcome.Progress -> {

                    }
                    is Outcome.Success -> {
                        App.appComponent.sharedPreferences().isUserVerified = true
                        updateProfileData()
                    }
                    is Outcome.Failure -> Snackbar.make(
                        findViewById<RelativeLayout>(R.id.splashRootView), "Error! Try after some time",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            })
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initApp must come before inject and before every preference read, because it builds
        // App.appComponent.
        initApp()
        component.inject(this)
        // setContentView must come before init, because init finds its views in this layout.
        setContentView(R.layout.activity_splash_screen)
        init()
        // Consult polling state is kept per calendar day. If the stored "yyyy-MM-dd" string
        // differs from today's, the current consult id, patient id, polling flag and status are
        // cleared; today's date is then recorded.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (!App.appComponent.sharedPreferences().pollingLastUpdatedDate.equals(simpleDateFormat.format(Date()))) {
            App.appComponent.sharedPreferences().currentConsultApptID = ""
            App.appComponent.sharedPreferences().currentConsultPatientID = ""
            App.appComponent.sharedPreferences().pollingProcess = false
            App.appComponent.sharedPreferences().currentConsultStatus = 0
        }

        App.appComponent.sharedPreferences().setPollingLastUpdatedDate(simpleDateFormat.format(Date()))

        // A consult id that survives the daily reset means a consult was started today, so polling
        // starts again.
        if (App.appComponent.sharedPreferences().currentConsultApptID != "") {
            App.appComponent.sharedPreferences().pollingProcess = true
            val pollingForVideoConsult = PollingForVideoConsult()
            pollingForVideoConsult.callAsynForVideoConsultUrl()
        }
        splashProgress.visibility = View.VISIBLE
        progresstext.visibility = View.VISIBLE
        progresstext.text = resources.getString(R.string.map_ready)


        // Without the "obtelinDto" extra, the only other case handled is "startConsult", which
        // goes straight to home. With neither extra, the splash screen stays as it is.
        if (this.intent.hasExtra("obtelinDto")) {
            // When permissions are missing, progress is hidden and the user is asked. The flow
            // then resumes from onRequestPermissionsResult through getLastLocation.
            if (!checkAllPermissionsGranted()) {
                splashProgress.visibility = View.GONE
                progresstext.visibility = View.GONE
                requestPermission()
            } else {
                // Unverified users run the whole chain starting from config data. Unlike
                // getLastLocation, this branch does not read the location first.
                if (!App.appComponent.sharedPreferences().isUserVerified) {
                    splashProgress.visibility = View.VISIBLE
                    progresstext.visibility = View.VISIBLE
                    progresstext.text = resources.getString(R.string.map_ready)
                    val gson = Gson()
                    val json: String? = this.intent.getStringExtra("obtelinDto")
                    obtelinModel = gson.fromJson<ObtelinDTO>(json, ObtelinDTO::class.java)
                    // Same required-field check and profile storing as in getLastLocation; keep
                    // the two in step.
                    if (obtelinModel != null && !obtelinModel?.instituteCode.isNullOrEmpty() && !obtelinModel?.mobileNumber.isNullOrEmpty() && !obtelinModel?.name.isNullOrEmpty() && !obtelinModel?.fcmToken.isNullOrEmpty()  && !obtelinModel?.basePackageName.isNullOrEmpty()  && !obtelinModel?.age.isNullOrEmpty() && !obtelinModel?.gender.isNullOrEmpty()) {
                        splashProgress.visibility = View.VISIBLE
                        progresstext.visibility = View.VISIBLE
                        progresstext.text = resources.getString(R.string.map_ready)
                        App.appComponent.sharedPreferences().mobileNumber = "+91-" + (obtelinModel?.mobileNumber ?: "")
                        App.appComponent.sharedPreferences().reg_gender = obtelinModel?.gender!!
                        App.appComponent.sharedPreferences().reg_first_name = obtelinModel?.name!!
                        App.appComponent.sharedPreferences().instituteCode = obtelinModel?.instituteCode ?: ""
                        App.appComponent.sharedPreferences().savedLanguage = obtelinModel!!.language
                        App.appComponent.sharedPreferences().dob = obtelinModel?.age ?: ""
                        if (!obtelinModel?.fcmToken.isNullOrEmpty()){
                            App.appComponent.sharedPreferences().fcmToken = obtelinModel?.fcmToken ?: ""
                        }
                        App.appComponent.sharedPreferences().basePackageName = obtelinModel?.basePackageName ?: ""
                        if (!obtelinModel?.address.isNullOrEmpty()) {
                            App.appComponent.sharedPreferences().reg_add = obtelinModel!!.address!!
                        } else {
                            if (obtelinModel?.latitude != null && obtelinModel?.latitude != 0.0 && obtelinModel?.longitude != null && obtelinModel?.longitude != 0.0) {
                                try {
                                    val geocoder = Geocoder(this, Locale.ENGLISH)
                                    val addresses: List<Address>? = geocoder.getFromLocation(
                                        obtelinModel?.latitude ?: 0.0,
                                        obtelinModel?.longitude ?: 0.0, 1
                                    )
                                    if (addresses != null && !addresses.isEmpty() && addresses[0].getAddressLine(
                                            0
                                        ) != null
                                    ) {
                                        geoaddress = addresses[0].getAddressLine(0)
                                        App.appComponent.sharedPreferences().reg_add = geoaddress!!
                                    }
                                } catch (e: IOException) {
                                } catch (e: IllegalArgumentException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        App.appComponent.sharedPreferences().savedLocale =
                            if (App.appComponent.sharedPreferences().savedLanguage.equals(
                                    "English",
                                    true
                                )
                            ) "en" else if (App.appComponent.sharedPreferences().savedLanguage.equals(
                                    "Marathi",
                                    true
                                )
                            ) "mr" else "en"
                        // Config Data Request
                        viewModel.getConfigData()
                        initiateConfigDataDataListener()
                    } else {
                        Toast.makeText(this, "Basic Information is missing..Please try after some time", Toast.LENGTH_LONG).show()
                    }

                } else {
                    // Verified users resume where the chain last stopped: the profile update if it
                    // has not yet succeeded, otherwise master data only.
                    if (!App.appComponent.sharedPreferences().isUserModified) {
                        splashProgress.visibility = View.VISIBLE
                        progresstext.visibility = View.VISIBLE
                        progresstext.text = resources.getString(R.string.map_ready)
                        updateProfileData()
                    } else {
                        splashProgress.visibility = View.VISIBLE
                        progresstext.visibility = View.VISIBLE
                        progresstext.text = resources.getString(R.string.map_ready)
                        viewModel.getMasterData()
                        initiateMasterDataListener()
                    }
                }

            }
        }else if (this.intent.hasExtra("startConsult")) {
            val intent = Intent(this, HomeActivityNewLibraryModule::class.java)
            startActivity(intent)
            finish()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Check the permission request code
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // An empty result array means the request was interrupted, so nothing happens and
                // no new request is made.
                if (grantResults.isNotEmpty()) {
                    // Results are read by position in requestPermission's order. All five must be
                    // granted, so the name given to each index does not change the outcome.
                    val coarsePermissions = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    val finePermissions = grantResults[1] == PackageManager.PERMISSION_GRANTED
                    val cameraPermissions = grantResults[2] == PackageManager.PERMISSION_GRANTED
                    val externalStoragePermissions =
                        grantResults[3] == PackageManager.PERMISSION_GRANTED
                    val recordAudioGranted = grantResults[4] == PackageManager.PERMISSION_GRANTED
                    if (coarsePermissions && finePermissions && cameraPermissions && externalStoragePermissions && recordAudioGranted) {
                        Snackbar.make(
                            findViewById<RelativeLayout>(R.id.splashRootView),
                            resources.getString(R.string.grant_permission_messages),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        mFusedLocationClient =
                            LocationServices.getFusedLocationProviderClient(this)
                        getLastLocation()
                    } else {
                        // On API 23 and above, the first requested permission for which the system
                        // says no rationale should be shown makes this show the settings dialog
                        // and return, instead of asking again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            for (permission in permissions) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!shouldShowRequestPermissionRationale(permission)) {
                                        Snackbar.make(
                                            findViewById<RelativeLayout>(R.id.splashRootView),
                                            "Go to Settings and enable All Permissions to use our Application",
                                            Snackbar.LENGTH_INDEFINITE
                                        ).show()
                                        displayNeverAskAgainDialog()
                                        return
                                    }
                                }
                            }
                        }
                        // Otherwise the request is made again straight away, so the system dialog
                        // keeps returning until every permission is granted or the loop above ends
                        // it.
                        Snackbar.make(
                            findViewById<RelativeLayout>(R.id.splashRootView),
                            resources.getString(R.string.denied_permission_messages),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        requestPermission()
                    }
                }
            }
        }
    }
    /**
     * Runs on every resume but acts only after the user was sent to app settings. The flag is
     * cleared first so the check happens once per trip; if all permissions are now granted it
     * continues with getLastLocation, and if not it asks again.
     */
    override fun onResume() {
        super.onResume()

        if (manualPermissionEntry) {
            manualPermissionEntry = false
            if (checkAllPermissionsGranted()) {
                Snackbar.make(
                    findViewById<RelativeLayout>(R.id.splashRootView),
                    resources.getString(R.string.grant_permission_messages),
                    Snackbar.LENGTH_SHORT
                ).show()
                mFusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(this)

                getLastLocation()
            } else {
                requestPermission()
            }
        }
    }
}
