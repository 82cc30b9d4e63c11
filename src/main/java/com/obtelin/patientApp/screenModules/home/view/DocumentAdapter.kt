/*
 * Binds a list of uploaded documents to rows that show the description, patient name, type and a
 * thumbnail, and lets each row's checkbox add or remove its document from selection lists held in
 * DocumentListFragment. When mFrom is "preconsult" the checkbox maintains saveduploadDocumentList
 * and toggles mAttach; otherwise it keeps deletedocumentsfromlocal and deletedocuments in step and
 * shows or hides mDeleteDocument. Tapping a row opens the file from Constants.checkDir() with
 * ACTION_VIEW if it exists; if not, it names a new file after the current time and starts
 * DownloadFile. DownloadFile hands off to FileDownloader, which writes the file and then opens it.
 * The pdf object carries the file name and MIME type from the tap to the finished download.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.documen
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.document.saveduploadDocumentList
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload.deletedocuments
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload.deletedocumentsfromlocal
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload.mAttach
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload.mDeleteDocument
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordModel
import kotlinx.android.synthetic.main.item_records.view.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ConcurrentModificationException

/**
 * The adapter works on the caller's list in place: a tap that starts a download rewrites that
 * item's path, so later binds and taps look for the downloaded file.
 */
class DocumentAdapter(private val context: Context?, private val uploaddocument: ArrayList<UploadDocument>, private val mFrom: String) : RecyclerView.Adapter<DocumentAdapter.MyViewHolder1>(){

    /**
     * Shared by every row and by the download task. It holds the file name and MIME type of the
     * last tapped or bound item, and FileDownloader reads the MIME type when opening the finished
     * file.
     */
    object pdf {
        lateinit var filename :String
        lateinit var imagememi : String
    }

