/*
 * Lists a patient's consultations in a RecyclerView and opens a detail popup when a row is tapped.
 * Binding reads each Item for its title, value and new-prescription marker. A tap matches the
 * Item's itemId to a Medication's consultationId and shows either a screening-symptom AlertDialog
 * or a full-screen Dialog with vitals, findings and prescriptions. From that Dialog, the download
 * button fills the shared pdf object and runs DownloadFile off the main thread, which hands the
 * URL and output file to FileDownloader to stream the PDF to disk and open it in a viewer. Because
 * pdf is process-wide state, a detail dialog must be shown before any download can report failure.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.screenModules.profile.model.Item
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Rows come from consultationItemList, one per Item; medicationItemList is only searched for the
 * Medication whose consultationId equals a row's itemId. context is non-null-asserted wherever
 * strings, colors or dialogs are built, so binding and taps need a real Context.
 */
class ConsultationAdapter(
    private val context: Context?,
    private val consultationItemList: ArrayList<Item>,
    private val medicationItemList: ArrayList<Medication>,
    private val viewModel: ViewModel,
    private val activity: Activity?
) : RecyclerView.Adapter<ConsultationAdapter.MyViewHolder>() {

    /**
     * Counters of the adapter instance; the progress of a running download is kept in
     * FileDownloader's fields of the same names, not here.
     */
    var downloadedSize = 0
    var per = 0f
    var totalsize = 0

    /**
     * Holds no view references, so each bind and click looks up its TextViews with findViewById on
     * itemView.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The row count follows consultationItemList alone; a Medication without a matching Item never
     * appears as a row.
     */
    override fun getItemCount(): Int {
        return consultationItemList.size
    }

    /**
     * Fills one row and installs its click listener. The size check lets a position beyond the
     * list leave the row's text untouched instead of throwing. Rows titled "CovidScreening" show
     * the covid_test string in place of the title; every other row shows the Item's own title and
     * value.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        consultationItemList?.let {
            if (consultationItemList.size > position) {
                // isView drives the marker: when true, the newprescription label is shown and runs
                // the animation loaded from R.anim.blink; when false, it is hidden, which also
                // resets a recycled row.
                if (consultationItemList[position].isView) {
                    holder.itemView.findViewById<TextView>(R.id.newprescription).visibility =
                        View.VISIBLE
                    val startAnimation: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.blink)
                    holder.itemView.findViewById<TextView>(R.id.newprescription)
                        .startAnimation(startAnimation);
                } else {
                    holder.itemView.findViewById<TextView>(R.id.newprescription).visibility =
                        View.GONE

                }
                // title.equals is a case-sensitive match, so "covidscreening" would take the else
                // branch and show its raw title.
                if (consultationItemList[position].title.equals("CovidScreening") && medicationItemList != null) {
                    holder.itemView.findViewById<TextView>(R.id.tv_doctor_name).text =
                        context!!.resources.getString(R.string.covid_test)
                    holder.itemView.findViewById<TextView>(R.id.tv_appt_date).text =
                        consultationItemList[position].value
                    // A Medication whose consultationId matches the itemId sets the same two
                    // labels again, and the first match stops the loop.
                    for (medication in medicationItemList) {
                        if (medication.consultationId.equals(
                                consultationItemList[position].itemId
                            )
                        ) {
                            holder.itemView.findViewById<TextView>(R.id.tv_doctor_name).text =
                                context!!.resources.getString(R.string.covid_test)
                            holder.itemView.findViewById<TextView>(R.id.tv_appt_date).text =
                                consultationItemList[position].value
                            break
                        }
                    }
                } else {
                    // The date label is made visible again here, so a recycled row bound in this
                    // branch shows its value.
                    holder.itemView.findViewById<TextView>(R.id.tv_appt_date).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_doctor_name).text =
                        consultationItemList[position].title
                    holder.itemView.findViewById<TextView>(R.id.tv_appt_date).text =
                        consultationItemList[position].value
                }
            }
        }
        // The listener captures the position passed to this bind, so it acts on whatever Item is
        // at that index when the row is tapped.
        holder.itemView.setOnClickListener {
            // Guards against the list having shrunk since binding; a stale index returns without
            // opening anything.
            if (consultationItemList == null || consultationItemList.size <= position) {
                return@setOnClickListener
            }
            // For screening rows, the symptom dialog opens only when the matching Medication has a
            // non-empty listOfCovidSymptomDto; an empty or null list makes the tap open nothing,
            // though the marker below is still cleared.
            if (consultationItemList.get(position).title.equals("CovidScreening") && medicationItemList != null) {
                for (medication in medicationItemList) {
                    if (medication.consultationId.equals(
                            consultationItemList[position].itemId
                        )
                    ) {
                        if (medication.listOfCovidSymptomDto != null && medication.listOfCovidSymptomDto!!.size > 0) {
                            createAlertDialogForCovodSymptoms(
                                consultationItemList[position].value,
                                context!!.resources.getString(R.string.covid_test),
                                medication.listOfCovidSymptomDto, position
                            )
                        }
                        break
                    }
                }
            } else {
                // Other rows match consultationId to itemId ignoring case, and only the first
                // matching Medication is shown; with no match, no dialog opens.
                for (medication in medicationItemList) {
                    if (medication.consultationId.equals(
                            consultationItemList[position].itemId,
                            ignoreCase = true
                        ) && consultationItemList.get(position).title != "CovidScreening"
                    ) {


                        showDialog(medication, position)
                        break
                    }
                }
            }
            // clear the new-prescription marker of this consultation
            if (FcmService.mConsultId.size > 0 && FcmService.mConsultId.contains(
                    consultationItemList.get(
                        position
                    ).itemId
                )
            ) {
                // The shortened mConsultId list is written back with saveArrayList under the
                // "consultId" key before the marker is hidden on this row.
                FcmService.mConsultId.remove(consultationItemList.get(position).itemId)
                FcmService.saveArrayList(FcmService.mConsultId, "consultId")
                holder.itemView.findViewById<TextView>(R.id.newprescription).visibility = View.GONE
            }
        }
    }

    /**
     * Rows are inflated from item_consultation with attachToRoot false, because RecyclerView adds
     * the view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_consultation, parent, false)

        return MyViewHolder(itemView)
    }
    /**
     * Process-wide holder shared by showDialog, the download click and FileDownloader. Its
     * lateinit fields must be assigned before they are read: mStatustxt when a detail dialog
     * opens, download_file_url and filename when its download button is tapped. Reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    object pdf {


        /**
         * Full request URL of the last download started; it is passed to DownloadFile as its first
         * parameter.
         */
        lateinit var download_file_url: String
        /**
         * FileDownloader reads this name to rebuild the path it opens, so it must equal the name
         * passed as DownloadFile's second parameter.
         */
        lateinit var filename: String
        /**
         * Status label of the most recently opened detail dialog; a failed download posts its
         * Toast through this view.
         */
        lateinit var mStatustxt: TextView
    }
    /**
     * Runs the download on AsyncTask's background thread; it takes the URL and the file name as
     * its two string parameters and reports no progress or result.
     */
    class DownloadFile : AsyncTask<String, Void, Void>() {
        /**
         * params[0] is the URL and params[1] the file name; fewer than two strings throws
         * ArrayIndexOutOfBoundsException.
         */
        override fun doInBackground(vararg params: String): Void? {
            val connectionUrl = params[0]
            val file_name = params[1]
            // download directory in the app's own external files folder, not in shared storage
            val directory: File
            // FileDownloader rebuilds this same folder to find the file it opens, so both paths
            // must stay identical. mkdir creates only this last folder and simply returns false
            // when it already exists.
            directory = File(ConsultationFragment.consult.classactivity.getExternalFilesDir(null), "PatientApp")
            // create the directory, if needed.
            directory.mkdir()
            // For a file name such as "patientapp42.pdf", this is PatientApp/patientapp42.pdf
            // under the external files folder.
            var outputFile = File(directory, file_name)
            //Create New File if not present
            try {
                // createNewFile does nothing when the file already exists; the FileOutputStream
                // opened later truncates it, so a repeated download overwrites the old copy. An
                // IOException here is only printed, and the download still runs.
                outputFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The file itself, not its folder, is passed as the directory argument; FileDownloader
            // writes to it and deletes it on failure.
            FileDownloader.downloadFile(connectionUrl, outputFile, this)
            return null
        }
    }

    /**
     * Streams a URL into a file, then asks the system to open the result as a PDF. Its counters
     * are object-level state, shared by every call and reset at the start of each.
     */
    object FileDownloader {
        /**
         * Size of one read buffer: 1,048,576 bytes.
         */
        private const val MEGABYTE = 1024 * 1024
        /**
         * Download progress in whole percent, from 0 to 100, updated only when the server sends a
         * length.
         */
        var per = 0
        public var downloadedSize = 0

        var totalsize = 0
        /**
         * Runs on the caller's thread, here DownloadFile's background thread; directory is the
         * output file itself. On success, the stream is copied, the viewer intent is started and
         * the file is kept. On a missing-file or I/O error, the file is deleted and a failure
         * Toast is shown. A bad URL or a missing PDF viewer is only printed.
         */
        fun downloadFile(
            fileUrl: String?,
            directory: File?, downloadFile: DownloadFile
        ) {
            downloadedSize = 0
            per = 0
            var urlConnection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                val url = URL(fileUrl)
                // FirebasePerfUrlConnection.instrument wraps the connection so Firebase
                // Performance Monitoring records the request; the cast assumes an http or https
                // URL.
                urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                //connect
                urlConnection.connect()
                inputStream = urlConnection.inputStream
                fileOutputStream =
                    FileOutputStream(directory)
                // contentLength is -1 when the server sends no length, in which case per stays 0
                // for the whole download.
                totalsize = urlConnection.contentLength
                val buffer = ByteArray(MEGABYTE)
                var bufferLength = 0 //used to store a temporary size of the buffer
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to MEGABYTE bytes is written as it arrives.
                while (inputStream.read(buffer).also { bufferLength = it } > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength)
                    downloadedSize = downloadedSize + bufferLength
                    // The multiplication is done in Long because downloadedSize * 100 overflows
                    // Int once more than about 21 MB have arrived. Example: 512,000 of 2,048,000
                    // bytes gives 51,200,000 / 2,048,000 = 25.
                    if (totalsize > 0) per = (downloadedSize.toLong() * 100 / totalsize).toInt()
                }

                // This local directory shadows the parameter only inside the try block; the catch
                // blocks below still see the parameter, the output file.
                val directory =
                    File(ConsultationFragment.consult.classactivity.getExternalFilesDir(null), "PatientApp")

                // The path is rebuilt from pdf.filename rather than taken from the parameter, so
                // it points to the file just written only while pdf.filename matches the name
                // DownloadFile received.
                val fullPath = directory.absolutePath + "/" + pdf.filename;
                val file = File(fullPath);
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                val path: Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    // From Nougat on, the file is shared through a FileProvider URI
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // The authority is basePackageName plus ".provider" and must match a provider
                    // declared for the app, or getUriForFile throws IllegalArgumentException.
                    path = FileProvider.getUriForFile(
                        ConsultationFragment.consult.classactivity,
                        App.appComponent.sharedPreferences().basePackageName + ".provider",
                        file
                    );
                } else {
                    // Before API 24, a plain file URI may be passed to another app, and no URI
                    // grant flags are set.
                    path = Uri.fromFile(file);
                }
                // The fixed MIME type lets the system pick an installed PDF viewer; with none
                // installed, startActivity throws ActivityNotFoundException.
                i.setDataAndType(path, "application/pdf");
                ConsultationFragment.consult.classactivity.startActivity(i);
                fileOutputStream.close()
            } catch (e: FileNotFoundException) {
                // FileNotFoundException and MalformedURLException are subclasses of IOException,
                // so they must be caught before it. The first still cleans up like IOException,
                // while a malformed URL is only printed and the file is left in place.
                e.printStackTrace()
                onDownloadFailed(directory)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                onDownloadFailed(directory)
            } catch (e: ActivityNotFoundException) {
                // A missing PDF viewer leaves the downloaded file on disk and shows no message.
                e.printStackTrace()
            } finally {
                // Both streams are closed on every path; closing fileOutputStream a second time,
                // after the close in the try block, has no effect.
                try {
                    fileOutputStream?.close()
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The connection is released even when the read failed.
                urlConnection?.disconnect()
            }
        }

        /**
         * Called from the background thread. It deletes the file, then posts the Toast to
         * mStatustxt's queue so that it is shown on the main thread. It needs mStatustxt set,
         * which showDialog does before its download button can be tapped.
         */
        private fun onDownloadFailed(file: File?) {
            file?.delete()
            pdf.mStatustxt.post {
                Toast.makeText(pdf.mStatustxt.context, R.string.failure, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the full-screen detail popup for one consultation from the matched Medication and the
     * Item at pos. Views are looked up on the Dialog itself, inside consultation_item_child.
     * Fields whose value is missing keep whatever text the layout defines.
     */
    private fun showDialog(medication: Medication, pos: Int) {
        // Theme_Translucent_NoTitleBar plus a MATCH_PARENT window lets the dialog cover the screen
        // over a see-through background; it closes on back or on an outside touch.
        val dialog = Dialog(
            context, android.R.style.Theme_Translucent_NoTitleBar
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.consultation_item_child)
        val buttonclose = dialog.findViewById<View>(R.id.close) as LinearLayout
        val buttondownload = dialog.findViewById<View>(R.id.pdfdownload) as LinearLayout
        // Stored in the shared pdf object rather than locally, so a download started from this
        // dialog can report failure through it; opening another dialog replaces it.
        pdf.mStatustxt = dialog.findViewById<View>(R.id.statustxt) as TextView
        val ex_systolic = dialog.findViewById<View>(R.id.ex_systolic) as TextView
        ex_systolic.text = medication.vital.systolicBloodPressure
        val ex_dystolic = dialog.findViewById<View>(R.id.ex_diastolic) as TextView
        ex_dystolic.text = medication.vital.diabolicBloodPressure
        // Numeric vitals are written only when non-zero, so 0.0 leaves the layout's default text;
        // string vitals such as systolic, diastolic, spo2 and hemoglobin are written as they come.
        if (medication.vital.temperatureFahrenheit != 0.0) {
            val ex_temp = dialog.findViewById<View>(R.id.ex_temp) as TextView
            ex_temp.text = medication.vital.temperatureFahrenheit.toString()
        }
        val ex_spo2 = dialog.findViewById<View>(R.id.ex_spo2) as TextView
        ex_spo2.text = medication.vital.spo2
        if (medication.vital.bloodGlucose != 0.0) {
            val ex_bg = dialog.findViewById<View>(R.id.ex_bg) as TextView
            ex_bg.text = medication.vital.bloodGlucose.toString()
        }
        if (medication.vital.pulse != 0.0) {
            val ex_pulse = dialog.findViewById<View>(R.id.ex_pulse) as TextView
            ex_pulse.text = medication.vital.pulse.toString()
        }
        if (medication.vital.respiration != 0.0) {
            val ex_respiratory = dialog.findViewById<View>(R.id.ex_respiratory) as TextView
            ex_respiratory.text = medication.vital.respiration.toString()
        }
        val ex_hemoglobin = dialog.findViewById<View>(R.id.ex_hemoglobin) as TextView
        ex_hemoglobin.text = medication.vital.hemoglobin
        // List fields are shown with toString() and only when non-null; advice and reason also
        // need a non-empty string.
        if (medication.listOfSymptoms != null) {
            val ex_symptoms = dialog.findViewById<View>(R.id.ex_symptoms) as TextView
            ex_symptoms.text = medication.listOfSymptoms.toString()
        }
        if (medication.listOfPhysicalExamination != null) {
            val ex_examination = dialog.findViewById<View>(R.id.ex_examination) as TextView
            ex_examination.text = medication.listOfPhysicalExamination.toString()
        }
        if (medication.listOfTest != null) {
            val ex_test = dialog.findViewById<View>(R.id.ex_tests) as TextView
            ex_test.text = medication.listOfTest.toString()
        }
        if (medication.listOfDiagnosis != null) {
            val ex_diagnosys = dialog.findViewById<View>(R.id.ex_diagnosys) as TextView
            ex_diagnosys.text = medication.listOfDiagnosis.toString()
        }
        if (medication.SelectedReferrals != null) {
            val ex_referals = dialog.findViewById<View>(R.id.ex_referals) as TextView
            ex_referals.text = medication.SelectedReferrals
        }
        if (medication.advice != null && medication.advice!!.length > 0) {
            val ex_advice = dialog.findViewById<View>(R.id.ex_advice) as TextView
            ex_advice.text = medication.advice
        }
        //setting status value and text color here
        if (consultationItemList[pos].status.equals("0000")) {
            // Only status "0000" shows the success text and the download button. "0001" and an
            // empty or null status show the waiting text, "0012" shows the postponed text, and any
            // other non-empty status shows the failure text in the sever78 color.
            buttondownload.visibility = View.VISIBLE
            pdf.mStatustxt.text = context!!.resources.getString(R.string.success)
            pdf.mStatustxt.setTextColor(context!!.resources.getColor(R.color.colorAccent))
        } else if (consultationItemList[pos].status.equals("0001")) {
            buttondownload.visibility = View.GONE
            pdf.mStatustxt.text = context!!.resources.getString(R.string.waiting)
            pdf.mStatustxt.setTextColor(context!!.resources.getColor(R.color.colorPrimaryDark))
        } else if(consultationItemList[pos].status.equals("0012")) {
            buttondownload.visibility = View.GONE
            pdf.mStatustxt.text = context!!.resources.getString(R.string.postponed)
            pdf.mStatustxt.setTextColor(context!!.resources.getColor(R.color.colorPrimaryDark))

        }
        else if (!TextUtils.isEmpty(consultationItemList[pos].status)) {
            pdf.mStatustxt.text = context!!.resources.getString(R.string.failure)
            pdf.mStatustxt.setTextColor(context!!.resources.getColor(R.color.sever78))
            buttondownload.visibility = View.GONE
        } else {
            buttondownload.visibility = View.GONE
            pdf.mStatustxt.text = context!!.resources.getString(R.string.waiting)
            pdf.mStatustxt.setTextColor(context!!.resources.getColor(R.color.colorPrimaryDark))
        }
        if (medication.reason != null && medication.reason!!.length > 0) {
            val ex_reason = dialog.findViewById<View>(R.id.ex_reason) as TextView
            ex_reason.text = medication.reason
        }
        // Each prescription adds one line to ex_prescription with append, so the lines build up in
        // list order; the Dialog is new on each tap, so lines never repeat across openings.
        // Example: days "5" and quantity 10 give "<name> <howOftenTaken> 5 Days . Qty : 10 \n".
        if (medication.listOfPrescription != null && medication.listOfPrescription!!.size > 0) {
            for (i in 0 until medication.listOfPrescription!!.size) {
                var days = ""
                if (medication.listOfPrescription!![i].days != null && medication.listOfPrescription!![i].days != "") {
                    days =
                        days + medication.listOfPrescription!![i].days + " Days ."
                }
                // A quantity of 0 or less adds nothing, so the line ends with the days part only.
                if (medication.listOfPrescription!![i].prescriptionQuantity > 0) {
                    days =
                        days + " Qty : " + medication.listOfPrescription!![i].prescriptionQuantity
                }
                val ex_prescription =
                    dialog.findViewById<View>(R.id.ex_prescription) as TextView
                ex_prescription.append(
                    medication.listOfPrescription!![i].medicationName
                        .toString() + " " + medication
                        .listOfPrescription!![i].howOftenTaken + " " + days + " \n"
                )
            }
        }
        buttonclose.setOnClickListener { dialog.dismiss() }
        // The click sets pdf.download_file_url and pdf.filename before execute, and FileDownloader
        // relies on both when it reopens the file by name. The URL passes the Item's itemId as
        // apptId, plus the stored institute and party ids; for itemId "42", the file is
        // patientapp42.pdf.
        buttondownload.setOnClickListener {
            pdf.download_file_url =
                App.appComponent.sharedPreferences().appUrl + "patientPrescriptionDownload?apptId=" + consultationItemList[pos]
                    .itemId + "&instId=" + App.appComponent.sharedPreferences().userInstituteId + "&patientId=" + App.appComponent.sharedPreferences().userPartyId
            pdf.filename = "patientapp" + consultationItemList[pos].itemId + ".pdf"
            // AsyncTask.execute must be called on the main thread, which a click handler runs on,
            // and each click starts a new task even while another is still running.
            DownloadFile().execute(
                pdf.download_file_url,
                "patientapp" + consultationItemList[pos].itemId + ".pdf"
            )
        }
        dialog.show()
    }

    /**
     * Builds a read-only AlertDialog from the screening answers. The message starts with the date
     * line, then the title and a symptoms header. List indices 0 to 8 are read as symptoms with
     * severity and duration, indices 9 to 11 as history questions with their first answer, and
     * later entries are ignored. Known English names are swapped for localized strings, and
     * unknown names pass through unchanged. Example: eleven entries give nine symptom blocks and
     * two history blocks.
     */
    private fun createAlertDialogForCovodSymptoms(date: String, title: String, list: List<CovidSymptomDto?>?,positon :Int) {
        val builder = AlertDialog.Builder(context)
        val titleTv = TextView(context)
        // A custom TextView serves as the title so that its size, padding, centring and color can
        // be set.
        titleTv.text = context!!.resources.getString(R.string.covid_probablity_result)
        titleTv.setPadding(10, 10, 10, 10)
        titleTv.gravity = Gravity.CENTER
        titleTv.setTextColor(Color.parseColor("#46C38B"))
        titleTv.textSize = 25f
        builder.setCustomTitle(titleTv)
        // msg's content is copied into m once, by toString; everything after that is appended to
        // m, not to msg.
        val msg = StringBuilder(date + "\n")
        if (list != null && list.size > 0) {

            var m =
                msg.append("${title}\n\n${context!!.resources.getString(R.string.symptoms)}: \n")
                    .toString()
            var i = 0;
            while (i < list.size) {
                if (i >= 0 && i < 9) {
                    // A scale of "0" prints as an empty severity.
                    var scaleStatus = list[i]!!.scale;
                    if (scaleStatus.equals("0", ignoreCase = true)) {
                        scaleStatus = "";
                    }
                    var covidName = list[i]!!.covidName
                    if (covidName.equals("Fever", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.fever)
                    } else if (covidName.equals("Cough", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.cough)
                    } else if (covidName.equals("Shortness of Breath", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.shortness_of_breath)
                    } else if (covidName.equals("Tiredness", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.tiredness)
                    } else if (covidName.equals("Aches", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.aches)
                    } else if (covidName.equals("Runny Nose", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.runny_nose)
                    } else if (covidName.equals("Sore Throat", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.sore_throat)
                    } else if (covidName.equals("Unable to Taste", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.unable_to_taste)
                    } else if (covidName.equals("Unable to Smell", ignoreCase = true)) {
                        covidName = context!!.resources.getString(R.string.unable_to_smell)
                    }
                    // Duration codes are compared ignoring case: "notset" becomes empty, the four
                    // known ranges become localized strings, and any other code is shown as sent.
                    var duration = list[i]!!.duration
                    if (duration.equals("notset", ignoreCase = true)) {
                        duration = ""
                    }
                    if (duration.equals("2weeksormore", ignoreCase = true)) {
                        duration = context!!.resources.getString(R.string._2_weeks_or_nmore)
                    }
                    if (duration.equals("2daysorless", ignoreCase = true)) {
                        duration = context!!.resources.getString(R.string._2_days_or_n_less)
                    }
                    if (duration.equals("2-5days", ignoreCase = true)) {
                        duration = context!!.resources.getString(R.string._2_5_days)
                    }
                    if (duration.equals("1weekormore", ignoreCase = true)) {
                        duration = context!!.resources.getString(R.string._1_week_or_n_more);
                    }
                    // Each symptom block reads "<covidId> : <name>", then a severity line and a
                    // duration line, followed by a blank line.
                    m = m + "\n" + list[i]!!.covidId + " : " + covidName + "\n" +
                            context!!.resources.getString(R.string.severness) + " : " + scaleStatus.toString() + "\n" + context!!.resources.getString(
                        R.string.duration
                    ) + "  :" + duration
                    m = m + "\n"

                } else if (i < 12) {
                    // A history entry without answers adds nothing to the message.
                    if (list[i]!!.answerList != null && list[i]!!.answerList.size > 0) {
                        var covidHistoryName = list[i]!!.covidName
                        // Only the first answer is shown; a null name or answer is replaced by an
                        // empty string before the comparisons.
                        var covidHistoryAnswerName = list[i]!!.answerList[0].answerName
                        if (covidHistoryAnswerName == null) covidHistoryAnswerName = ""
                        if (covidHistoryName == null) covidHistoryName = ""
                        var hcovidHistoryName: String = covidHistoryName
                        var hcovidHistoryAnswerName: String = covidHistoryAnswerName
                        if (covidHistoryName.equals(
                                "Family member location history (living in the same house)",
                                ignoreCase = true
                            )
                        ) {
                            hcovidHistoryName = context!!.resources.getString(R.string.family_loc_history)
                        } else if (covidHistoryName.equals("Patient Location History", ignoreCase = true)) {
                            hcovidHistoryName = context!!.resources.getString(R.string.patient_loc_history)
                        } else if (covidHistoryName.equals("Region Patient from", ignoreCase = true)) {
                            hcovidHistoryName = context!!.resources.getString(R.string.region_from)
                        }
                        if (covidHistoryAnswerName.equals("Visited Foreign country in last 15 days", ignoreCase = true)) {
                            hcovidHistoryAnswerName = context!!.resources.getString(R.string.history_option1)
                        } else if (covidHistoryAnswerName.equals(
                                "Had contact with a Foreign returnee",
                                ignoreCase = true
                            )
                        ) {
                            hcovidHistoryAnswerName = context!!.resources.getString(R.string.history_option2)
                        } else if (covidHistoryAnswerName.equals(
                                "Travelled to a govt identified risky places (80 districts)",
                                ignoreCase = true
                            )
                        ) {
                            hcovidHistoryAnswerName = context!!.resources.getString(R.string.history_option3)
                        } else if (covidHistoryAnswerName.equals(
                                "Had contact with person/s travelled to govt identified risky places",
                                ignoreCase = true
                            )
                        ) {
                            hcovidHistoryAnswerName = context!!.resources.getString(R.string.history_option4)
                        } else if (covidHistoryAnswerName.equals("Did not Visit any Risky Place", ignoreCase = true)) {
                            hcovidHistoryAnswerName = context!!.resources.getString(R.string.history_option5)
                        }
                        // History blocks use "<covidId>-<name>" and put the answer on the next
                        // line after " >".
                        m += "\n" + list[i]!!.covidId + "-" + hcovidHistoryName + "\n >" +
                                hcovidHistoryAnswerName;
                        m = m + "\n"
                    }
                }
                i++
            }

            builder.setMessage(m)
        } else {
            builder.setMessage("Covid Test Record Not Found")
        }
        // The dialog can't be closed by back or an outside touch; OK and Cancel both only dismiss
        // it, because their listeners do nothing else and AlertDialog buttons dismiss on click.
        builder.setCancelable(false)
        builder.setPositiveButton(
            context!!.resources.getString(R.string.ok)

        ) { dialogInterface, i ->
        }
        builder.setNegativeButton(
            context!!.resources.getString(R.string.cancel)
        ) { dialog, which ->
        }
        builder.show()
    }

}
