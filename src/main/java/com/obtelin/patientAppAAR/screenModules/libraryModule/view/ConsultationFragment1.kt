/*
 * Shows one patient's consultation history in a pull-to-refresh list and can download and open a
 * prescription PDF. onCreateView injects dependencies, reads the patient from the arguments and
 * shows a progress dialog. It then either loads history by patient id or refetches consultations
 * from remote, choosing by the intent's "online" extra and
 * PollingForVideoConsult.removeConsultNotification(). initiateDataListener observes the view
 * model's consultation and medication outcomes, refills the two lists shared with
 * ConsultationAdapter and dismisses the dialog. The PDF path runs startPdfView, then DownloadFile
 * on a background thread, then FileDownloader, which writes to the "PatientApp" folder and
 * launches a viewer. The pdf and consult objects hold that state process-wide, so
 * consult.classactivity must be set in onCreateView before any download starts.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.RequestManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.screenModules.home.view.ConsultationAdapter
import com.obtelin.patientAppAAR.screenModules.home.view.ConsultationFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.Item
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject

class ConsultationFragment1 : Fragment() {

    private  var patientName : String?= null

    private lateinit var mNoconsult: LinearLayout
    private lateinit var mAddConsult: LinearLayout
    /**
     * Built lazily and used once in onCreateView; inject must run before viewModel is first read,
     * because the view model needs viewModelFactory.
     */
    private val component: LibraryComponent by lazy {
        LibraryComponentManager.libraryComponent()
    }

    private var doctorName: String? = null

    private lateinit var viewManager: RecyclerView.LayoutManager

    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory

    @Inject
    lateinit var glideRequestManager: RequestManager

    /**
     * Both lists are the same instances handed to ConsultationAdapter; observers clear and refill
     * them in place and then notify, so they must not be reassigned after the adapter exists.
     */
    private lateinit var consultationItemList: ArrayList<Item>
    private lateinit var medicationItemList: ArrayList<Medication>
    private  var patientId = ""
    private var user: User? = null
    private lateinit var userList: ArrayList<User>
    /**
     * Resolved on first access, which must come after component.inject has set viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(LibraryViewModel::class.java)
    }

    companion object {

        const val TAG: String = "ConsultationFragment"
        fun newInstance(): ConsultationFragment1 {
            return ConsultationFragment1()

        }
    }

    /**
     * Builds a non-cancelable notice about a pending appointment; the title text is filled in
     * later by a worker thread that looks up the doctor name by currentConsultApptID and the
     * patient name by currentConsultPatientID.
     */
    private fun createAlertDialog() {
        val alertDialog = AlertDialog.Builder(context)

        // below line is title
        // for our alert dialog.
        val titleView = TextView(context)
        // database lookups run off the main thread
        val titleText = resources.getString(R.string.appointmentpending_title)
        // Resource strings are read here on the calling thread, so the worker thread only queries
        // the database and joins strings.
        val patientLabel = resources.getString(R.string.patient_name)
        val doctorLabel = resources.getString(R.string.doctorName)
        val thread = Thread() {
            val doctorName = App.appComponent.appDatabase().userConsultationDao().getDoctorName(App.appComponent.sharedPreferences().currentConsultApptID)
            val patientName = App.appComponent.appDatabase().userDao().getPatientName(App.appComponent.sharedPreferences().currentConsultPatientID)
            // post hands the text update back to the view's UI thread, since views must not be
            // changed from the worker thread.
            titleView.post {
                titleView.setText(titleText + "\n\n" + patientLabel + ": " + patientName + "\n" +
                        doctorLabel + ": " + doctorName)
            }

        }
        thread.start()
        titleView.setPadding(10, 15, 10, 5)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#535353"))
        titleView.textSize = 18F
        alertDialog.setCustomTitle(titleView)

        // below line is message
        // for our alert dialog.
        alertDialog.setMessage(resources.getString(R.string.appointmentpending_message))
        // With cancel disabled, OK is the only way out, and it always leaves for
        // HomeActivityNewLibraryModule and finishes the host activity.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            resources.getString(R.string.ok)
        ) { dialog, which ->
            startActivity(Intent(context, HomeActivityNewLibraryModule::class.java))
            activity?.finish()
        }

        // at last we are calling show
        // method to display our dialog.
        alertDialog.show()

    }

    /**
     * Called from startup, pull-to-refresh and the prescription path; the hasActiveObservers
     * checks keep a repeat call from adding a second observer while one is active. Observers are
     * tied to viewLifecycleOwner, so they are removed with the view.
     */
    private fun initiateDataListener() {
        Log.d(TAG, "initiateDataListener")
        if (!viewModel.userConsultationOutCome.hasActiveObservers()) {
            viewModel.userConsultationOutCome.observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    when (it) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting Consultation")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "success consults data loaded")

                            // Each success rebuilds the list from scratch rather than merging with
                            // earlier results.
                            if (consultationItemList.size > 0) {
                                consultationItemList.clear()
                            }
                            // Newest first by the dateAndTime string. A consultation for this
                            // patient with a doctor name and date becomes an item whose flag is
                            // true only when FcmService.mConsultId holds its id; for example, with
                            // mConsultId = [c7], c7 gets true and c8 gets false, and with
                            // mConsultId empty every item gets false.
                            for (consultation in it.data.sortedByDescending{ it.dateAndTime}) {
                                if (consultation.patientId.equals(patientId) && !consultation.doctorName.isNullOrEmpty() && !consultation.dateAndTime.isNullOrEmpty()){
                                    if (FcmService.mConsultId.size>0) {
                                        if (FcmService.mConsultId.contains(consultation.consultationId)) {
                                            consultationItemList.add(
                                                Item(
                                                    consultation.consultationId,
                                                    consultation.doctorName!!,
                                                    consultation.dateAndTime!!,
                                                    consultation.status.toString(),
                                                    true
                                                )
                                            )
                                        } else {
                                            consultationItemList.add(
                                                Item(
                                                    consultation.consultationId,
                                                    consultation.doctorName!!,
                                                    consultation.dateAndTime!!,
                                                    consultation.status.toString(),
                                                    false
                                                )
                                            )
                                        }
                                    }else{
                                        consultationItemList.add(
                                            Item(
                                                consultation.consultationId,
                                                consultation.doctorName!!,
                                                consultation.dateAndTime!!,
                                                consultation.status.toString(),
                                                false
                                            )
                                        )
                                    }
                                }else if (consultation.patientId.equals(patientId) && (consultation.appointmentType == "COVID" || consultation.appointmentType == "NODOCTORFOUND")) {
                                    consultationItemList.add(
                                        Item(
                                            consultation.consultationId,
                                            "CovidScreening",
                                            consultation.dateAndTime!!,
                                            "",
                                            false
                                        )
                                    )
                                }

                            }
                            // Notifies after the list is rebuilt; the visibility swap below then
                            // shows either the list or the empty-state view.
                            viewAdapter.notifyDataSetChanged()
                            if (consultationItemList.size > 0) {
                                consultationItemList.sortedByDescending { itemvalue->itemvalue.value }
                                consult.recyclerView.visibility = View.VISIBLE
                                mNoconsult.visibility = View.GONE
                            }else{
                                consult.recyclerView.visibility = View.GONE
                                mNoconsult.visibility = View.VISIBLE
                            }
                            // Stops the spinner started in onViewCreated or by a pull.
                            val consultSwipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.consult_refresh)
                            consultSwipeRefresh.isRefreshing = false
                            // predialog is shared through the pdf object and may never have been
                            // created, so null ends the callback early.
                            if (pdf.predialog==null)
                                return@Observer
                            if (pdf.predialog!!.isShowing)
                                pdf.predialog!!.dismiss()
                        }

                        is Outcome.Failure -> {
                            // Failure only dismisses the dialog; the list and the swipe spinner
                            // are left as they were.
                            Log.d(TAG, "consultation failed")
                            if (pdf.predialog==null)
                                return@Observer
                            if (pdf.predialog!!.isShowing)
                                pdf.predialog!!.dismiss()
                        }
                    }
                }
            )
        }
        // Same pattern for medications: the list is replaced in full and sorted by consultationId,
        // highest first.
        if (!viewModel.userMedicationsOutCome.hasActiveObservers()) {
            viewModel.userMedicationsOutCome.observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    when (it) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting Medication")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "success medications data loaded")

                            if (medicationItemList.size > 0) {
                                medicationItemList.clear()
                            }
                            medicationItemList.addAll(it.data.sortedByDescending { itemvalue->itemvalue.consultationId })
                            viewAdapter.notifyDataSetChanged()
                            if (pdf.predialog==null)
                                return@Observer
                            if (pdf.predialog!!.isShowing)
                                pdf.predialog!!.dismiss()
                        }

                        is Outcome.Failure -> {
                            Log.d(TAG, "medications failed")
                            if (pdf.predialog==null)
                                return@Observer
                            if (pdf.predialog!!.isShowing)
                                pdf.predialog!!.dismiss()
                        }
                    }
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before anything touches viewModel.
        component.inject(this)

        try {
            // A missing argument makes getString return null, and toString on that null stores the
            // text "null".
            patientId = arguments?.getString("patientId").toString()
        }catch (e:Exception){
            e.printStackTrace()
        }
        // activity!! throws if the fragment is not attached; both consult objects must hold the
        // activity before a download or adapter action reads it.
        consult.classactivity = activity!!
        // the shared adapter opens its downloaded PDFs through this activity
        ConsultationFragment.consult.classactivity = activity!!
        // Shown at once; it is dismissed by the observers, by FileDownloader.dismissDailog or in
        // onPause.
        pdf.predialog = Utils.createDialog(
            context!!,
            resources.getString(R.string.map_ready)
        )
        pdf.predialog!!.show()
        val root = inflater.inflate(R.layout.activity_consultation_new, container, false)
        viewManager = LinearLayoutManager(context)
        consult.recyclerView = root.findViewById(R.id.consultlist)
         mNoconsult=root.findViewById(R.id.noconsult)
        mAddConsult=root.findViewById(R.id.btn_addconsult)
        consultationItemList = arrayListOf()
        medicationItemList = arrayListOf()
        // When "patientData" is absent, get returns null and toString gives "null", which is not
        // empty; getSerializable then returns null, the cast to a non-null ArrayList throws, and
        // the catch yields an empty list.
        userList = try {
            if (!arguments?.get("patientData").toString().isEmpty())
                arguments?.getSerializable("patientData") as ArrayList<User>
            else arrayListOf()
        }catch (e:Exception){ arrayListOf()}

        if (userList.isNotEmpty())
       {
           user = userList[0]
       }
        // Merges the stored "consultId" list into FcmService.mConsultId, which decides the
        // per-item flag in the consultation observer.
        if (FcmService.getArrayList("consultId") != null) {
            FcmService.getArrayList("consultId")?.let { FcmService.mConsultId.addAll(it) }
        }
        // online=true with the notification removed: replace the dialog, download the PDF and
        // refetch from remote. online=true without removal, or no removal otherwise: load history
        // for patientId. online=false or no extra, with removal: refetch from remote without a
        // PDF.
        if (activity?.intent?.hasExtra("online")!!) {
            if (activity?.intent?.getBooleanExtra("online", false)!!) {
                if (PollingForVideoConsult.removeConsultNotification()) {
                    // Dismisses the old dialog before the shared reference is replaced, so it
                    // cannot stay on screen unreachable.
                    if (pdf.predialog != null && pdf.predialog!!.isShowing)
                        pdf.predialog!!.dismiss()
                    pdf.predialog = Utils.createDialog(
                        context!!,
                        resources.getString(R.string.consultation_creation)
                    )
                    startPdfView()
                    startEprescriptionDownload()
                } else {
                    viewModel.getUserConsultationHistory(patientId)
                    initiateDataListener()
                }
            } else {
                if (!PollingForVideoConsult.removeConsultNotification()) {
                    viewModel.getUserConsultationHistory(patientId)
                    initiateDataListener()
                } else {
                    startEprescriptionDownload()
                }
            }
        } else {
            if (!PollingForVideoConsult.removeConsultNotification()) {
                viewModel.getUserConsultationHistory(patientId)
                initiateDataListener()
            } else {
                startEprescriptionDownload()
            }
        }

        // LiveData delivers to observers only once the view lifecycle is at least started, which
        // is after onCreateView returns, so viewAdapter is assigned before the observers use it.
        viewAdapter = ConsultationAdapter(context, consultationItemList, medicationItemList, viewModel, activity)


        consult.recyclerView.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }
        // Adding a consultation is hidden when the screen was opened from a video consult or a
        // notification extra.
        if(activity!!.intent.hasExtra("online") || activity!!.intent.hasExtra("fcmstatus") || activity!!.intent.hasExtra("fcmstatuspostponed"))
        {
            mAddConsult.visibility=View.GONE
        }
        // An empty currentConsultApptID means no consultation is pending, so the pre-consult form
        // opens; otherwise the pending-appointment dialog is shown instead.
        mAddConsult.setOnClickListener {

            if (TextUtils.isEmpty(App.appComponent.sharedPreferences().currentConsultApptID))
            {
                HomeActivityNewLibraryModule.Title.mheader.text = resources.getString(R.string.preConsult)
                val bundle = Bundle()
                val fragment1 = PreConsultFragmentLibraryModule()
                for (z in 0 until HomeActivityNewLibraryModule.patient.patientList.size) {
                    if (HomeActivityNewLibraryModule.patient.patientList[z].equals(patientId)) {
                        val values = HomeActivityNewLibraryModule.patient.patientList[z]
                        val value = arrayListOf<User>(values)
                        bundle.putSerializable("patientData", value)
                    }
                }
                bundle.putString("patientId",patientId)
                // A non-empty userList overwrites any "patientData" put by the loop above.
                if (userList.isNotEmpty()) {
                    bundle.putSerializable("patientData", userList)
                }
                fragment1.arguments = bundle
                val fragmentManager = fragmentManager!!
                val transaction = fragmentManager.beginTransaction()
                // Replaces whatever fragment is in the host's frame_container, under the tag
                // "preConsultFragment".
                transaction.replace(R.id.frame_container, fragment1, "preConsultFragment")
                transaction.commit()
        }else{
            createAlertDialog()
        }}
        return root
    }


    /**
     * Closes the shared dialog so it does not stay up while the fragment is not in front.
     */
    override fun onPause() {
        super.onPause()
        if (pdf.predialog!=null && pdf.predialog!!.isShowing)
            pdf.predialog!!.dismiss()
    }


    /**
     * Builds the download URL from appUrl plus apptId (the "APPID" extra), instId and patientId
     * from shared preferences. With APPID "42" the file name is "patientapp42.pdf". pdf.filename
     * and the name passed to execute must match, because FileDownloader reopens the file by
     * pdf.filename.
     */
    private fun startPdfView() {
        pdf.download_file_url =
            App.appComponent.sharedPreferences().appUrl + "patientPrescriptionDownload?" + "apptId=" + activity?.intent?.getStringExtra(
                "APPID") + "&" + "instId=" + App.appComponent.sharedPreferences().userInstituteId + "&" + "patientId=" + App.appComponent.sharedPreferences().userPartyId
        pdf.filename =
            "patientapp" + getActivity()?.intent?.getStringExtra("APPID") + ".pdf"
        DownloadFile().execute(pdf.download_file_url, "patientapp" +
                activity?.intent?.getStringExtra("APPID") + ".pdf")
    }

    /**
     * Runs the download off the main thread; params[0] is the URL and params[1] the file name.
     */
    class DownloadFile : AsyncTask<String, Void, Void>() {
        override fun doInBackground(vararg params: String?): Void? {
            val fileUrl = params[0]   // -> download URL
            val fileName = params[1]  // -> local file name
            val folder = File(consult.classactivity.getExternalFilesDir(null), "PatientApp")
            // mkdir creates only this one level and returns false if the folder already exists.
            folder.mkdir()
            val pdfFile = File(folder, fileName)
            try {
                // Canonical paths resolve "..", so a name such as "../x.pdf" lands outside the
                // folder and the download is skipped.
                if (!pdfFile.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
                    return null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            try {
                // createNewFile returns false when the file exists; the FileOutputStream in
                // FileDownloader truncates and rewrites it anyway.
                pdfFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs synchronously on this background thread, so the task ends only after the
            // download and the viewer launch are handed off.
            FileDownloader.downloadFile(fileUrl, pdfFile, this);
            return null
        }
    }

    object FileDownloader {
        /**
         * Read buffer of 1 MiB.
         */
        private const val MEGABYTE: Int = 1024 * 1024

        /**
         * These counters live in the object, so every download in the process shares them.
         */
        var per = 0
        var downloadedSize = 0
        var totalsize = 0
        /**
         * Copies the response body to the file; the disconnect in finally runs whether copying
         * succeeds or throws. On success it dismisses the dialog and opens the PDF on the UI
         * thread. Any exception is logged, and the dialog is then dismissed with no viewer.
         */
        fun downloadFile(fileUrl: String?, directory: File?, downloadFile: DownloadFile) {
            try {
                val url = URL(fileUrl)
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                urlConnection.connect()
                try {
                    urlConnection.inputStream.use { inputStream ->
                        FileOutputStream(directory).use { fileOutputStream ->
                            totalsize = urlConnection.contentLength
                            val buffer = ByteArray(MEGABYTE)
                            var bufferLength = 0
                            // read returns -1 at end of stream, which ends the loop; only
                            // bufferLength bytes are written because a read may fill part of the
                            // buffer, so a 2.5 MiB body takes at least three writes.
                            while ((inputStream.read(buffer).also { bufferLength = it }) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength)
                                downloadedSize += bufferLength
                                per = ((downloadedSize / totalsize) * 100)
                            }
                        }
                    }
                } finally {
                    urlConnection.disconnect()
                }
                // The file is found again from pdf.filename, not the directory argument; both name
                // the same file when startPdfView set them.
                val folder = File(consult.classactivity.getExternalFilesDir(null), "PatientApp")
                val pdfFile = File(folder.absolutePath + "/" + pdf.filename)
                dismissDailog()
                consult.classactivity.runOnUiThread {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val apkURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.flags =
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        FileProvider.getUriForFile(
                            consult.classactivity,
                            App.appComponent.sharedPreferences().basePackageName+".provider",
                            pdfFile
                        )
                    } else {
                        Uri.fromFile(pdfFile)
                    }
                    intent.setDataAndType(apkURI, "application/pdf")
                    consult.classactivity.startActivity(intent)
                }
                // Returning here keeps the trailing dismissDailog for the error paths only.
                return
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismissDailog()
        }

        /**
         * Posts the dismissal to the UI thread only while the activity is not finishing;
         * isDestroyed exists from API 17, hence the version split. Exceptions from dismiss are
         * swallowed.
         */
        private fun dismissDailog() {
            if (Build.VERSION.SDK_INT >= 17) {
                if (!consult.classactivity.isFinishing && !consult.classactivity.isDestroyed
                ) {

                    consult.classactivity.runOnUiThread {
                        try {
                            if (pdf.predialog!=null) {
                                if (pdf.predialog!!.isShowing) {
                                    pdf.predialog!!.dismiss()
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            } else {
                if (!consult.classactivity.isFinishing
                ) {
                    consult.classactivity.runOnUiThread {
                        try {
                            if (pdf.predialog!=null) {
                                if (pdf.predialog!!.isShowing) {
                                    pdf.predialog!!.dismiss()
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Refetches consultations from remote and makes sure the observers are attached to receive the
     * result.
     */
    private fun startEprescriptionDownload() {
        viewModel.fetchConsultationFromRemote1()
        initiateDataListener()
    }

    /**
     * Holds the shared dialog and download details; as an object it outlives each fragment
     * instance.
     */
    object pdf {
        var predialog: Dialog? = null
        lateinit var download_file_url: String
        lateinit var filename: String
    }

    /**
     * Both properties are set in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    object consult {
        lateinit var classactivity: FragmentActivity
        lateinit var recyclerView: RecyclerView
    }

    /**
     * Styles the swipe layout and starts its spinner for the first load; a pull refetches from
     * remote, and the consultation success handler stops the spinner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val consultSwipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.consult_refresh)
        consultSwipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(App.appComponent.context(), R.color.colorPrimary))
        consultSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(App.appComponent.context(), R.color.white))
        consultSwipeRefresh.isRefreshing = true
        consultSwipeRefresh.setOnRefreshListener {
            viewModel.fetchConsultationFromRemote1()
            initiateDataListener()
        }
    }
}
