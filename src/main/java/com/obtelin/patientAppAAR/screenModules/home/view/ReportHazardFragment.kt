/*
 * A fragment that works in one of two modes. It shows an existing hazard read-only when
 * Constants.HAZARD_DATA carries image bytes. Otherwise it builds a new report: the user picks or
 * shoots a photo, UCrop crops it, and the fix for the device location is fetched and
 * reverse-geocoded into the address field and city. The cropped image path, the coordinates, the
 * city and the spinner choice are kept in fragment fields between these asynchronous callbacks.
 * postReportHazardDetails reads them back when the submit button passes its checks.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportHazardRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportResponseModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.view.CustomDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.setRootViewBackgroundColor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

/**
 * Depends on component.inject(this) running in onCreateView before viewModel is first read,
 * because the lazy viewModel needs the injected factory.
 */
class ReportHazardFragment : Fragment() {

    companion object {

        const val TAG = "ReportHazardFragment"

        /**
         * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
         */
        const val CAMERA_IMAGE = 1
        const val PICK_IMAGE_GALLERY = 2
        const val CROP_IMAGE = 3

        fun newInstance(): ReportHazardFragment {
            return ReportHazardFragment()
        }
    }

    /**
     * Assigned in onActivityResult just before getLastLocation uses it, and assigned again in
     * requestNewLocationData.
     */
    lateinit var mFusedLocationClient: FusedLocationProviderClient

    private val component: HomeComponent by lazy { HomeComponentManager.homeComponent() }
    @Inject
    lateinit var glideRequestManager: RequestManager
    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory
    /**
     * Created on first access, so it only works after injection has set viewModelFactory.
     */
    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    /**
     * 0.0 counts as "no fix yet": the submit check rejects a report while either coordinate is
     * exactly 0.0.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Filled in just before a report is sent, and left empty when the spinner still shows its
     * placeholder entry.
     */
    private var type:String=""
    /**
     * Only set from a geocoded locality, so it stays empty when the geocoder finds no address or
     * no locality.
     */
    private var city:String=""
    /**
     * Path of the cropped image; it must be non-empty before the report can be submitted, and it
     * is decoded again when the report is sent.
     */
    private var FileimagePath: String = ""
    /**
     * Shown as soon as the view is created, and dismissed by the hazard-list observer or by the
     * delayed task in the read-only branch.
     */
    private lateinit var predialog: Dialog