    class MyViewHolder1(v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount(): Int {
        return uploaddocument.size
    }

    /**
     * MimeTypeMap finds the extension and maps it to a type, for example "report.pdf" gives "pdf"
     * and then "application/pdf". An unknown or missing extension yields null here.
     */
    fun getMimeType(url: String?): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder1: MyViewHolder1, position: Int) {
        // The post runs after this bind returns, so the checkbox listener set further down is
        // already attached. Restoring the checked state therefore also runs that listener, whose
        // remove-then-add steps keep one entry per document. A ConcurrentModificationException is
        // swallowed and leaves the checkbox as it was.
        Handler(Looper.getMainLooper()).post(Runnable {
            try {
                if (mFrom.equals("preconsult")) {
                    // Preconsult rows count as selected by ftpPath; other rows count as selected
                    // by the string form of documentid.
                    holder1.itemView.recordcheck.isChecked = saveduploadDocumentList!!.any { it.ftpPath.equals(uploaddocument.get(position).ftpPath) }
                } else {
                    holder1.itemView.recordcheck.isChecked = deletedocumentsfromlocal!!.any { it.toString().equals(uploaddocument.get(position).documentid.toString()) }
                }
            } catch (ex: ConcurrentModificationException) {

            }

        })

        // The listener captures the position from this bind, so it reads whichever item sits at
        // that index when the row is tapped.
        holder1.itemView.setOnClickListener {

            // A null MIME type becomes the string "null", which has no "/" part. The download
            // branch then fails at itemparts[1] and shows the toast.
            pdf.imagememi = getMimeType(uploaddocument.get(position).path).toString()
            val itemparts = pdf.imagememi.split("/")
            pdf.filename = uploaddocument.get(position).path.toString()

            val dir = File(Constants.checkDir(), "")
            // The local copy is looked up by the item's stored path inside the documents
            // directory.
            val f = File(dir.absolutePath + "/" + pdf.filename)
            if (f.exists()) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            intent.setFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            val uri = FileProvider.getUriForFile(
                                documen.documentclassactivity,
                                App.appComponent.sharedPreferences().basePackageName + ".provider",
                                f
                            )
                            intent.setDataAndType(uri, pdf.imagememi)
                        } catch (e: IndexOutOfBoundsException) {
                            Toast.makeText(context, "Can not load this format", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        try {
                            intent.setDataAndType(Uri.fromFile(f), pdf.imagememi)
                        } catch (e: IndexOutOfBoundsException) {
                            Toast.makeText(context, "Can not load this format", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    // If no installed app handles the MIME type, ActivityNotFoundException is
                    // thrown and the toast is shown instead.
                    documen.documentclassactivity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Can not load this format", Toast.LENGTH_SHORT).show()
                }

            } else {
                try {
                    val unixTime =
                        (System.currentTimeMillis() / 1000L).toString() + "" //unix format present time stamp
                    val name = unixTime
                    // The new name is the seconds value plus the subtype, for example
                    // "application/pdf" gives "<seconds>.pdf".
                    pdf.filename = "${name}.${itemparts[1]}"
                    uploaddocument.get(position).path = pdf.filename
                    // The server URL carries the item's ftpPath and the user's institute id as
                    // query parameters.
                    val documentPath =
                        App.appComponent.sharedPreferences().appUrl + "viewDocForPatientApp?ftpPath=" + uploaddocument.get(
                            position
                        ).ftpPath + "&instId=" + App.appComponent.sharedPreferences()
                            .userInstituteId
                    App.appComponent.sharedPreferences().userPartyId
                    // The thumbnail comes straight from the server URL. A current-time ObjectKey
                    // makes every load a cache miss, so a fresh image is fetched each time.
                    Glide.with(it).asDrawable().load(documentPath).error(R.drawable.documentthump)
                        .apply(RequestOptions().error(R.drawable.documentthump).signature(ObjectKey(System.currentTimeMillis())))
                        .into(holder1.itemView.document_img)
                    // Downloads off the main thread. FileDownloader opens the viewer when done,
                    // using the pdf MIME type as it stands at that moment.
                    DownloadFile().execute(documentPath, pdf.filename)

                } catch (e: IndexOutOfBoundsException) {
                    Toast.makeText(context, "Can not load this format", Toast.LENGTH_SHORT).show()
                }
            }

        }
        // Row text comes straight from the item, with no fallback for null fields.
        holder1.itemView.description.text = uploaddocument.get(position).description
        holder1.itemView.patientname.text = uploaddocument.get(position).patName
        holder1.itemView.title.text = uploaddocument.get(position).type

        // Binding also overwrites the shared pdf.filename, so it follows the last bound row as
        // well as the last tap.
        pdf.filename = uploaddocument.get(position).path.toString()
        // A null or empty id marks an item still being uploaded: the label is shown and the
        // checkbox is disabled and dimmed until an id arrives.
        if (uploaddocument.get(position).id == null||uploaddocument.get(position).id!!.isEmpty()) {
            holder1.itemView.uploadingtxt.setVisibility(View.VISIBLE)
            holder1.itemView.recordcheck.isEnabled = false
            holder1.itemView.recordcheck.alpha = .3F
        } else {
            holder1.itemView.uploadingtxt.setVisibility(View.GONE)
            holder1.itemView.recordcheck.isEnabled = true
            holder1.itemView.recordcheck.alpha = 1F

        }


        val dir = File(Constants.checkDir(), "")
        val f = File(dir.absolutePath + "/" + pdf.filename)

        // Any exception, including a null context hitting the !! operator, is swallowed and leaves
        // the previous image in the view.
        try {
            if (f.exists()) {
                Glide.with(context!!).asBitmap().load(f.absoluteFile).apply(
                    RequestOptions().error(R.drawable.documentthump)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )
                    .into(holder1.itemView.document_img)
            } else {
                try {
                    Glide.with(context!!).asDrawable().load(R.drawable.documentthump)
                        .error(R.drawable.documentthump)
                        .apply(RequestOptions().error(R.drawable.documentthump).signature(ObjectKey(System.currentTimeMillis())))
                        .into(holder1.itemView.document_img)
                } catch (e: IndexOutOfBoundsException) {

                }
            }
        } catch (ex: Exception) {
        }


        // Checking appends the row's document to the mode's selection list, and unchecking removes
        // its first match. The attach or delete control follows whether the list is empty.
        holder1.itemView.recordcheck.setOnCheckedChangeListener { _, ischecked ->
            if (ischecked) {
                if (mFrom.equals("preconsult"))
                {
                    var model: DocumentRecordModel
                    if(saveduploadDocumentList!!.size>0)
                    {
                        // Any entry with the same ftpPath is removed first, so re-checking a row
                        // cannot add a second copy.
                        var a=0
                        while (a < saveduploadDocumentList!!.size) {
                            if ((saveduploadDocumentList!!.get(a).ftpPath).equals(uploaddocument.get(position).ftpPath)) {
                                saveduploadDocumentList!!.removeAt(a)
                                break
                            }
                            a++
                        }
                        // Both branches build the same model from type, description and ftpPath,
                        // and toString turns a null field into "null".
                        model = DocumentRecordModel(
                            uploaddocument.get(position).type.toString(),
                            uploaddocument.get(position).description.toString(),
                            uploaddocument.get(position).ftpPath.toString()
                        )
                    } else {
                        model = DocumentRecordModel(
                            uploaddocument.get(position).type.toString(),
                            uploaddocument.get(position).description.toString(),
                            uploaddocument.get(position).ftpPath.toString()
                        )
                    }

                    saveduploadDocumentList!!.add(model!!)
                    // Attach is enabled as soon as one document is selected.
                    mAttach.setEnabled(true)
                    mAttach.alpha=1f
                }
                else
                {
                    // deletedocumentsfromlocal holds documentids and deletedocuments holds id
                    // strings at matching indexes. Removing index a from both keeps the two lists
                    // aligned, which relies on them always being added to and removed from
                    // together.
                    if(deletedocumentsfromlocal!!.size>0)
                    {

                        var a=0
                        while (a < deletedocumentsfromlocal!!.size) {
                            if ((deletedocumentsfromlocal!!.get(a).toString()).equals(uploaddocument.get(position).documentid.toString())) {
                                deletedocumentsfromlocal!!.removeAt(a)
                                deletedocuments!!.removeAt(a)
                                break
                            }
                            a++
                        }
                    }
                    deletedocumentsfromlocal!!.add(uploaddocument.get(position).documentid)
                    deletedocuments!!.add(uploaddocument.get(position).id.toString())
                    // The delete control appears once any document is marked.
                    mDeleteDocument.visibility = View.VISIBLE
                }
            } else {

                if (mFrom.equals("preconsult")) {
                    // Only the first entry whose ftpPath matches is removed, and an item not in
                    // the list leaves it unchanged.
                    var a=0
                    while (a < saveduploadDocumentList!!.size) {
                        if ((saveduploadDocumentList!!.get(a).ftpPath.equals(uploaddocument.get(position).ftpPath ))) {
                            saveduploadDocumentList!!.removeAt(a)
                            break
                        }
                        a++
                    }
                    // Attach is dimmed and disabled once nothing remains selected.
                    if (saveduploadDocumentList!!.size == 0) {
                        mAttach.setEnabled(false)
                        mAttach.alpha=0.3f
                    }
                } else {
                    if (deletedocumentsfromlocal!!.size > 0) {

                        // The same index is removed from both parallel lists, as in the checked
                        // branch.
                        var a=0
                        while (a < deletedocumentsfromlocal!!.size) {
                            if ((deletedocumentsfromlocal!!.get(a).toString()).equals(uploaddocument.get(position).documentid.toString())) {
                                deletedocumentsfromlocal!!.removeAt(a)
                                deletedocuments!!.removeAt(a)
                                break
                            }
                            a++
                        }
                    }
                    // The delete control is hidden only when no marked document remains.
                    if (deletedocumentsfromlocal!!.size == 0) {
                        mDeleteDocument.visibility = View.GONE
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder1 {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflateholder : View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_records, viewGroup, false)
        return  MyViewHolder1(inflateholder)
    }



    /**
     * Expects two params, the source URL then the file name, and runs the whole download and the
     * viewer launch on the background thread.
     */
    class DownloadFile() : AsyncTask<Any, Void, Void>() {
        override fun doInBackground(vararg params: Any?): Void? {
            return downloadDocument(params[0].toString(), params[1].toString())
        }

        /**
         * mkdir creates only the last directory level. A failed createNewFile is only printed, and
         * the download is still tried.
         */
        protected fun downloadDocument(vararg f_url: String): Void? {

            val fileUrl = f_url[0].toString()
            val saveFileName = f_url[1].toString()

            val dir = File(Constants.checkDir(), "")
            dir.mkdir()

            val file = File(dir, saveFileName)
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Always returns null; the result is the file on disk and the viewer opened by
            // FileDownloader.
            FileDownloader.downloadFile(fileUrl, file, this)
            return null
        }

    }

    /**
     * Its counters live on the object, so they are shared by every download rather than held per
     * task.
     */
    object FileDownloader {

        private val MEGABYTE = 1024 * 1024
        var downloadedSize = 0
        var totalsize: Int = 0
        var per: Int = 0

        /**
         * The directory parameter is the target file itself, which the output stream writes to.
         * Any FileNotFound, malformed URL or IO error deletes it and skips opening the viewer.
         */
        fun downloadFile(fileUrl: String?, directory: File?, downloadFile: DownloadFile) {
            try {
                val url = URL(fileUrl)
                val urlConnection = url.openConnection() as HttpURLConnection
                try {
                    urlConnection.connect()
                    urlConnection.getInputStream().use { inputStream ->
                        FileOutputStream(directory).use { fileOutputStream ->
                            totalsize = urlConnection.getContentLength()
                            // Reads up to one mebibyte per call and stops when read returns -1 at
                            // end of stream.
                            val buffer = ByteArray(MEGABYTE)
                            var bufferLength: Int = 0 //used to store a temporary size of the buffer

                            while (true) {
                                bufferLength = inputStream.read(buffer)
                                if (bufferLength <= 0) {
                                    break
                                }
                                fileOutputStream.write(buffer, 0, bufferLength)
                                downloadedSize += bufferLength
                                per = (downloadedSize / totalsize) * 100
                            }
                        }
                    }
                } finally {
                    // The connection is closed even when reading or writing throws, and the use
                    // blocks have already closed both streams.
                    urlConnection.disconnect()
                }
                val dir = File(Constants.checkDir(), "")
                // Points at the same file that was just written, rebuilt from the documents
                // directory and the file's name.
                var f = File(dir.absolutePath + "/" + directory!!.name)

                // Builds the same view intent as a tap on a file already on disk, using the
                // downloaded file's name and the shared pdf MIME type.
                val myIntent = Intent()
                myIntent.action = Intent.ACTION_VIEW
                var uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myIntent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    uri = FileProvider.getUriForFile(
                        documen.documentclassactivity,
                        App.appComponent.sharedPreferences().basePackageName + ".provider",
                        f
                    )
                    // The MIME type is read from the shared pdf object when the download ends, so
                    // a later tap or bind may already have changed it.
                    myIntent.setDataAndType(uri, pdf.imagememi)
                } else {
                    uri = Uri.fromFile(f)
                    myIntent.setDataAndType(uri, pdf.imagememi)
                }
                try {
                    documen.documentclassactivity.startActivity(myIntent)
                } catch (e: ActivityNotFoundException) {
                    // A Toast needs a thread with a Looper, and this runs on the AsyncTask worker,
                    // so the message is posted to the main thread.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(documen.documentclassactivity, "Can not load this format", Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (eee: FileNotFoundException) {
                eee.printStackTrace()
                // Deleting the failed file stops a later tap from finding an empty or partial file
                // and opening it as if it were complete.
                directory?.delete()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                directory?.delete()
            } catch (e: IOException) {
                e.printStackTrace()
                directory?.delete()
            }

        }
    }



}
