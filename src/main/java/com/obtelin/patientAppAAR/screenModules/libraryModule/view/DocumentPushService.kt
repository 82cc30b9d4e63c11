/*
 * Uploads one pending document to the server from a background service and stores the server's
 * reply in the local database. onCreate puts the service in the foreground on Android O and later.
 * It then starts the uploadDocumentServer thread if the device is online, or stops at once if not.
 * The thread takes the first database row with an empty id, builds a multipart request from it and
 * sends it with Retrofit. On reply it saves a row built from the first returned document, tagged
 * with the local document id, and the service then stops itself, so each start handles at most one
 * document.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordResponseModel
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DocumentPushService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // On O and above a service started in the foreground must call startForeground with a
        // notification in a channel; any exception here is swallowed, so the upload still runs
        // without the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val channelId = "my_channel_03"
                val channel = NotificationChannel(channelId, "Background Services", NotificationManager.IMPORTANCE_DEFAULT)
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)

                val notification = Notification.Builder(this, channelId)
                    .setContentTitle("")
                    .setContentText("")
                    .build()
                startForeground(555, notification)
            } catch (ignored: Exception) {

            }
        }

        // All work begins in onCreate, which runs once per service instance, so starting the
        // service again while it is running does not start a second upload.
        if (Constants.haveInternet(applicationContext)) {
            val uploadDocumentServer = uploadDocumentServer()
            uploadDocumentServer.start()
            System.gc()
        } else {
            // When offline, the service stops before any thread starts and the pending row stays
            // untouched for a later start.
            stopSelf()
            Toast.makeText(applicationContext, "Please check your internet", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // With START_NOT_STICKY the system does not recreate the service after killing it, so an
        // interrupted upload waits for the next explicit start.
        return Service.START_NOT_STICKY
    }

    /**
     * Declared inner so the thread and the callbacks inside it can call the outer service's
     * stopSelf.
     */
    inner class uploadDocumentServer : Thread() {

        private val mDocumentId = ""
        /**
         * Holds at most one id, because it is cleared before each add.
         */
        private var mDocumentList = arrayListOf<Int>()

        fun fetchuploadDocuments(documentRecordRequestModel: MutableList<MultipartBody.Part>): Call<DocumentRecordResponseModel> {
            return App.appComponent.homeApiService().uploadDocuments(documentRecordRequestModel)
        }

        override fun run() {

            val homeSelectedPatientList = arrayListOf<DocumentRecordRequestModel>()
            val patientList = arrayListOf<UploadDocument>()

            // Takes the newest row the server has not given an id yet, sends it once, and the
            // service stops when the reply is in, so the next submit starts a new one.
            App.appComponent.appDatabase().uploadDocument().lastDocument()
                .filter { it.id.isNullOrEmpty() }
                .take(1)
                .subscribe { user: UploadDocument ->

                    val mDocumentId = user.documentid.toString()
                    if (mDocumentList.size > 0) {
                        mDocumentList.clear()
                    }
                    // The local id captured here is written back onto the stored server row in
                    // onResponse.
                    mDocumentList.add(mDocumentId.toInt())
                    if (homeSelectedPatientList.size > 0) {
                        homeSelectedPatientList.clear()
                    }

                    // The model is filled from the pending row; one field gets an empty string and
                    // the institute id comes from shared preferences rather than from the row.
                    val mDocumentRecordRequestModel = DocumentRecordRequestModel(
                        user.pid,
                        user.type!!.uppercase(),
                        user.ftpPath,
                        user.description.toString(),
                        "",
                        user.familyId.toString(),
                        App.appComponent.sharedPreferences().userInstituteId,
                        user.mime.toString(),
                        user.patName
                    )

                    homeSelectedPatientList.add(mDocumentRecordRequestModel)

                    val builder = MultipartBody.Builder()

                    // The list was just cleared and given one model, so this loop adds exactly one
                    // set of form fields and one file part.
                    for (multipartFile in 0 until homeSelectedPatientList.size) {
                        builder.addFormDataPart("pid", homeSelectedPatientList[multipartFile].pid)
                        builder.addFormDataPart("type", homeSelectedPatientList[multipartFile].type)
                        builder.addFormDataPart(
                            "description",
                            homeSelectedPatientList[multipartFile].description
                        )
                        builder.addFormDataPart(
                            "familyId",
                            homeSelectedPatientList[multipartFile].familyId
                        )
                        builder.addFormDataPart(
                            "instId",
                            homeSelectedPatientList[multipartFile].instId
                        )
                        builder.addFormDataPart(
                            "ftpPath",
                            homeSelectedPatientList[multipartFile].ftpPath
                        )
                        builder.addFormDataPart(
                            "patName",
                            homeSelectedPatientList[multipartFile].patName
                        )
                        builder.addFormDataPart("delete", "New")
                        val file = File(homeSelectedPatientList[multipartFile].path)
                        val mime = homeSelectedPatientList[multipartFile].mime
                        // The file part takes its name from the file at the model's path and its
                        // media type from the model's mime string; RequestBody.create reads the
                        // file when the request is written.
                        builder.addFormDataPart("Path", file.name, RequestBody.create(MediaType.parse(mime), file))
                    }

                    val requestBody = builder.build()

                    // Only the list of parts is passed, so the API call assembles its own
                    // multipart body from them.
                    val dropOutResponseModelCall = fetchuploadDocuments(requestBody.parts())

                    dropOutResponseModelCall.enqueue(object : Callback<DocumentRecordResponseModel> {
                        override fun onFailure(call: Call<DocumentRecordResponseModel>, t: Throwable) {
                            // On a network failure nothing is written, so the row keeps its empty
                            // id and matches the filter again on the next start.
                            stopSelf()
                        }

                        override fun onResponse(
                            call: Call<DocumentRecordResponseModel>,
                            response: Response<DocumentRecordResponseModel>
                        ) {

                            // Retrofit gives a null body for non-success codes; the !! below then
                            // throws, the catch swallows it and the service still stops without
                            // saving anything.
                            val mResponse = response.body()

                            try {
                                if (patientList.size > 0) {
                                    patientList.clear()
                                }

                                val uploadDocument = UploadDocument(
                                    mResponse!!.documentList[0].path,
                                    mResponse.documentList[0].pid,
                                    mResponse.documentList[0].description,
                                    mResponse.documentList[0].familyId,
                                    App.appComponent.sharedPreferences().userInstituteId,
                                    mResponse.documentList[0].ftpPath,
                                    mResponse.documentList[0].patName,
                                    mResponse.documentList[0].type,
                                    mResponse.documentList[0].id,
                                    mResponse.documentList[0].mime
                                )

                                patientList.add(uploadDocument)
                                // Tags the saved row with the local document id taken from the row
                                // that was sent, linking the server's copy to it.
                                patientList[0].documentid = mDocumentId.toInt()
                                // On Android, Retrofit delivers callbacks on the main thread and
                                // Room refuses database work there, so the insert runs on a new
                                // thread.
                                val runnable = Runnable {
                                    App.appComponent.appDatabase().uploadDocument()
                                        .insertUploadDocumentList(patientList)
                                }
                                val thread = Thread(runnable)
                                thread.start()
                            } catch (exception: Exception) {

                            }
                            // Runs after success and after a swallowed exception alike; the insert
                            // thread keeps running independently of the service.
                            stopSelf()
                        }
                    })
                }
        }
    }
}
