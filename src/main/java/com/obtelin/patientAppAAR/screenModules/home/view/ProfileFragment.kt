/*
 * Lets a user view and edit a patient profile form, including a cropped profile picture.
 * onCreateView injects dependencies and inflates the form. onViewCreated fills the gender spinner
 * and requests the relationship list, and it requests the basic details when stored preferences
 * show a verified, complete user. Results arrive through LiveData observers that fill the fields
 * and load the picture with Glide. A camera or gallery image goes through uCrop, and the cropped
 * file path becomes the profile picture. Submit sends the form, uploads the picture on success,
 * then opens homeActivity three seconds later with extras chosen by the arguments and isRegister.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.profile.view.CustomDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.setRootViewBackgroundColor

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Open so a subclass can swap the view model, the home activity and the injection step.
 */
open class ProfileFragment : Fragment() {
    /**
     * Built only when inject() first reads it.
     */
    private val component by lazy { HomeComponentManager.homeComponent() }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved lazily through viewModelFactory, so the first read must come after inject() has set
     * that lateinit field. onCreateView calls inject() before any code here reads the view model.
     * Scoped to this fragment through ViewModelProviders.of(this, ...).
     */
    protected open val viewModel: ProfileFragmentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[HomeViewModel::class.java]
    }
    /** The home screen this one returns to, and its component's injection. */
    protected open val homeActivity: Class<*> = HomeActivityNew::class.java
    /**
     * An override must still fill viewModelFactory and glideRequestManager, because both are
     * lateinit and read later.
     */
    protected open fun inject() {
        component.inject(this)
    }
    /**
     * Loads profile pictures that are local files; server pictures go through GlideApp instead.
     */
    @Inject
    lateinit var glideRequestManager: RequestManager
    /**
     * Set in onViewCreated from the "istype" argument. "profile", "register" or any other value
     * picks the update flag in storedata and the extra put on the home intent. Reading it before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var isRegister : String
    /**
     * Set from the "patientId" argument. When it is non-empty it selects getUserBasicDetails1 and
     * is sent as the patient id; otherwise prefs.userId is used.
     */
    lateinit var patientId : String
    /**
     * Holds the last date picked, so the date picker reopens on it.
     */
    private val myCalendar = Calendar.getInstance()
    /**
     * Written by updateLabel with the same text it puts in the DOB field.
     */
    private var dob = ""
    /**
     * Local path of the newest picture, set after cropping or when the picture observer receives a
     * path containing "storage". When it is non-empty, submit uploads it in preference to
     * imageFromServer.
     */
    private var imagePath = ""
    /**
     * imageUrl from the last successful details load. Submit sends it in the request and uploads
     * it again when no local picture exists.
     */
    private var imageFromServer = ""
    /**
     * Relationship names from the latest relation-list success, without the hint entry.
     * initiateDataListener appends them after a custom value.
     */
    private  val relationshipData = ArrayList<String>()

    companion object {
        const val TAG = "ProfileFragment"
        // Request codes that onActivityResult uses to tell the camera, gallery and crop results
        // apart.
        const val CAMERA_IMAGE = 1
        const val PICK_IMAGE_GALLERY = 2
        const val CROP_IMAGE = 3
        // Created without arguments, so isRegister and patientId fall back to "".
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Publishes the cropped file as the new picture through setProfilePath and makes sure the
     * picture observer exists, so the image view reloads from that path.
     */
    private fun handleCroppedImage(imageUri: Uri) {
        // The uCrop output comes from Uri.fromFile in startCrop, so it has a file path; a URI
        // without one would make !! throw.
        imagePath = imageUri.path!!
        viewModel.setProfilePath(imageUri.path!!)
        initiatesProfilePicDataListener()
        val galleryPhotoRoute = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.obtelin)
        val folder = File(galleryPhotoRoute)
        // folder.name is the last segment of the obtelin string, so this is the same folder as
        // galleryPhotoRoute when that string has no separator.
        val imagesFolder = File(Environment.getExternalStorageDirectory().toString() + File.separator + folder.name)
        val calendar= Calendar.getInstance()
        // Builds a name as the current millis, then "image", then the jpg string. File.delete
        // returns false, not an exception, when no such file exists.
        val name = calendar.timeInMillis.toString()+"image"+getString(R.string.jpg)
        val myFile = File(imagesFolder, name)
        myFile.delete()
    }

    /**
     * Attaches the details observer. Success copies every field into the form and maps gender and
     * relationship text onto spinner positions.
     */
    private fun initiateDataListener() {
        Log.d(TAG,"initiateDataListener")
        // hasActiveObservers counts only observers whose owner is at least started, so a later
        // call, such as the one from relationDataInit, skips registration while an observer is
        // already active.
        if(!viewModel.userBasicDetailOutcome.hasActiveObservers()) {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
            viewModel.userBasicDetailOutcome.observe(viewLifecycleOwner, object : Observer<Outcome<User>> {
                override fun onChanged(outcome: Outcome<User>) {
                    when (outcome) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting user basic details")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "user data success")
                            // Passes the server image URL to the view model's getProfilePath and
                            // makes sure the picture observer is attached; that observer renders
                            // whatever profilePicPath emits.
                            viewModel.getProfilePath(outcome.data.imageUrl)
                            imageFromServer = outcome.data.imageUrl
                            initiatesProfilePicDataListener()

                            requireView().findViewById<TextInputEditText>(R.id.tiEtFirstName).setText(outcome.data.firstName)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtMiddleName).setText(outcome.data.middleName)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtLastName).setText(outcome.data.lastName)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtDob).setText(outcome.data.DOB)
                            requireView().findViewById<TextView>(R.id.mobile_number).setText(outcome.data.mobileNumber)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtEmailId).setText(outcome.data.emailId)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtAddress).setText(outcome.data.address)
                            requireView().findViewById<TextInputEditText>(R.id.tiEtAge).setText(outcome.data.age.toString())
                            // Positions follow the adapter built in onViewCreated: 0 is the hint,
                            // 1 is male, 2 is female. Any other value gets its own list with that
                            // value first. For example, gender "Other" gives [Other, Male, Female,
                            // Other] with position 0 selected.
                            if (outcome.data.gender.contentEquals(getString(R.string.male))) {
                                requireView().findViewById<AppCompatSpinner>(R.id.spGender).setSelection(1,true)
                            } else if (outcome.data.gender.contentEquals(getString(R.string.female))) {
                                requireView().findViewById<AppCompatSpinner>(R.id.spGender).setSelection(2,true)
                            }else{
                                val genderData = ArrayList<String>()
                                genderData.add(outcome.data.gender)
                                genderData.add(getString(R.string.male))
                                genderData.add(getString(R.string.female))
                                genderData.add(getString(R.string.other))
                                val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, genderData)
                                requireView().findViewById<AppCompatSpinner>(R.id.spGender).adapter = dataAdapter
                                requireView().findViewById<AppCompatSpinner>(R.id.spGender).setSelection(0,true)

                            }

                            // The !! throws a NullPointerException when relationship is null.
                            // Positions 1 and 2 select family and friend only when those are the
                            // first two entries of the relation list behind the adapter from
                            // relationDataInit.
                            if (outcome.data.relationship!!.contentEquals(getString(R.string.family))){
                                requireView().findViewById<AppCompatSpinner>(R.id.spRelationship).setSelection(1,true)
                            }else if(outcome.data.relationship!!.contentEquals(getString(R.string.friend))){
                                requireView().findViewById<AppCompatSpinner>(R.id.spRelationship).setSelection(2,true)
                            }else {
                              // An empty relationship leaves the current adapter and selection
                              // unchanged.
                              if(outcome.data.relationship!!.length > 0){
                                  // Example: relationship "Spouse" with relationshipData [Family,
                                  // Friend] gives [Spouse, Family, Friend] with position 0
                                  // selected. If no relation list has arrived yet, the list holds
                                  // only "Spouse".
                                  val relationshipUser =  ArrayList<String>()
                                  relationshipUser.add(outcome.data.relationship.toString())
                                  relationshipUser.addAll(relationshipData)
                                  val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, relationshipUser)
                                  requireView().findViewById<AppCompatSpinner>(R.id.spRelationship).adapter = dataAdapter
                                  requireView().findViewById<AppCompatSpinner>(R.id.spRelationship).setSelection(0,true)
                              }

                            }
                        }
                        is Outcome.Failure -> {
                            Log.d(TAG, "getting user basic details Failure")
                        }
                    }
                }
            })
        }
    }
    /**
     * Attaches the picture observer at most once while one is active. Each emitted path is loaded
     * into ivUserImage.
     */
    private fun initiatesProfilePicDataListener() {
        if(!viewModel.profilePicPath.hasActiveObservers()) {

            viewModel.profilePicPath.observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(picChangeString: String?) {
                    Log.d(TAG, "observing pic change path $picChangeString")
                    if (picChangeString != null) {
                        val  requestOption: RequestOptions
                        // Server-side images are fetched through the app URL, local files are loaded directly
                        if(!picChangeString.contains("storage")){
                             // The time-based signature gives each load a new cache key, so Glide
                             // fetches again even when the path is unchanged.
                             requestOption = RequestOptions()
                                .placeholder(R.drawable.male)
                                .error(R.drawable.male)
                                .signature(ObjectKey(System.currentTimeMillis()))
                // Example: picChangeString "p1.jpg" loads appUrl +
                // "viewImageForPatientApp?personalImageUrl=p1.jpg&instId=" followed by the user's
                // institute id.
                GlideApp.with(this@ProfileFragment)
                    .load(App.appComponent.sharedPreferences().appUrl+"viewImageForPatientApp?personalImageUrl="
                            +picChangeString+"&instId=" + App.appComponent.sharedPreferences().userInstituteId)
                    .apply(requestOption)
                    .into(requireView().findViewById<CircleImageView>(R.id.ivUserImage))
                        }else{
                            requestOption = RequestOptions()
                                .placeholder(R.drawable.male)
                                .error(R.drawable.male)
                                .signature(ObjectKey(System.currentTimeMillis()))
                            glideRequestManager
                                .load(picChangeString)
                                .apply(requestOption)
                                .into(requireView().findViewById<CircleImageView>(R.id.ivUserImage))
                            // Records the local path so submit uploads this file.
                            imagePath = picChangeString
                        }

                    }
                }
            })
        }
    }

    /**
     * Reads the EXIF orientation and rotates the bitmap to match. Codes 3, 6 and 8 are the EXIF
     * 180, 90 and 270 degree rotations; any other value keeps the bitmap as decoded. The result
     * overwrites the same file as a JPEG at quality 100. Failures are printed, not rethrown.
     */
    private  fun needRotation(photoPath: String){
        try{
            var bitmap = BitmapFactory.decodeFile(photoPath)
            val orientation = ExifInterface(photoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,0)
            when(orientation){
                3 ->  bitmap = rotateImage(bitmap,180F)
                6 ->  bitmap = rotateImage(bitmap,90F)
                8 ->bitmap = rotateImage(bitmap,270F)
            }
            try {
                val file= File(photoPath)
                val fileOutputStream= FileOutputStream(file)

                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()


            }catch (e:Exception){e.printStackTrace()}

        }catch (e:Exception){e.printStackTrace()}
    }
    
    /**
     * On Success, sets the relationship adapter to a hint followed by the server list. Then, for
     * an empty or "profile" isRegister (ignoring case), it requests details and attaches
     * initiateDataListener. The details therefore land after this adapter exists, so the positions
     * picked there point into it.
     */
    private fun relationDataInit() {
        viewModel.relationList.observe(viewLifecycleOwner, object : Observer<Outcome<List<String>>> {
            override fun onChanged(data: Outcome<List<String>>) {
                when (data) {
                    is Outcome.Progress -> {
                    }
                    is Outcome.Success -> {
                        val dataRelation = ArrayList<String>()
                        // fromHtml(...).toString() drops the markup and keeps plain text: the
                        // relationship label, a space and "*". chosen() relies on that prefix.
                        dataRelation.add(Html.fromHtml("<font color=#808080>${this@ProfileFragment.getString(R.string.relationship)}</font> <font color=#ca1e14>*</font>").toString())
                        dataRelation.addAll(data.data)
                        // Replaced on every Success. The custom list built in
                        // initiateDataListener reuses it.
                        relationshipData.clear()
                        relationshipData.addAll(data.data)

                        val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, dataRelation)
                        requireView().findViewById<AppCompatSpinner>(R.id.spRelationship).adapter = dataAdapter

                        if(isRegister.isEmpty() || isRegister.equals("profile" ,true)) {
                            if(patientId.length > 0){
                                viewModel.getUserBasicDetails1(patientId)
                            }else{
                                viewModel.getUserBasicDetails()
                            }

                            initiateDataListener()
                        }

                    }
                    is Outcome.Failure -> {
                    }
                }
            }
        })
    }

    /**
     * Rotates about the origin through a matrix, with filtering on. For 90 or 270 degrees the
     * result has width and height swapped.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
            matrix, true)
    }

    /**
     * Shows a dialog that back and outside taps cannot dismiss. Both buttons only close it.
     */
    private fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.alert))
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
        }
        builder.show()
    }

    /**
     * Prepares the obtelin folder and styles uCrop. It then opens the crop screen on the picked
     * URI with a new timestamped output file in that folder.
     */
    private fun startCrop(uri: Uri) {

        val galleryPhotoRoute =
            Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.obtelin)
        val folder = File(galleryPhotoRoute)
        // mkdir creates only the last directory level and returns false when the folder already
        // exists.
        folder.mkdir()
        val options = UCrop.Options()
        options.setFreeStyleCropEnabled(true)
        options.setToolbarColor(ContextCompat.getColor(requireContext(),
            R.color.colorPrimaryDark
        ))

        options.setToolbarTitle(getString(R.string.crop_image))
        options.setStatusBarColor(ContextCompat.getColor(requireContext(),
            R.color.colorPrimary
        ))

        options.setActiveWidgetColor(ContextCompat.getColor(requireContext(),
            R.color.colorAccent
        ))

        options.setToolbarWidgetColor(
            ContextCompat.getColor(requireContext(),
                R.color.colorAccent
            )
        )
        options.setRootViewBackgroundColor(
            ContextCompat.getColor(requireContext(),
                R.color.black_overlay
            )
        )

        val imagesFolderPath =
            Environment.getExternalStorageDirectory().toString() + File.separator + folder.name
        val myFile = File(imagesFolderPath, "image" + getString(R.string.jpg))
        val destFolderPath = myFile.path
        // Rotates the fixed "image" + jpg file in that folder, not the URI that is about to be
        // cropped.
        needRotation(destFolderPath)

        val imagesFolder = Environment.getExternalStorageDirectory().toString() + File.separator + folder.name
        var title = getString(R.string.profile_image)
        val myCalendar = Calendar.getInstance()
        // The output name is the profile_image string, "_", the current millis, then the jpg
        // string, so each crop writes a new file.
        title = "${title}_${myCalendar.timeInMillis}${getString(R.string.jpg)}"
        val imageFile = File(imagesFolder, title)

        // Launched from the fragment, so the result returns to this fragment's onActivityResult
        // with CROP_IMAGE.
        UCrop.of(uri, Uri.fromFile(imageFile))
            .withAspectRatio(1F, 1F)
            .withOptions(options)
            .getIntent(requireActivity()).let { startActivityForResult(it, CROP_IMAGE) }
    }


    /**
     * Routes results: camera and gallery images go to startCrop, and a crop result either becomes
     * the picture or is logged as an error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAMERA_IMAGE && resultCode == RESULT_OK) {
            // This branch does not read the camera's result intent; it crops the URI held in
            // CustomDialog.imgUri.
            startCrop(CustomDialog.imgUri)

        } else if (requestCode == PICK_IMAGE_GALLERY && resultCode == RESULT_OK && data != null) {
            // A gallery result without a data URI makes !! throw.
            startCrop(data.data!!)
        } else if (requestCode == CROP_IMAGE && resultCode != UCrop.RESULT_ERROR
            && data != null
        ) {
            // Taken for any result code other than RESULT_ERROR, as long as data is non-null.
            // getOutput!! throws when the intent has no output URI.
            handleCroppedImage(UCrop.getOutput(data)!!)
        } else if (requestCode == CROP_IMAGE && resultCode == UCrop.RESULT_ERROR
            && data != null
        ) {
            val error = UCrop.getError(data)
            Log.e(TAG, error?.message)
        }
    }
    /**
     * Sends the update, then observes its outcome. On Success it uploads the picture and, after
     * three seconds, opens homeActivity.
     */
    private fun storedata(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel) {
        // The flag is false only for isRegister equal to "profile" ignoring case. For example,
        // "Profile" gives false, while "register" and "" give true.
        viewModel.updateUserBasicDetails(profileBasicDetailUpdateRequestModel , if(isRegister.equals("profile" ,true)) false else true)
        // The observer is added after the update call. LiveData hands the latest value to a new
        // observer, so an emission made before this line still arrives. Observers added by earlier
        // calls for this view are removed first.
        viewModel.userBasicDetailUpdateOutCome.removeObservers(viewLifecycleOwner)
        viewModel.userBasicDetailUpdateOutCome.observe(viewLifecycleOwner, object: Observer<Outcome<ResponseUpdateBasicDetail>>{
            override fun onChanged(outcome: Outcome<ResponseUpdateBasicDetail>) {
                when(outcome){
                    is Outcome.Progress -> {
                        Log.d(TAG,"updating details")
                    }
                    is Outcome.Success -> {
                        try {
                            // Upload order: a local picture first, else the server image. When
                            // neither exists, nothing is uploaded and only a log line is written.
                            if(imagePath.length > 0) {
                                updateUserProfilePic(imagePath,outcome.data.patientObj.PATIENTID)
                            }else if (imageFromServer.length == 0){
                                Log.v(TAG,"Please enter age")

                            }else {
                                updateUserProfilePic(imageFromServer,outcome.data.patientObj.PATIENTID)
                            }
                        }catch (e : Exception ){
                            e.printStackTrace()
                        }
                        // The Handler binds to the current thread's looper; LiveData calls this
                        // observer on the main thread. The delayed block is never cancelled. If
                        // the view is gone by then, requireView throws, and the catch below
                        // absorbs it.
                        val handler = Handler()
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                try {
                                    requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility =
                                        View.GONE
                                    requireView().findViewById<TextView>(R.id.submit_txt).visibility =
                                        View.VISIBLE

                                    Log.d(TAG, "updated")
                                    Snackbar.make(requireView(), outcome.data.response.toString(), Snackbar.LENGTH_SHORT).show()
                                    // In the registration flow, the doctor name and id from the
                                    // host activity's intent go to preferences, and consultType is
                                    // forwarded. A missing doctor extra makes !! throw; the catch
                                    // absorbs it and no activity starts.
                                    if (requireArguments().getBoolean("registration")) {
                                        val intent = Intent(
                                            requireContext(),
                                            homeActivity
                                        ).apply {
                                            putExtra("preConsult", true)
                                        }

                                        App.appComponent.sharedPreferences()
                                            .selectedDoctorName =
                                                activity!!.intent.getStringExtra("doctorName")!!
                                        App.appComponent.sharedPreferences()
                                            .selectedDoctorId =
                                                activity!!.intent.getStringExtra("doctorId")!!
                                        intent.putExtra(
                                            "consultType",
                                            activity!!.intent.getStringExtra("consultType")
                                        )
                                        startActivity(intent)

                                    } else {
                                        // These comparisons are case-sensitive, unlike the
                                        // ignore-case checks elsewhere. "Profile" therefore takes
                                        // the plain-intent branch.
                                        if (isRegister == "register") {
                                            val intent = Intent(
                                                requireContext(),
                                                homeActivity
                                            ).apply {
                                                putExtra("viewprofile", true)
                                            }
                                            startActivity(intent)
                                        } else if (isRegister == "profile") {
                                            val intent = Intent(
                                                requireContext(),
                                                homeActivity
                                            ).apply {
                                                putExtra("profile", true)
                                            }
                                            startActivity(intent)
                                        } else {
                                            val intent = Intent(
                                                requireContext(),
                                                homeActivity
                                            )
                                            startActivity(intent)
                                        }
                                    }
                                }catch (e : Exception){
                                    e.printStackTrace()
                                }

                            }
                        }, 3000)
                    }

                    is Outcome.Failure -> {
                        // Restores the submit button so the user can try again.
                        requireView().findViewById<ProgressBar>(R.id.submitprogress_bar).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.submit_txt).visibility = View.VISIBLE

                        Log.d(TAG,"Update failed")
                    }
                }
            }

        })
    }
    
    /** The spinner's choice; its first entry may be the "label *" hint, which is no choice. */
    private fun chosen(view: View, spinnerId: Int, label: Int): String {
        // Example: with the gender label "Gender", the hint item "Gender *" gives "", and "Male"
        // gives "Male". A null selection also gives "". A real entry beginning with the label text
        // would likewise give "".
        val item = view.findViewById<AppCompatSpinner>(spinnerId).selectedItem?.toString() ?: ""
        return if (item.startsWith(getString(label))) "" else item
    }

    private fun updateLabel(date: Date) {
        // SimpleDateFormat prints the full year for a three-letter year field. Locale.US keeps
        // English month abbreviations on any device.
        val myFormat = "dd MMM yyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
       requireView().findViewById<TextInputEditText>(R.id.tiEtDob).setText(sdf.format(date))
        dob = sdf.format(date) 
    }
    /**
     * Starts the upload and observes its outcome. Success passes picPath to getProfilePath so the
     * image reloads; failure shows a retry Snackbar anchored to the image.
     */
    private fun updateUserProfilePic(picPath: String, patientId:String) {
        viewModel.uploadUserProfilePic(picPath,patientId)
        try {
            viewModel.userProfilePicUpdateOutCome
                .observe(viewLifecycleOwner, object : Observer<Outcome<ResponseUpdateProfilePic>>{
                    override fun onChanged(picUploadOutcome: Outcome<ResponseUpdateProfilePic>) {
                        when (picUploadOutcome) {
                            is Outcome.Progress -> {
                                Log.d(TAG, "updating the profile pic")
                            }
                            is Outcome.Success -> {
                                Log.d(TAG, "pic uploaded success")
                                viewModel.getProfilePath(picPath)
                                initiatesProfilePicDataListener()
                            }
                            is Outcome.Failure -> {
                                Log.d(TAG, "pic uploaded failed")
                                if (picUploadOutcome.e is IOException) {
                                    picUploadOutcome.e.printStackTrace()
                                }
                                Snackbar.make(
                                    requireView().findViewById(R.id.ivUserImage),
                                    R.string.tryAgain,
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                })

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before anything reads viewModel or glideRequestManager.
        inject()
        val eventNames = ArrayList<String>()
        val eventValues = ArrayList<String>()
        eventNames.add(TAG)
        eventValues.add(SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(
            Calendar.getInstance().time
        ))
        // Logs an onCreateView event named after TAG, with the time as "dd-MM-yyyy HH:mm:ss".
        App.appLogger.eventLog("onCreateView", eventNames, eventValues)
        return inflater.inflate(R.layout.activity_user_profile_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the argument is absent, an empty string is used for isRegister and patientId.
        isRegister = arguments?.getString("istype") ?: ""
        patientId = arguments?.getString("patientId") ?: ""
        // Each hint is the label in grey followed by a red asterisk, which marks the field as
        // required.
        var firstName = "<font color=#808080>"+getString(R.string.first_name)+"</font> <font color=#ca1e14>*</font>"
        requireView().findViewById<TextInputEditText>(R.id.tiEtFirstName).hint = Html.fromHtml(firstName)
        var age = "<font color=#808080>"+getString(R.string.age)+"</font> <font color=#ca1e14>*</font>"
        requireView().findViewById<TextInputEditText>(R.id.tiEtAge).hint = Html.fromHtml(age)


        // Positions 0 hint, 1 male, 2 female, 3 other; initiateDataListener selects by these
        // indices.
        val genderData = ArrayList<String>()
        genderData.add(Html.fromHtml("<font color=#808080>${getString(R.string.gender)}</font> <font color=#ca1e14>*</font>").toString())
        genderData.add(getString(R.string.male))
        genderData.add(getString(R.string.female))
        genderData.add(getString(R.string.other))
        val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, genderData)
        view.findViewById<AppCompatSpinner>(R.id.spGender).adapter = dataAdapter

        // The observer is registered before the request, so the outcome of getRelationList_2
        // reaches relationDataInit.
        relationDataInit()
        viewModel.getRelationList_2()

        val prefs = App.appComponent.sharedPreferences()
        // Details load here only for a verified user with a gender, a DOB and at least one name
        // part. relationDataInit can request them as well, so one view may request them twice.
        if (prefs.isUserVerified && prefs.userGender.isNotEmpty() && prefs.userDOB.isNotEmpty() &&

            (prefs.userFirstName.isNotEmpty() ||
                    prefs.userLastName.isNotEmpty() || prefs.userMiddleName.isNotEmpty())) {
            if(patientId.length > 0){
                viewModel.getUserBasicDetails1(patientId)
            }else{
                viewModel.getUserBasicDetails()
            }

            initiateDataListener()
            // The relationship row shows only when editing another patient: patientId is non-empty
            // and differs from prefs.userId, ignoring case.
            if(patientId.isNotEmpty() && !patientId.equals(prefs.userId,true)) {
                view.findViewById<LinearLayout>(R.id.relationship_lay).visibility = View.VISIBLE
            }else{
                view.findViewById<LinearLayout>(R.id.relationship_lay).visibility = View.GONE

            }
        }else{
            view.findViewById<LinearLayout>(R.id.relationship_lay).visibility = View.GONE

        }

        view.findViewById<CircleImageView>(R.id.ivUserImage).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val manager = activity?.supportFragmentManager
                val dialog = CustomDialog.newInstance(true, this@ProfileFragment)
                // retainInstance keeps the dialog fragment across configuration changes. It is not
                // shown when the activity is detached.
                dialog.retainInstance = true
                if (manager != null) {
                    dialog.show(manager, "fragment_name")
                }
            }

        })
        view.findViewById<LinearLayout>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Submitting requires a picture, either a local crop or one loaded from the
                // server.
                if(imagePath.isEmpty() && imageFromServer.isEmpty()) {
                    Snackbar.make(view, getString(R.string.image_update), Snackbar.LENGTH_SHORT).show()
                } else {
                    view.findViewById<ProgressBar>(R.id.submitprogress_bar).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.submit_txt).visibility = View.GONE
                    storedata(ProfileBasicDetailUpdateRequestModel(
                        "", if (patientId.isEmpty() || patientId == "null") prefs.userId else patientId, "", "", "",
                        view.findViewById<TextInputEditText>(R.id.tiEtFirstName).text.toString(),
                        view.findViewById<TextInputEditText>(R.id.tiEtMiddleName).text.toString(),
                        view.findViewById<TextInputEditText>(R.id.tiEtLastName).text.toString(),
                        view.findViewById<TextInputEditText>(R.id.tiEtDob).text.toString(),
                        chosen(view, R.id.spGender, R.string.gender),
                        "", view.findViewById<TextView>(R.id.mobile_number).text.toString(),
                        view.findViewById<TextInputEditText>(R.id.tiEtAge).text.toString(), "",
                        view.findViewById<TextInputEditText>(R.id.tiEtEmailId).text.toString(),
                        view.findViewById<TextInputEditText>(R.id.tiEtAddress).text.toString(),
                        imageFromServer,
                        chosen(view, R.id.spRelationship, R.string.relationship),
                        "", null, null
                    ))
                }
            }

        })

        val dateSetListener = object: DatePickerDialog.OnDateSetListener{
            // DatePicker months are zero-based, like Calendar.MONTH, so the value is stored
            // unchanged.
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateLabel(myCalendar.time)
            }
        }

        view.findViewById<TextInputEditText>(R.id.tiEtDob).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var datePicker = DatePickerDialog(requireContext(), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH))
                // Caps the picker at the current moment, so future birth dates cannot be picked.
                datePicker.datePicker.maxDate = Calendar.getInstance().timeInMillis
                datePicker.show()
            }

        })



    }
}
