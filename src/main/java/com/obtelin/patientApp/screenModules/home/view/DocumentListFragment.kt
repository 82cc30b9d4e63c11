/*
 * Shows a family's documents in a list and lets the user add new ones or delete selected ones.
 * onCreateView finds the patient and family in one of three places: the fragment arguments, the
 * patient list held by HomeActivityNewLibraryModule, or a fresh user fetch. It then requests
 * documents and document types from LibraryViewModel and renders them through observers on the
 * view model's Outcome LiveData. Adding a document goes through showDialog: the image, video or
 * file choice launches a camera or picker, and onActivityResult reopens the dialog with the
 * resulting path. Submit builds an UploadDocument, starts DocumentPushService if it is not running
 * and saves the upload. Spinner positions, the description, pending deletions and saved
 * attachments live in the nested objects upload and document, so they survive the dialog being
 * dismissed and rebuilt.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.obtelin.patientApp.commons.data.local.DocumentViewDto
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentDeleteRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DocumentPushService
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PreConsultFragmentLibraryModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import javax.inject.Inject

/**
 * Must run inside a FragmentActivity: onCreateView stores activity!! in documen and pops the
 * activity's supportFragmentManager back stack when attaching.
 */
class DocumentListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var userList: ArrayList<User>
    lateinit var patientId:String
    /**
     * Backing list handed to each new DocumentAdapter; the documents observer clears and refills
     * it in place on every Success.
     */
    private lateinit var uploadDocumentList:ArrayList<UploadDocument>
    private lateinit var viewAdapter: DocumentAdapter
    private var mchipGroup: ChipGroup?= null
    private lateinit var viewManager: RecyclerView.LayoutManager
    private var expandableView: ExpandableListView? = null
    private lateinit var mAddDocument: FloatingActionButton
    private lateinit var mNodocument: LinearLayout

    /**
     * Set just before the camera is launched and read back in onActivityResult, because the IMAGE
     * and VIDEO results are shown from these stored paths rather than from the result intent.
     */
    var mCurrentPhotoPath = ""
    var mCurrentVideoPath = ""
    private var UserId = ""
    private var FamilyId = ""
    /**
     * Type code 0 for getOutputMediaFile; it sits beside DOCX=1, AUDIO=2, VIDEO=3 and IMAGE=4
     * declared near the end, so the five codes are distinct.
     */
    var PDF = 0
        private set
    /**
     * Family id used for every getDocuments call, including swipe-to-refresh; it is set together
     * with FamilyId, but FamilyId can later be overwritten by the submit handler while fId is not.
     */
    private var fId = ""
    /**
     * The value "preconsult" switches the screen into attach mode: attach button shown, a fixed
     * single patient in the dialog, and saved attachments kept on destroy.
     */
    private var mFrom  = ""
    /**
     * First name of the first User from the arguments; it becomes the only patient spinner entry
     * in preconsult mode.
     */
    private var patientName = ""

    /**
     * mMime and mPath are assigned only when the arguments carry a non-empty "path".
     */
    private lateinit var mMime : String
    lateinit var mPatientNameList :ArrayList<String>
    private lateinit var mPath : String

    /**
     * Builds the list screen and decides where patient and family ids come from before any
     * document request is made.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come first, since the lazy viewModel reads viewModelFactory on its first
        // use a few lines below.
        component.inject(this)
        val view = inflater.inflate(R.layout.activity_documentlsit, container, false)
        viewManager = LinearLayoutManager(context)
        recyclerView = view.findViewById(R.id.documentlist)
        // The attach and delete views are stored in the shared upload object rather than in
        // fields, so they always point to the most recently created view.
        upload.mAttach = view.findViewById(R.id.attach)
        mAddDocument = view.findViewById(R.id.add_report)
        upload.mDeleteDocument = view.findViewById(R.id.delete_document)
        mNodocument = view.findViewById(R.id.nodocument)
        documen.documentclassactivity = activity!!
        uploadDocumentList = ArrayList()
        mPatientNameList= ArrayList()

        // A missing "patientData" makes arguments?.get(...).toString() return "null", which is not
        // empty. The cast of null to ArrayList<User> then throws, and the catch yields an empty
        // list.
        userList = try {
            if (arguments?.get("patientData").toString().isNotEmpty()) {
                arguments?.getSerializable("patientData") as ArrayList<User>
            } else {
                ArrayList()
            }
        }catch (e:Exception){
            ArrayList()
        }

        // This branch expects "from" to be present and patientData to hold at least one User,
        // because of the !! at 129 and userList[0] at 151.
        if(arguments?.getString("patientId") != null && arguments?.getString("patientId").toString().isNotEmpty()){
            mFrom = arguments?.getString("from")!!
            if (arguments != null) {
                isFromAddConsult = arguments?.getBoolean("isAddConsult", false)
            }
            // consultType is taken from the activity intent only when not opened from add-consult
            // and not already set. The string "null" is checked too, since toString() on a null
            // value produces it.
            if (!isFromAddConsult!!) {
                if (consultType.isEmpty() || consultType == "null") {
                    if (activity!!.intent.getStringExtra("consultType") != null) {
                        consultType = activity!!.intent.getStringExtra("consultType")!!.toString()
                    }
                }
            }
            patientId = arguments?.getString("patientId").toString()
            if (arguments != null) {
                isFromAddConsult = arguments?.getBoolean("isAddConsult", false)
            }
            if (!isFromAddConsult!!) {
                if (consultType.isEmpty() || consultType == "null") {
                    if (activity!!.intent.getStringExtra("consultType") != null) {
                        consultType = activity?.intent?.getStringExtra("consultType")!!.toString()
                    }
                }
            }
            // The first User supplies the family; fId copies FamilyId so that refresh reloads the
            // same family.
            FamilyId = userList[0].familyId.toString()
            patientName = userList[0].firstName.toString()
            fId = FamilyId
            viewModel.getDocuments(fId)
            initiatedocuments()
        }else{
            // Without a patientId argument, a patient list already cached in
            // HomeActivityNewLibraryModule is reused; when it is empty the users are fetched (173)
            // and initiateprofileDataListener repeats the same setup.
            if(HomeActivityNewLibraryModule.patient.patientList.size>0){
                patientId = HomeActivityNewLibraryModule.patient.patientList[0].userId!!
                FamilyId = HomeActivityNewLibraryModule.patient.patientList[0].familyId.toString()
                fId = HomeActivityNewLibraryModule.patient.patientList[0].familyId.toString()
                viewModel.getDocuments(fId)
                initiatedocuments()

                if(mPatientNameList.size>0){
                    mPatientNameList.clear()
                }
                // Index 0 of the spinner list is a prompt, so spinner position i maps to
                // patientList[i-1] at submit; for example, position 2 selects patientList[1].
                mPatientNameList.add(resources.getString(R.string.select_patientname))
                for(user in HomeActivityNewLibraryModule.patient.patientList){
                    mPatientNameList.add(user.firstName)
                }

            } else{
                viewModel.getUserList()
                initiateprofileDataListener()
            }
        }

        // In preconsult mode the attach button is enabled only when attachments were saved, and an
        // alpha of 0.3 marks it disabled. Outside preconsult the attach button is hidden; the
        // delete button starts hidden in both modes.
        if(mFrom.equals("preconsult")){
            if(document.saveduploadDocumentList.size > 0){
                upload.mAttach.isEnabled = true
                upload.mAttach.alpha = 1f
            }else{
                upload.mAttach.isEnabled = false
                upload.mAttach.alpha = 0.3f
            }
            upload.mDeleteDocument.visibility = View.GONE
        }else{
            upload.mDeleteDocument.visibility = View.GONE
            upload.mAttach.visibility = View.GONE
        }

        // Resets the shared dialog state so a new dialog opens on both prompt entries with an
        // empty description.
        mAddDocument.setOnClickListener {
            upload.mPosition = 0
            upload.mTitlePosition = 0
            upload.mDesc = ""
            showDialog("","","")
        }

        upload.mDeleteDocument.setOnClickListener {
            // The delete request is built from the string ids collected in upload.deletedocuments.
            val docdelete = DocumentDeleteRequestModel(upload.deletedocuments)
            // LiveData hands an observer its current value as soon as it subscribes. Capturing
            // that value before the request lets the observer skip the outcome of an earlier
            // delete by identity (===).
            val staleOutcome = viewModel.deletedDocumentOutcome.value
            viewModel.deleteDocumentsfromRemote(docdelete)
            // Earlier observers are removed so that repeated taps on delete do not stack up
            // observers.
            viewModel.deletedDocumentOutcome.removeObservers(viewLifecycleOwner)
            viewModel.deletedDocumentOutcome.observe(viewLifecycleOwner, Observer { deletedstatus ->
                if (deletedstatus === staleOutcome) return@Observer
                when(deletedstatus) {
                    is Outcome.Progress -> {
                    }

                    is Outcome.Success -> {
                        // Only a Success whose payload equals "success" clears the pending lists;
                        // any other Success leaves them as they were.
                        if (deletedstatus.data.equals("success")) {
                            // The local copies go once the server has deleted them: an emptied local
                            // list is fetched again from the server.
                            if (upload.deletedocumentsfromlocal.size > 0) {
                                // A copy is passed because upload.deletedocumentsfromlocal is
                                // cleared a few lines below, and the view model must keep the ids.
                                viewModel.deleteDocuments(ArrayList(upload.deletedocumentsfromlocal))
                            }
                            viewAdapter.notifyDataSetChanged()
                            upload.mDeleteDocument.visibility = View.GONE
                            if(upload.deletedocumentsfromlocal.size > 0){
                                upload.deletedocumentsfromlocal.clear()
                            }
                            if(upload.deletedocuments.size > 0){
                                upload.deletedocuments.clear()
                            }
                            Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show()
                        }
                    }

                    is Outcome.Failure -> {
                    }
                }
            })
        }

        // Writes the attachment count into the preconsult label, for example the label plus "(3)"
        // for three saved documents, restores the preconsult header and returns to the previous
        // fragment.
        upload.mAttach.setOnClickListener {
            if(document.saveduploadDocumentList.size == 0){
                PreConsultFragmentLibraryModule.preconsult.mAttachfiles.text = resources.getString(R.string.attachfiles)
            }else{
                PreConsultFragmentLibraryModule.preconsult.mAttachfiles.text = resources.getString(R.string.attachfiles)+ "("+
                        document.saveduploadDocumentList.size.toString() + ")"
            }
            HomeActivityNewLibraryModule.Title.mheader.text = resources.getString(R.string.preConsult)
            activity!!.supportFragmentManager.popBackStack()
        }

        // The document types are requested on each view creation. The observer rebuilds
        // documentTitle with a prompt at index 0, so title position i maps to documentList[i-1] at
        // submit.
        viewModel.getDocumentTypeList()
        viewModel.documentTitleoutcome.observe(viewLifecycleOwner, Observer { documentTitleoutcome ->
            when(documentTitleoutcome) {
                is Outcome.Progress -> {

                }

                is Outcome.Success -> {
                    if (documentTitleoutcome.data.isNotEmpty()) {
                        if(documentTitle.size > 0){
                            documentTitle.clear()
                        }
                        if(documentList.size > 0){
                            documentList.clear()
                        }

                        documentTitle.add(resources.getString(R.string.select_title))
                        documentList.addAll(ArrayList(documentTitleoutcome.data))
                        for (list in documentList) {
                            documentTitle.add(list.type)
                        }

                        // The dialog is opened for a "path" argument only after the titles arrive,
                        // because its title spinner is filled from documentTitle.
                        if(arguments?.getString("path") != null && arguments?.getString("path").toString().isNotEmpty()){
                            mPath = arguments?.getString("path").toString()
                            mMime= arguments?.getString("mime").toString()
                            showDialog(mPath,"Doc",mMime)
                        }
                    }
                }

                is Outcome.Failure -> {
                }
            }
        })

        return view
    }

    /**
     * Because document is a singleton, its saved attachments would outlive this fragment; they are
     * kept only in preconsult mode, where the attach flow still needs them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(!mFrom.equals("preconsult")){
            if(document.saveduploadDocumentList.size > 0){
                document.saveduploadDocumentList.clear()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is set to refreshing straight away and is turned off by the documents
        // observer on Success.
        view.findViewById<SwipeRefreshLayout>(R.id.document_refresh)
            .setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(
                    App.appComponent.context(),
                    R.color.colorPrimary
                )
            )

        view.findViewById<SwipeRefreshLayout>(R.id.document_refresh).setColorSchemeColors(ContextCompat.getColor(App.appComponent.context(), R.color.white))
        view.findViewById<SwipeRefreshLayout>(R.id.document_refresh).isRefreshing = true
        // A refresh repeats the initial load for the same fId.
        view.findViewById<SwipeRefreshLayout>(R.id.document_refresh).setOnRefreshListener {
            viewModel.getDocuments(fId)
            initiatedocuments()
        }
    }

    private fun initiatedocuments(){
        // Each Success sorts the documents by documentid in descending order (ids 3, 7, 5 become
        // 7, 5, 3) and builds a new adapter. An empty result shows the nodocument view instead of
        // the list.
        viewModel.documentlistOutcome.observe(viewLifecycleOwner, Observer { documentListoutcome ->
            when(documentListoutcome) {
                is Outcome.Progress -> {
                }

                is Outcome.Success -> {
                    if (uploadDocumentList.size > 0) {
                        uploadDocumentList.clear()
                    }
                    uploadDocumentList.addAll(ArrayList(documentListoutcome.data.sortedByDescending { newValue -> newValue.documentid }))
                    if(uploadDocumentList.size>0){
                        //setting data viewed to recycler viewer
                        recyclerView.visibility = View.VISIBLE
                        mNodocument.visibility = View.GONE
                        recyclerView.apply {
                            setHasFixedSize(true)

                            // use a linear layout manager
                            layoutManager = viewManager

                            viewAdapter = DocumentAdapter(context, uploadDocumentList,mFrom).apply {

                            }
                            adapter = viewAdapter

                        }
                    }else{
                        viewAdapter= DocumentAdapter(context, uploadDocumentList,mFrom).apply {
                        }
                        recyclerView.adapter = viewAdapter
                        recyclerView.visibility = View.GONE
                        mNodocument.visibility = View.VISIBLE
                    }

                    // view!! is valid here because the observer is bound to viewLifecycleOwner and
                    // only fires while the view exists.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.document_refresh).isRefreshing = false
                }

                is Outcome.Failure -> {
                }
            }
        })
    }

    /**
     * value 0 means image and 1 means video. The positive button launches the camera with a
     * FileProvider output uri, and the negative button opens a gallery picker.
     */
    private fun createAlertDialog(value:Int) {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        val title = TextView(activity)
        title.text = getString(R.string.alert)
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f
        alertDialogBuilder.setCustomTitle(title)
        val msg = if(value == 0)
        {resources.getString(R.string.choose_image_from)
        } else {resources.getString(R.string.choose_video_from)
        }
        alertDialogBuilder.setMessage(msg)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(resources.getString(R.string.camera))
        { _, _ ->
            if(value == 1) {
                val takeVideoIntent = Intent()
                // A null file from getOutputMediaFile ends the click without launching anything.
                val photoFile = getOutputMediaFile(VIDEO) ?: return@setPositiveButton
                val photoPath = photoFile.path
                mCurrentVideoPath = photoPath
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is declared and its paths cover the file's directory.
                val photoURI = if (context != null) FileProvider.getUriForFile(
                    context!!,
                    App.appComponent.sharedPreferences().basePackageName + ".provider",
                    photoFile
                ) else null
                takeVideoIntent.action = MediaStore.ACTION_VIDEO_CAPTURE
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at two minutes.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120)
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Launching with the fragment and a request code routes the result to this
                // fragment's onActivityResult under VIDEO.
                activity?.startActivityFromFragment(this, takeVideoIntent, VIDEO)
            }
            else{
                val takePictureIntent = Intent()
                val photoFile = getOutputMediaFile(IMAGE) ?: return@setPositiveButton
                val photoPath = photoFile.path
                mCurrentPhotoPath = photoPath
                val photoURI = if (context != null) FileProvider.getUriForFile(
                    context!!,
                    App.appComponent.sharedPreferences().basePackageName + ".provider",
                    photoFile
                ) else null
                takePictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                activity?.startActivityFromFragment(this, takePictureIntent, IMAGE)
            }}

        // Both gallery pickers use the DOCX request code, so a picked image or video returns
        // through the same uri-resolution path as a picked document.
        alertDialogBuilder.setNegativeButton(resources.getString(R.string.gallery)) {
            _, _ ->
            if(value == 1) {
                val intent = Intent()
                val pdfFile = getOutputMediaFile(DOCX) ?: return@setNegativeButton
                val pdfURI = if (context != null) FileProvider.getUriForFile(
                    context!!, App.appComponent.sharedPreferences().basePackageName + ".provider",
                    pdfFile) else null
                intent.type = "video/*"
                intent.action = Intent.ACTION_GET_CONTENT
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pdfURI)
                activity?.startActivityFromFragment(this,
                    Intent.createChooser(intent, "Select Video"), DOCX)
            }
            else{
                val intent = Intent()
                val pdfFile = getOutputMediaFile(DOCX) ?: return@setNegativeButton
                val pdfURI = if (context != null) FileProvider.getUriForFile(
                    context!!, App.appComponent.sharedPreferences().basePackageName + ".provider",
                    pdfFile) else null
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pdfURI)
                activity?.startActivityFromFragment(this,
                    Intent.createChooser(intent, "Select Image"), DOCX)
            }}
        alertDialogBuilder.show()
    }

    /**
     * Names the file after the last five digits of the current epoch seconds; a seconds value
     * ending in 56789 gives 56789.jpg for IMAGE. Two calls within the same second get the same
     * name, and names repeat every 100000 seconds. Only the File object is built here; nothing is
     * created on disk, and unknown type codes return null.
     */
    private fun getOutputMediaFile(type: Int): File? {
        val millis = System.currentTimeMillis() / 1000
        val mili = millis.toString()
        val pdfDataValue = mili.substring(mili.length - 5)
        val mediaStorageDir: File
        if (type == IMAGE)
            mediaStorageDir = File(Constants.checkDir(), "$pdfDataValue.jpg")
        else if (type == VIDEO)
            mediaStorageDir = File(Constants.checkDir(), "$pdfDataValue.mp4")
        else if (type == DOCX)
            mediaStorageDir = File(Constants.checkDir(), "$pdfDataValue.doc")
        else if (type == AUDIO)
            mediaStorageDir = File(Constants.checkDir(), "$pdfDataValue.mp3")
        else if (type == PDF)
            mediaStorageDir = File(Constants.checkDir(), "$pdfDataValue.pdf")
        else
            return null

        return mediaStorageDir
    }

    private fun initiateprofileDataListener(){

        // The hasActiveObservers guard keeps repeated calls from registering a second observer.
        if(!viewModel.userListOutcome.hasActiveObservers()) {
            viewModel.userListOutcome.observe(viewLifecycleOwner, Observer{ userProfileData ->
                when(userProfileData) {
                    is Outcome.Progress -> {
                    }

                    is Outcome.Success -> {
                        if (HomeActivityNewLibraryModule.patient.patientList.size > 0) {
                            HomeActivityNewLibraryModule.patient.patientList.clear()
                        }
                        HomeActivityNewLibraryModule.patient.patientList.addAll(ArrayList(userProfileData.data))
                        // Expects at least one user in the result, since patientList[0] throws on
                        // an empty list.
                        patientId = HomeActivityNewLibraryModule.patient.patientList[0].userId!!
                        FamilyId = HomeActivityNewLibraryModule.patient.patientList[0].familyId.toString()
                        fId = HomeActivityNewLibraryModule.patient.patientList[0].familyId.toString()
                        viewModel.getDocuments(fId)
                        initiatedocuments()
                        if(mPatientNameList.size>0){
                            mPatientNameList.clear()
                        }
                        mPatientNameList.add(resources.getString(R.string.select_patientname))
                        for(user in HomeActivityNewLibraryModule.patient.patientList){
                            mPatientNameList.add(user.firstName)
                        }
                    }

                    is Outcome.Failure -> {

                    }
                }
            })
        }
    }

    /**
     * A non-empty filePath opens the dialog in preview mode: the pickers are disabled, submit is
     * enabled and the file is shown. An empty path disables submit and hides the preview, so a
     * file must be chosen first.
     */
    private fun showDialog(filePath: String, value: String,mimetype:String) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.popup_documents)

        val mPatient = dialog.findViewById<AppCompatSpinner>(R.id.sppatient)
        val mTitle = dialog.findViewById<AppCompatSpinner>(R.id.sptitle)
        val mDesc  = dialog.findViewById<TextInputEditText>(R.id.tiEdesc)
        val mSubmit = dialog.findViewById<LinearLayout>(R.id.submit)
        val mImage = dialog.findViewById<LinearLayout>(R.id.image)
        val mVideo = dialog.findViewById<LinearLayout>(R.id.video)
        val mFiles = dialog.findViewById<LinearLayout>(R.id.files)
        val mCaptureContainer = dialog.findViewById<LinearLayout>(R.id.capturecontainer)
        val mProgress = dialog.findViewById<LinearLayout>(R.id.progress)
        val mClose = dialog.findViewById<LinearLayout>(R.id.close)
        val mUploadTxt = dialog.findViewById<TextView>(R.id.upload_txt)
        val mFilename = dialog.findViewById<TextView>(R.id.filename)
        val mThumnail = dialog.findViewById<ImageView>(R.id.thumnail)

        mClose.setOnClickListener {
            dialog.dismiss()
        }

        if(filePath.isNotEmpty()) {
            mVideo.alpha = 0.3f
            mImage.alpha = 0.3f
            mFiles.alpha = 0.3f
            mSubmit.alpha = 1f
            mImage.isEnabled = false
            mVideo.isEnabled = false
            mFiles.isEnabled = false
            mSubmit.isEnabled = true
            mCaptureContainer.visibility = View.VISIBLE
            mFilename.text = filePath
            // Glide falls back to the documentthump drawable when the path cannot be decoded as an
            // image, such as for a PDF or DOC.
            Glide.with(context!!).load(filePath).error(R.drawable.documentthump).into(mThumnail)
        }
        else{
            mSubmit.isEnabled = false
            mSubmit.alpha = 0.3f
            mCaptureContainer.visibility = View.GONE
        }
        // The description is restored from upload.mDesc, so text typed before leaving to pick a
        // file reappears when onActivityResult reopens the dialog.
        mDesc.setText(upload.mDesc)
        mDesc.addTextChangedListener(createDescWatcher())

        mImage.setOnClickListener {
            createAlertDialog(0)
            // The dialog is dismissed on each choice; the picker result builds a new one through
            // onActivityResult.
            dialog.dismiss()
        }
        mVideo.setOnClickListener {
            createAlertDialog(1)
            dialog.dismiss()
        }

        mFiles.setOnClickListener{
            val docxIntent = Intent()
            val docFile = getOutputMediaFile(DOCX)
            if(docFile != null){
                val docURI = if(context !=null) FileProvider.getUriForFile(
                    context!!,App.appComponent.sharedPreferences().basePackageName+".provider",
                    docFile) else null
                docxIntent.type = "*/*"
                docxIntent.action = Intent.ACTION_GET_CONTENT
                docxIntent.putExtra(MediaStore.EXTRA_OUTPUT, docURI)
                if(activity !=null){
                    activity?.startActivityFromFragment(this,
                        Intent.createChooser(docxIntent, "Select DOCX"), DOCX)
                }
            }
            dialog.dismiss()
        }

        mPatient.onItemSelectedListener = createPatientSelectedListener()
        mTitle.onItemSelectedListener = createTitleSelectedListener()

        mSubmit.setOnClickListener {
                // Position 0 in each spinner is the prompt, so submit is refused until both a
                // patient and a title are chosen.
                if (mPatient.selectedItem.toString() == resources.getString(R.string.select_patientname)) {
                    Snackbar.make(mVideo,resources.getString(R.string.select_patien_val), Snackbar.LENGTH_LONG).show()
                }
                else if (mTitle.selectedItem.toString() == resources.getString(R.string.select_title)) {
                    Snackbar.make(mVideo,resources.getString(R.string.select_title_val), Snackbar.LENGTH_LONG).show()
                }
                else {
                    if (documentadd.size > 0) {
                        documentadd.clear()
                    }
                    // uploadadd is reused as a one-item list for each save.
                    if(uploadadd.size >0) {
                        uploadadd.clear()
                    }
                    if(!mFrom.equals("preconsult")){
                        // Outside preconsult, the selected spinner position picks the patient,
                        // offset by the prompt: mPosition 1 reads patientList[0]. In preconsult
                        // mode the ids set in onCreateView are kept.
                        patientId = HomeActivityNewLibraryModule.patient.patientList[upload.mPosition-1].userId!!
                        FamilyId = HomeActivityNewLibraryModule.patient.patientList[upload.mPosition-1].familyId.toString()
                    }

                    // The title position is offset by the prompt in the same way: mTitlePosition 3
                    // reads documentList[2].
                    val titleKey =  documentList[upload.mTitlePosition-1].key.toString()
                    val text = filePath
                    // Takes the text after the last slash, so "/a/b/report.pdf" gives
                    // "report.pdf"; a path with no slash gives lastIndexOf -1, so the whole string
                    // is used.
                    val fileName = text.substring(text.lastIndexOf("/") + 1)
                    // Without a connection nothing is saved; a toast is shown and the dialog stays
                    // open with its inputs.
                    if(Constants.haveInternet(context!!)) {
                        val documentList = UploadDocument(
                            fileName,
                            patientId, mDesc.text.toString(),
                            FamilyId, App.appComponent.sharedPreferences().userInstituteId, filePath,
                            mPatient.selectedItem.toString(), titleKey.uppercase(java.util.Locale.getDefault()), "",mimetype)
                        val serviceIntent: Intent
                        // The push service is started only when it is not already running. From
                        // Android O, startForegroundService is the way to start it from a context
                        // that may be in the background.
                        if (!Constants.isMyServiceRunning(DocumentPushService::class.java, context!!)) {
                            serviceIntent = Intent(context, DocumentPushService::class.java)
                            if (context != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ContextCompat.startForegroundService(context!!,serviceIntent)
                                } else {
                                    context?.startService(serviceIntent)
                                }
                            }

                        }

                        uploadadd.add(documentList)
                        viewModel.saveUploadDocument(uploadadd)
                        // Clearing the shared state after saving makes the next dialog start on
                        // the prompts.
                        upload.mDesc = ""
                        upload.mPosition = 0
                        upload.mTitlePosition = 0
                        viewAdapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }else{
                        Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        // The adapters are set after the listeners, and setSelection(…, true) may fire them,
        // writing the selected index back into upload. In preconsult mode the list is replaced by
        // the single patientName, so position 0 is a real patient here and not a prompt.
        if (mFrom.isNotEmpty() && mFrom.equals("preconsult")){
            mPatientNameList.clear()
            mPatientNameList.add(patientName)
            mPatient.adapter = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_spinner_dropdown_item, mPatientNameList) }
            mPatient.setSelection( 0, true)
        }else if(upload.mPosition > 0){
            mPatient.adapter = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_spinner_dropdown_item, mPatientNameList) }
            mPatient.setSelection(upload.mPosition, true)
        }else{
            mPatient.adapter = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_spinner_dropdown_item, mPatientNameList) }
            mPatient.setSelection( 0, true)
        }
        if(upload.mTitlePosition > 0){
            mTitle.adapter = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_spinner_dropdown_item, documentTitle) }
            mTitle.setSelection(upload.mTitlePosition, true)
        }else{
            mTitle.adapter = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_spinner_dropdown_item, documentTitle) }
            mTitle.setSelection( 0, true)
        }
        dialog.show()
    }

    /*
        Reads the _data column of the given uri to get the path of the document
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        // Returns the _data value of the first matching row. It returns null when there is no row
        // or no cursor, or when the query or getColumnIndexOrThrow raises
        // IllegalArgumentException; the cursor is closed in every case.
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } catch (e : IllegalArgumentException){

        }finally {
            cursor?.close()
        }
        return null
    }

    /*
    * To check the MimeType Of the file from uri
    * */
    fun getMimeType(uri: Uri): String? {
        var mimeType: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr: ContentResolver = context!!.contentResolver
            mimeType = cr.getType(uri)
        } else {
            val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri
                .toString())
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase(java.util.Locale.getDefault()))
        }
        return mimeType
    }

    /*
        Checking and getting the path from the different Media Providers that supports API level 19 & above
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getPathFromURI(context: Context, uri: Uri): String? {
        // Resolves a picked uri to a file path. External-storage ids such as "primary:Docs/a.pdf"
        // become the external storage directory plus "/Docs/a.pdf". Downloads ids are appended to
        // the public downloads uri, and media ids such as "image:42" query the matching MediaStore
        // table with _id=42. Plain content uris read _data, and file uris return their path. A
        // non-primary volume, an unknown media type or any other case gives null.
        var path = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    return path
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // The Downloads document id is parsed as a number. A non-numeric id reads the
                // _data column of the picked uri itself.
                val numericId = id.toLongOrNull() ?: return getDataColumn(context, uri, null, null)
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), numericId)
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {

            return getDataColumn(context, uri, null, null)

        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        // Compares the uri authority with the external storage provider's authority.
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * The spinner listeners write into upload rather than into locals, so submit and later dialogs
     * read the positions from there.
     */
    private fun createPatientSelectedListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                upload.mPosition = i
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    private fun createTitleSelectedListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                upload.mTitlePosition = i
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    private fun createDescWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Every edit is stored in the shared upload object so the description survives the
                // dialog being rebuilt.
                upload.mDesc = editable.toString()
            }
        }
    }

    /**
     * Filled by component.inject in onCreateView; the lazy viewModel needs it before its first
     * access.
     */
    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory



    /**
     * Handles only RESULT_OK. For DOCX the uri path is resolved and copied in the background while
     * the dialog opens at once with the path, without waiting for the copy. IMAGE and VIDEO reopen
     * the dialog with the path stored before the camera was launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DOCX) {
                // A DOCX result must carry data with a uri; the !! throws otherwise.
                uri = data!!.data!!
                val mimeType = getMimeType(uri).toString()
                // A path containing "root_path" has that segment removed and is used as a file
                // path directly, so "/root_path/storage/x.pdf" becomes "/storage/x.pdf".
                if (uri.path!!.contains("root_path")) {
                    path = uri.path!!.replace("/root_path","")
                    val downloadfile = DownloadFile()
                    // DownloadFile expects its params as a String array
                    downloadfile.execute(*arrayOf(path))
                    showDialog(path, "Doc",mimeType)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val resolvedPath = getPathFromURI(context!!, uri)
                    // When the uri cannot be resolved to a path, no copy is made and no dialog is
                    // shown.
                    if (!resolvedPath.isNullOrEmpty()) {
                        this.path = resolvedPath
                        val downloadfile = DownloadFile()
                        downloadfile.execute(*arrayOf(this.path))
                        showDialog(this.path, "Doc",mimeType)
                    }
                }
            } else if (requestCode == IMAGE) {
                showDialog(mCurrentPhotoPath, "image","image/*")
            } else if (requestCode == VIDEO) {
                showDialog(mCurrentVideoPath, "video","video/*")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * These values serve both as request codes for startActivityFromFragment and as type codes for
     * getOutputMediaFile.
     */
    val DOCX = 1
    val AUDIO = 2
    val VIDEO = 3
    val IMAGE = 4
    private lateinit var path: String
    lateinit var uri: Uri

    /**
     * The view model is scoped to this fragment and built once, on first access, from the injected
     * factory.
     */
    private val viewModel: LibraryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
    }

    /**
     * As a nested object, upload is a single instance shared by every DocumentListFragment and it
     * outlives each of them; its lateinit views are rebound on each onCreateView.
     */
    object upload {
        lateinit var mAttach: LinearLayout
        lateinit var mDeleteDocument: FloatingActionButton
        var mPosition: Int = 0
        var mTitlePosition: Int = 0
        var mDesc: String = ""
        /**
         * Server-side string ids and local integer ids of the documents picked for deletion; both
         * are cleared after a successful delete.
         */
        var deletedocuments = ArrayList<String>()
        var deletedocumentsfromlocal = ArrayList<Int>()
    }

    object documen {
        /**
         * Holds the activity assigned in onCreateView.
         */
        lateinit var documentclassactivity : FragmentActivity
    }

    private val component: LibraryComponent by lazy { DocumentListComponentProvider() }
    private var documentadd = ArrayList<DocumentRecordRequestModel>()
    private var uploadadd = ArrayList<UploadDocument>()
    /**
     * documentList and documentTitle run in parallel, offset by one: documentTitle[0] is the
     * prompt and documentTitle[i] is documentList[i-1].type.
     */
    private var documentList = ArrayList<DocumentViewDto>()
    private var documentTitle = ArrayList<String>()
    object document{
        // Its size enables the attach button and sets the count in the preconsult label; it is
        // cleared on destroy outside preconsult mode.
        var saveduploadDocumentList = ArrayList<DocumentRecordModel>()
    }

    /**
     * Each param must be a String, because the cast in doInBackground throws a ClassCastException
     * for anything else.
     */
    class DownloadFile : AsyncTask<Any, Void, Void>() {
        public override fun doInBackground(vararg params: Any?): Void? {
            return copyToCache(*params.map { it as String }.toTypedArray())
        }

        /**
         * Copies the file at params[0] into Constants.checkDir() under the same file name,
         * replacing any existing copy. It reads through a 1 MiB buffer, and an IOException is
         * printed and the copy left incomplete.
         */
        protected fun copyToCache(vararg params: String): Void? {
            val imagePath = params[0]
            val startIndex = imagePath.lastIndexOf("/") + 1
            val fileName = imagePath.substring(startIndex)
            val cacheDir = File(Constants.checkDir(), "")
            // mkdir creates only the final directory and has no effect when it already exists; its
            // result is not checked.
            cacheDir.mkdir()
            val outFile = File(cacheDir, fileName)
            try {
                if (outFile.exists()) {
                    outFile.delete()
                }
                outFile.createNewFile()
                FileInputStream(File(imagePath)).use { inputStream ->
                    FileOutputStream(outFile).use { str ->
                        val buffer = ByteArray(1024 * 1024)
                        while (true) {
                            val length = inputStream.read(buffer)
                            // read returns -1 at end of stream, which ends the loop.
                            if (length <= 0) {
                                break
                            }
                            str.write(buffer, 0, length)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * consultType starts empty and isFromAddConsult starts false; onCreateView refills both from
     * the arguments and the activity intent.
     */
    private var consultType = ""
    private var isFromAddConsult: Boolean? = false



}