    /**
     * Encodes the whole bitmap in memory as JPEG at quality 100; the bytes are the image payload
     * of the request model.
     */
    private fun getBytesFromBitmap(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation():Boolean {

        // The Boolean only reports whether starting the lookup threw. The fix itself arrives later
        // in showLocation, so true does not mean coordinates are set.
        return try {
            if (isLocationEnabled()) {
                mFusedLocationClient.lastLocation.addOnCompleteListener(object :OnCompleteListener<Location>
                {
                    override fun onComplete(task: Task<Location>) {

                        // A failed task and a null last-known location are treated alike: both
                        // fall back to asking for one fresh update.
                        val location = if (task.isSuccessful) task.result else null
                        if (location == null) {
                            requestNewLocationData()
                        } else {
                            showLocation(location)
                        }
                    }

                })
            } else {
                // When neither provider is on, the user is sent to the system location settings
                // and no lookup starts, yet the method still returns true.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

            }
            true
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Makes the cropped image the report image: it keeps its path for submission and previews it
     * in reportImage.
     */
    private fun handleCroppedImage(imageUri: Uri) {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(root, getString(R.string.obtelin))
        var fileImgPath: String =
            Environment.getExternalStorageDirectory().toString() + File.separator + myDir.name
        var fileImgName: String = "hazard_" + (java.util.Calendar.getInstance().timeInMillis).toString() + getString(
            R.string.jpg
        )
        File(fileImgPath, fileImgName).delete()
        FileimagePath = imageUri.path!!
        // The signature is the current time, so every load gets a new cache key and Glide never
        // shows an older image cached for the same path.
        glideRequestManager
            .load(imageUri.path!!)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.male)
                    .error(R.drawable.male)
                    .signature(ObjectKey(System.currentTimeMillis()))
            )
            .into(requireView().findViewById<ImageView>(R.id.reportImage))

    }

    /**
     * Fills the type spinner from the view model's hazard list and dismisses the startup dialog
     * once the list has arrived or failed.
     */
    private fun hazardDataInit() {
        viewModel.hazardDropList.observe(viewLifecycleOwner, Observer { outcome ->

            when (outcome) {
                is Outcome.Progress -> {
                }
                is Outcome.Success -> {
                    // The placeholder R.string.status goes first, so it is the default selection.
                    // Submit and postReportHazardDetails both compare the selection against it.
                    // With two hazard types, for example, the spinner holds three entries.
                    val list: MutableList<String> = java.util.ArrayList()
                    list.add(getString(R.string.status))
                    list.addAll(outcome.data)
                    val adapter = ArrayAdapter(
                        context!!,
                        android.R.layout.simple_spinner_dropdown_item,
                        list
                    )


                    requireView().findViewById<AppCompatSpinner>(R.id.spStatus).adapter = adapter


                    // On success the dialog stays up for another 2000 ms. The try block guards
                    // against dismissing after the fragment's window is gone.
                    Handler().postDelayed({
                        try {
                            if (predialog != null && predialog.isShowing) {
                                predialog.dismiss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 2000)


                }
                is Outcome.Failure -> {

                    // On failure the dialog closes at once and the spinner keeps whatever adapter
                    // it had.
                    if (predialog != null && predialog.isShowing) {
                        predialog.dismiss()
                    }

                }
            }

        })
    }

    /**
     * True if either the GPS or the network provider is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager =
            context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Counts a network that is still connecting as online.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return if (netInfo != null && netInfo.isConnectedOrConnecting) true else false
    }

    /**
     * Builds the request from the kept fields and the form, sends it, and reacts to the outcome.
     * It is only called from the submit button after validation.
     */
    private fun postReportHazardDetails() {
        val f =
            BitmapFactory.decodeFile(FileimagePath)
        // Reset first so a placeholder selection always yields an empty type, even if an earlier
        // submit had set one.
        type =""
        if(requireView().findViewById<AppCompatSpinner>(R.id.spStatus).selectedItem.toString().trim()!=resources.getString(R.string.status).trim()) {
            type= requireView().findViewById<AppCompatSpinner>(R.id.spStatus).selectedItem.toString()
        }
        // Re-encodes the cropped file from FileimagePath, which the submit check has required to
        // be non-empty.
        val newBitmap = getBytesFromBitmap(f)
        val longtitude = longitude.toString()
        val latitudeText = latitude.toString()
        val address = requireView().findViewById<TextInputEditText>(R.id.loc_address).text.toString().trim()
        val description = requireView().findViewById<TextInputEditText>(R.id.tiEdesc).text.toString().trim()
        val reportedBy = App.appComponent.sharedPreferences().userId
        val instituteId = App.appComponent.sharedPreferences().userInstituteId
        // Every new report is sent with status "Open" and an empty otp.
        val status="Open"
        val otp=""
        val reportHazardModel = ReportHazardRequestModel(
            newBitmap,
            longtitude,
            latitudeText,
            address,
            description,
            city,
            type,
            reportedBy,
            instituteId,
            status,
            "",
            otp
        )
        // Offline, nothing is sent; the else branch restores the button that the submit click
        // switched to its progress state.
        val isInternetAvailable = isOnline(this.context!!)
        if (isInternetAvailable) {

            viewModel.sendReportHazardDetail(
                reportHazardModel


            )
            // The observer is attached only once, so pressing submit again after a failure does
            // not stack observers that each react to the same outcome.
            if (!viewModel.reportHazardOutcome.hasObservers()) {
            viewModel.reportHazardOutcome.observe(viewLifecycleOwner, Observer { outcome ->

                when (outcome) {
                    is Outcome.Progress -> {
                        Log.d(TAG, "updating details")
                    }
                    is Outcome.Success -> {
                        requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.submit_txt).visibility =
                            View.VISIBLE
                        // A successful post restarts HomeActivityNew with the "postHazard" flag
                        // and finishes the current activity.
                        val mIntent = Intent(context, HomeActivityNew::class.java)

                        mIntent.putExtra("postHazard", true)
                        startActivity(mIntent)
                        activity?.finish()
                        return@Observer
                    }
                    is Outcome.Failure -> {
                        requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.submit_txt).visibility =
                            View.VISIBLE

                        // The snackbar shows the outcome's toString, not a resource string.
                        Snackbar.make(
                            requireView().findViewById<LinearLayout>(R.id.btn_submit),
                            outcome.toString(),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        Log.d(TAG, "Update failed")

                    }
                }
            })
            }

        } else {
            // Undoes the progress state set by the submit click so the user can try again.
            requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.submit_txt).visibility = View.VISIBLE

            Toast.makeText(this.context!!, "No Internet", Toast.LENGTH_SHORT).show()
        }
    }

    /** Shows a fix and its geocoded address, and keeps it for the report. */
    private fun showLocation(location: Location) {
        try {
            // Coordinates are stored before geocoding, so a report can pass validation even when
            // no address is found.
            latitude = location.latitude
            longitude = location.longitude
            val gcd = Geocoder(
                requireContext(),
                Locale.ENGLISH
            )
            requireView().findViewById<TextView>(R.id.latlng).text =
                "${location.latitude}, ${location.longitude}"
            // At most one result is requested, and only its first address line
            // and locality are used.
            // A geocoder with no address for the spot answers with an empty list.
            Thread {
                // The geocoder call blocks, so it runs on a worker thread. An IOException is
                // ignored and the address field keeps its current text.
                try {
                    val address: Address = gcd.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1
                    )?.firstOrNull() ?: return@Thread
                    // Widgets may only be touched on the main thread, so the result is posted to
                    // the main looper.
                    Handler(Looper.getMainLooper()).post {
                        // The fragment's view may have been destroyed while geocoding ran; in that
                        // case the result is dropped.
                        val root = view ?: return@post
                        root.findViewById<TextInputEditText>(R.id.loc_address)
                            .setText(
                                address.getAddressLine(
                                    0
                                )
                            )
                        if (address.locality != null) {
                            city = address.locality
                        }
                    }
                } catch (e: IOException) {
                }
            }.start()
        } catch (e: IOException) {
        }
    }

    //get current location
    @SuppressLint("MissingPermission")
    private fun requestNewLocationData() {
        // Initializing LocationRequest
        // object with appropriate methods
        val mLocationRequest = LocationRequest()
        // Asks for exactly one high-accuracy fix with no wait between updates, delivered to
        // mLocationCallback.
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        mLocationRequest.interval = 0
        mLocationRequest.fastestInterval = 0
        mLocationRequest.numUpdates = 1

        // Looper.myLooper() is the caller's looper. The call comes from a Task completion
        // listener, which Play services runs on the main thread, so the callback lands there too.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            Looper.myLooper()
        )
    }

