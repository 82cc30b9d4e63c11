/*
 * Shows a patient's consultation history in a pull-to-refresh list, and can download a
 * prescription PDF and open it in a viewer. onCreateView injects dependencies, shows a loading
 * dialog and then either fetches consultations from the server or loads the history for the passed
 * patientId. Both paths then call initiateDataListener, whose LiveData observers rebuild the two
 * item lists, refresh the shared adapter and close the dialog. The nested consult and pdf objects
 * keep the activity, list view, dialog and download names as process-wide state, which
 * DownloadFile and FileDownloader read from a background thread. FileDownloader streams the PDF
 * into app-specific external storage and then starts a viewer on the UI thread.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.Item

import kotlinx.android.synthetic.main.activity_consultation_new.view.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

class ConsultationFragment : Fragment() {
    @Inject
    lateinit var glideRequestManager: RequestManager

    /**
     * Empty when no "patientId" argument is given; it decides the loading path in onCreateView,
     * and it is the filter value for consultation rows.
     */
    private var patientId: String=""
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var mAddConsult: LinearLayout
    private lateinit var mNoconsult: LinearLayout

    /**
     * Both lists are created in onCreateView and handed to the adapter by reference, and the
     * observers change them in place before calling notifyDataSetChanged. Assigning new lists
     * after the adapter is built would leave the adapter showing the old ones.
     */
    private lateinit var consultationItemList: ArrayList<Item>
    private lateinit var medicationItemList: ArrayList<Medication>
    /**
     * Being an object, these values are shared by every fragment instance and outlive the
     * fragment. Reading them before onCreateView sets them throws
     * UninitializedPropertyAccessException.
     */
    object consult{
        lateinit var recyclerView: RecyclerView
        lateinit var classactivity: FragmentActivity
    }

    /**
     * startPdfView sets download_file_url and filename; predialog is created in onCreateView and
     * closed by the observers, onPause and FileDownloader.
     */
    object pdf{
        lateinit var download_file_url: String
        lateinit var filename: String
        var predialog: Dialog? = null

    }


    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory
    /**
     * Lazy, so the factory is first used after injection; the first access must come after
     * component.inject.
     */
    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this,viewModelFactory)[HomeViewModel::class.java]
    }

    private val component: HomeComponent by lazy {
        HomeComponentManager.homeComponent()
    }
    /**
     * The hasActiveObservers checks stop repeated calls, such as one per pull-to-refresh, from
     * adding extra observers while the existing ones are active.
     */
    private fun initiateDataListener() {
        Log.d(TAG, "initiateDataListener")
        if(!viewModel.userConsultationOutCome.hasActiveObservers()) {
            viewModel.userConsultationOutCome.observe(
                viewLifecycleOwner, { outcome ->
                    when (outcome) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting Consultation")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "success consults data loaded")
                            // Cleared first so each result replaces the list instead of appending
                            // to it.
                            if (consultationItemList.size > 0) {
                                consultationItemList.clear()
                            }
                            // Rows are taken with the largest dateAndTime first, so the list shows
                            // the newest entries on top when those values order correctly.
                            for (list in outcome.data.sortedByDescending { it.dateAndTime }) {
                                // Rows for other patients are dropped. A row with a doctor name
                                // and time becomes a normal item, flagged when its id is among
                                // FcmService.mConsultId. Otherwise a COVID or NODOCTORFOUND row
                                // becomes a "CovidScreening" item with an empty status and no
                                // flag. For example, a COVID row with an empty doctorName takes
                                // the second branch, and any other row is skipped.
                                if (list.patientId == patientId && list.doctorName.isNotEmpty() && list.dateAndTime.isNotEmpty()) {
                                    consultationItemList.add(
                                        Item(
                                            list.consultationId,
                                            list.doctorName,
                                            list.dateAndTime,
                                            list.status.toString(),
                                            FcmService.mConsultId.isNotEmpty() && FcmService.mConsultId.contains(
                                                list.consultationId
                                            )
                                        )
                                    )
                                } else if (list.patientId == patientId && (list.appointmentType == "COVID" || list.appointmentType == "NODOCTORFOUND")) {
                                    consultationItemList.add(
                                        Item(
                                            list.consultationId, "CovidScreening",
                                            list.dateAndTime, "",false
                                        )
                                    )
                                }
                            }
                            viewAdapter.notifyDataSetChanged()
                            // An empty result hides the list and shows the no-consultation view
                            // instead.
                            if (consultationItemList.size > 0) {
                                consultationItemList.sortedByDescending { it.value }
                                consult.recyclerView.visibility = View.VISIBLE
                                mNoconsult.visibility = View.GONE
                            } else {
                                consult.recyclerView.visibility = View.GONE
                                mNoconsult.visibility = View.VISIBLE
                            }
                            // Stops the refresh spinner that onViewCreated starts.
                            val pullToRefresh =
                                requireView().consult_refresh
                            pullToRefresh.isRefreshing = false

                            // The dialog is closed on success or failure of either stream, so
                            // whichever stream finishes first closes it.
                            if (pdf.predialog != null && pdf.predialog!!.isShowing) pdf.predialog!!.dismiss()
                        }
                        is Outcome.Failure -> {
                            Log.d(TAG, "consultation failed")
                            if (pdf.predialog != null && pdf.predialog!!.isShowing) pdf.predialog!!.dismiss()
                        }
                    }
                }
            )
        }
        if(!viewModel.userMedicationsOutCome.hasActiveObservers()) {
            viewModel.userMedicationsOutCome.observe(
                viewLifecycleOwner, { outcome ->
                    when (outcome) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting Medication")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "success medications data loaded")
                            if(medicationItemList.size > 0){
                                medicationItemList.clear()
                            }
                            // Medications are replaced wholesale, with the largest consultationId
                            // first.
                            medicationItemList.addAll(ArrayList(outcome.data.sortedByDescending { c -> c.consultationId }))
                            viewAdapter.notifyDataSetChanged()
                            if (pdf.predialog != null && pdf.predialog!!.isShowing) pdf.predialog!!.dismiss()
                        }
                        is Outcome.Failure -> {
                            Log.d(TAG, "medications failed")
                            if (pdf.predialog != null && pdf.predialog!!.isShowing) pdf.predialog!!.dismiss()
                        }
                    }
                }
            )
        }
    }

    /**
     * Requests a remote fetch, then makes sure the observers exist to receive the result.
     */
    private fun startEprescriptionDownload() {
        viewModel.fetchConsultationFromRemote1()
        initiateDataListener()
    }

    /**
     * The URL takes the stored base URL plus apptId from the activity's APPID extra and the stored
     * institute and party ids. If the extra is absent, string concatenation puts the text null
     * into both the URL and the file name.
     */
    private fun startPdfView() {
        pdf.download_file_url =
            (App.appComponent.sharedPreferences().appUrl + "patientPrescriptionDownload?" +
                    "apptId=" + activity?.intent?.getStringExtra("APPID") + "&instId=" + App.appComponent.sharedPreferences().userInstituteId.toString() + "&patientId=" + App.appComponent.sharedPreferences().userPartyId.toString())
        pdf.filename = "patientapp" + activity?.intent?.getStringExtra("APPID") + ".pdf"
        val req = DownloadFile()
        // params[1] is built exactly like pdf.filename because FileDownloader writes to this name
        // but opens pdf.filename afterwards.
        req.execute(
            pdf.download_file_url,
            "patientapp" + activity?.intent?.getStringExtra("APPID") + ".pdf"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run first, because viewModel and glideRequestManager depend on the injected fields.
        component.inject(this)
        try {
            val args = arguments
            // A missing argument or bundle leaves patientId empty.
            patientId = args?.getString("patientId") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
        }

        consult.classactivity = requireActivity()
        // The dialog is shown before any data arrives; the !! throws if createDialog returns null.
        pdf.predialog = Utils.createDialog(requireContext(), resources.getString(R.string.map_ready))!!
        pdf.predialog!!.show()
        val root = inflater.inflate(R.layout.activity_consultation_new, container, false)
        viewManager = LinearLayoutManager(context)
        consult.recyclerView = root.findViewById(R.id.consultlist)
        mNoconsult  = root.findViewById(R.id.noconsult)
        mAddConsult  = root.findViewById(R.id.btn_addconsult)
        consultationItemList = arrayListOf()
        medicationItemList = arrayListOf()

        // Stored consultation ids are merged into FcmService.mConsultId, which sets the flag on
        // each item built at the Success branch.
        val consultId = FcmService.getArrayList("consultId")
        if (consultId != null) {
            FcmService.mConsultId.addAll(consultId)
        }
        // Because of the &&, removeConsultNotification runs only when patientId is empty. Only if
        // it also returns true does a remote fetch happen; otherwise the history is requested for
        // patientId, even an empty one.
        if(TextUtils.isEmpty(patientId) && PollingForVideoConsult.removeConsultNotification()) {
            startEprescriptionDownload()
        }
        else {
            viewModel.getUserConsultationHistory(patientId)
            initiateDataListener()
        }

        viewAdapter =
            ConsultationAdapter(context, consultationItemList, medicationItemList,viewModel,activity)


        consult.recyclerView.apply {
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }

        // Opens DoctorsListFragment with the same patientId, replacing this fragment in
        // frame_container; this transaction adds no back stack entry.
        mAddConsult.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("patientId", patientId)
            val doctorListFragment = DoctorsListFragment()
            doctorListFragment.arguments = bundle
            val fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.frame_container, doctorListFragment, "doctorListFragment")
            fragmentTransaction.commit()
        }
        return root;
    }

    /**
     * Closes the loading dialog so it does not stay on screen once the fragment is no longer in
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (pdf.predialog != null && pdf.predialog!!.isShowing) pdf.predialog!!.dismiss()
    }

    /**
     * Sets the refresh colours and shows the spinner at once; the consultation Success branch
     * turns it off.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().consult_refresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                App.appComponent.context(),
                R.color.colorPrimary
            )
        )

        //set refresh color
        requireView().consult_refresh.setColorSchemeColors(ContextCompat.getColor(App.appComponent.context(),R.color.white))

        val pullToRefresh =
            requireView().consult_refresh
        pullToRefresh.isRefreshing = true

        // Each pull refetches from the server; initiateDataListener adds observers only if none
        // are active.
        requireView().consult_refresh.setOnRefreshListener {
            viewModel.fetchConsultationFromRemote1()
            initiateDataListener()
        }
    }

    /**
     * params[0] is the URL and params[1] is the file name. The file is saved in a PatientApp
     * folder in the app's own external files folder, not in shared storage, and mkdir's false
     * result for an existing folder is ignored.
     */
    class DownloadFile : AsyncTask<String, Void, Void>() {
        /**
         * Runs on a worker thread and returns null, since the task gives no result back.
         */
        override fun doInBackground(vararg params: String?): Void? {
            val fileUrl = params[0]
            val fileName = params[1]
            val folder = File(consult.classactivity.getExternalFilesDir(null), "PatientApp")
            folder.mkdir()

            val pdfFile = File(folder, fileName)

            try {
                // A failure to create the file is only logged; FileOutputStream still tries to
                // create or truncate it during the download.
                pdfFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            FileDownloader.downloadFile(fileUrl, pdfFile, this)
            return null
        }
    }

    /**
     * An object, so per, totalsize and downloadedSize are shared and hold the progress of the most
     * recent download.
     */
    object FileDownloader {
        private const val MEGABYTE = 1024 * 1024
        var per: Int = 0
        var totalsize: Int = 0
        var downloadedSize: Int = 0


        /**
         * directory is the target file itself, passed to FileOutputStream. The downloadFile
         * parameter is not read in this method.
         */
        fun downloadFile(fileUrl: String?, directory: File?, downloadFile: DownloadFile) {
            try {

                val url = URL(fileUrl)
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                urlConnection.connect()
                // use closes both streams even when reading or writing throws.
                urlConnection.inputStream.use { inputStream ->
                FileOutputStream(directory).use { fileOutputStream ->
                totalsize = urlConnection.contentLength
                downloadedSize = 0
                val buffer = ByteArray(MEGABYTE)
                var bufferLength: Int
                // read returns -1 at end of stream, which ends the loop; a zero-length read also
                // ends it.
                bufferLength = inputStream.read(buffer)
                while (bufferLength > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength)
                    downloadedSize += bufferLength
                    // Example: totalsize 2,000,000 and downloadedSize 1,048,576 give 104,857,600 /
                    // 2,000,000 = 52. The Long product avoids Int overflow once downloadedSize
                    // passes 21,474,836 bytes, and an unknown length (-1) gives 0.
                    per = if (totalsize > 0) (downloadedSize * 100L / totalsize).toInt() else 0
                    bufferLength = inputStream.read(buffer)
                }
                }
                }
                // The viewer gets the file named by pdf.filename in the same PatientApp folder,
                // not the directory parameter.
                val folder = File(consult.classactivity.getExternalFilesDir(null), "PatientApp")
                val myFile = File(folder.absolutePath + "/" + pdf.filename)
                dismissDailog()
                consult.classactivity.runOnUiThread {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val photoURI: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        photoURI = FileProvider.getUriForFile(consult.classactivity, App.appComponent.sharedPreferences().basePackageName+".provider", myFile)
                    } else {
                        photoURI = Uri.fromFile(myFile)
                    }
                    intent.setDataAndType(photoURI, "application/pdf")
                    // This block runs later on the UI thread, outside the surrounding try.
                    consult.classactivity.startActivity(intent)
                }
                urlConnection.disconnect()

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs on every path, including the caught exceptions. After a successful download the
            // dialog was already dismissed, and the isShowing check makes this second call have no
            // further effect.
            dismissDailog()
        }

        /**
         * Does nothing when the activity is finishing or destroyed. Otherwise it posts the
         * dismissal to the UI thread, where any exception is silently discarded.
         */
        private fun dismissDailog() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!consult.classactivity.isFinishing && !consult.classactivity.isDestroyed) {
                    consult.classactivity.runOnUiThread {
                        try {
                            if (pdf.predialog != null) {
                                if (pdf.predialog!!.isShowing) {
                                    pdf.predialog!!.dismiss()
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }

                }
            } else {
                TODO("VERSION.SDK_INT < JELLY_BEAN_MR1")
            }
        }
    }
    companion object {
        /**
         * Sets no arguments, so patientId stays empty and onCreateView takes the
         * notification-based path.
         */
        fun newInstance(): ConsultationFragment {
            return ConsultationFragment()
        }

        const val TAG = "ConsultationFragment"
    }
}