    /**
     * Receives the single fresh fix; a result with no location is ignored and nothing is shown.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { showLocation(it) }
        }
    }



    /**
     * Opens UCrop on the picked image and writes the result into the app's folder on external
     * storage. The result comes back under CROP_IMAGE.
     */
    private fun startCrop(uri: Uri) {

        var destinationFileName = ""
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(root, getString(R.string.obtelin))
        // The folder must exist before UCrop can write its output file into it.
        myDir.mkdir()
        val options = UCrop.Options()
        options.setFreeStyleCropEnabled(true)
        options.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
        options.setToolbarTitle(getString(R.string.crop_image))
        options.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        options.setActiveWidgetColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        options.setToolbarWidgetColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        options.setRootViewBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black_overlay
            )
        )
        // The file name is "hazard_" plus the current epoch milliseconds plus R.string.jpg; with
        // 1700000000000 ms it starts "hazard_1700000000000".
        destinationFileName = "hazard_" + (java.util.Calendar.getInstance().timeInMillis).toString() + getString(
            R.string.jpg
        )

        val uCrop = UCrop.of(
            uri,
            Uri.fromFile(
                File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + myDir.name,
                    destinationFileName
                )
            )
        )
        // Free-style cropping is enabled, so 1:1 is only the starting frame and the user can still
        // resize it.
        uCrop.withAspectRatio(1f, 1f)
        uCrop.withOptions(options)
        startActivityForResult(uCrop.getIntent(requireActivity()), CROP_IMAGE)
    }

    /**
     * Routes the image pipeline: a camera or gallery result goes to cropping, and a crop result
     * starts the location lookup and shows the image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when {
            requestCode == CAMERA_IMAGE && resultCode == Activity.RESULT_OK -> {
                // The camera branch reads the image URI from CustomDialog.imgUri, because this
                // result carries no data.
                val imgUri: Uri = CustomDialog.imgUri
                startCrop(imgUri)
            }
            requestCode == PICK_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null -> {

                val selectedImage: Uri = data.data!!
                startCrop(selectedImage)
            }
            // Any result code other than UCrop.RESULT_ERROR with non-null data counts as a
            // finished crop.
            requestCode == CROP_IMAGE && resultCode != UCrop.RESULT_ERROR && data != null -> {
                // The client must be set here, because getLastLocation uses it right away.
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
                // The location lookup starts first, and the cropped image is shown only if
                // starting it did not throw.
                if(getLastLocation()) {
                    val resultUri: Uri = UCrop.getOutput(data)!!
                    handleCroppedImage(resultUri)
                }else{

                    Snackbar.make(
                        requireView().findViewById<RelativeLayout>(R.id.clRootView),
                        resources.getString(R.string.image_failure),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
            // Crop errors are only logged; the user sees nothing.
            requestCode == CROP_IMAGE && resultCode == UCrop.RESULT_ERROR -> {
                data?.let {
                    val cropError: Throwable? = UCrop.getError(data)
                    Log.e(TAG, cropError?.message)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before anything that reads viewModel or glideRequestManager below.
        component.inject(this)
        val root = inflater.inflate(R.layout.activity_reporthazard, container, false)
        val clazz =
            ArrayList<String>()
        val parameter =
            ArrayList<String>()
        // Logs an "onCreateView" event carrying the fragment tag and a dd-MM-yyyy HH:mm:ss
        // timestamp.
        clazz.add(TAG)
        val curFormater = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
        val dateObj = Calendar.getInstance()
        parameter.add(curFormater.format(dateObj.time))
        App.appLogger.eventLog("onCreateView", clazz, parameter)
        val btnSubmit = root.findViewById<LinearLayout>(R.id.btn_submit)
        val reportimage = root.findViewById<ImageView>(R.id.treportImage)
        reportimage.isClickable = false
        // The dialog covers the screen until the hazard list loads or the read-only branch's delay
        // runs out.
        predialog = Utils.createDialog(context!!, resources.getString(R.string.map_ready))!!
        predialog.show()
        // A non-empty imageBytes array selects read-only mode; null or empty data means a new
        // report.
        var hazacss = Constants.HAZARD_DATA
        if (hazacss != null && hazacss.imageBytes!=null && hazacss.imageBytes!!.isNotEmpty()) {
            val list: MutableList<String> = java.util.ArrayList()
            list.add(hazacss.problemType.toString())

            val adapter = ArrayAdapter(
                context!!,
                android.R.layout.simple_spinner_dropdown_item,
                list
            )
            // The only spinner entry is the stored problem type, so the selection never equals the
            // placeholder.
            root.findViewById<AppCompatSpinner>(R.id.spStatus).adapter = adapter
            // Hiding submit is what makes this mode read-only; the disabled fields below only stop
            // editing.
            btnSubmit.visibility=View.GONE
            glideRequestManager.asDrawable()
                .load(hazacss.imageBytes!!)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.nodata)
                        .error(R.drawable.nodata)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(reportimage)
            // Latitude comes from latitude and longitude from latlong in the stored hazard.
            root.findViewById<TextView>(R.id.latlng).text =
                "${hazacss.latitude}, ${hazacss.latlong}"
            root.findViewById<TextView>(R.id.latlng).isEnabled =false
            root.findViewById<TextInputEditText>(R.id.loc_address).isEnabled =false
            root.findViewById<TextInputEditText>(R.id.tiEdesc).isEnabled =false
            reportimage.isClickable=false
            root.findViewById<TextInputEditText>(R.id.loc_address)
                .setText(hazacss.address)
            root.findViewById<TextInputEditText>(R.id.tiEdesc)
                .setText(hazacss.description)
            root.findViewById<TextView>(R.id.uploadimage).visibility = View.GONE
            // No list is loaded in this mode, so the startup dialog is simply closed after 2000
            // ms.
            Handler().postDelayed({
                try {
                    if (predialog != null && predialog.isShowing) {
                        predialog.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 2000)


        } else {
            reportimage.isClickable=true
            // Starts the fetch before observing; the result reaches the spinner through
            // hazardDataInit's observer.
            viewModel.getHazardList_2()

            hazardDataInit()

            // Opens CustomDialog with this fragment so that the camera or gallery result returns
            // to onActivityResult.
            reportimage.setOnClickListener {
                val activityForDialog: FragmentManager? = activity?.supportFragmentManager
                val dialog = CustomDialog
                    .newInstance(true, this)
                dialog?.setRetainInstance(true)
                if (activityForDialog != null) {
                    dialog?.show(activityForDialog, "fragment_name")
                }
            }
        }

        btnSubmit.setOnClickListener {
            // Submission requires a cropped image path, two non-zero coordinates, a non-blank
            // description and a real type, not the placeholder. Any one missing shows the
            // validation snackbar instead.
            if (FileimagePath.isNotEmpty() && latitude != 0.0 && longitude != 0.0 && requireView().findViewById<TextInputEditText>(
                    R.id.tiEdesc
                ).text.toString().trim().isNotEmpty() && requireView().findViewById<AppCompatSpinner>(R.id.spStatus).selectedItem.toString().trim() != resources.getString(R.string.status).trim()
            ) {
                // Swaps the label for a spinner; postReportHazardDetails restores it on failure or
                // when offline.
                requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.submit_txt).visibility = View.GONE


                postReportHazardDetails()
            } else {
                Snackbar.make(
                    it,
                    resources.getString(R.string.report_validation),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        return root
    }
}
