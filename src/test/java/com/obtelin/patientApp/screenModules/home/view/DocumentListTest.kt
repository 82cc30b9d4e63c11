package com.obtelin.patientApp.screenModules.home.view

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DoctorsListFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.DocumentPushService
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.alert
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.home
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.popup
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.post
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.shown
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.signIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tap
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.PreConsultFragmentLibraryModule
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.PatientServer
import java.io.File

/** The family's documents: list, upload, view, delete, attach to a consult. */
@RunWith(RobolectricTestRunner::class)
class DocumentListTest {
    private lateinit var server: PatientServer
    private lateinit var home: HomeActivityNewLibraryModule
    private val familyId get() = HomeActivityNewLibraryModule.patient.patientList[0].familyId.toString()

    @Before
    fun setUp() {
        server = StandIn.start()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        home = home(signIn())
        waitFor(tick) { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }
    }

    @After
    fun tearDown() = server.stop()

    /** A document the family uploaded from another phone. */
    private fun uploadedElsewhere(name: String, text: String) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("pid", HomeActivityNewLibraryModule.patient.patientList[0].userId!!)
            .addFormDataPart("familyId", familyId).addFormDataPart("type", "LAB REPORT")
            .addFormDataPart("description", "from $name")
            .addFormDataPart("Path", name, RequestBody.create(MediaType.parse("text/plain"), text)).build()
        val call = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "uploadPatientDocumentService").post(body).build())
        Thread { call.execute().close() }.apply { start(); join() }
    }

    private fun serverDocuments() = post(server.baseUrl() + "downloadPatientDocumentService", """{"familyId":"$familyId"}""")["patientDocumentData"].asJsonArray

    /** The documents screen on show, once it lists [count] documents. */
    private fun listed(count: Int): RecyclerView {
        val list = home.shown<DocumentListFragment>().requireView().findViewById<RecyclerView>(R.id.documentlist)
        return waitFor(tick) { list.takeIf { it.adapter?.itemCount == count } }
    }

    /** The documents screen from the home tile. */
    private fun documents(count: Int): RecyclerView {
        home.tap(R.id.uploaddocument)
        return listed(count)
    }

    /** A file handed to the documents screen: the first patient and title picked, submitted; the push service it starts runs. */
    private fun upload(name: String, text: String): DocumentPushService {
        val file = File(home.cacheDir, name).apply { writeText(text) }
        val screen = DocumentListFragment().apply { arguments = Bundle().apply { putString("path", file.path); putString("mime", "text/plain") } }
        home.supportFragmentManager.beginTransaction().replace(R.id.frame_container, screen).commitNow()
        return submitted()
    }

    /** The upload dialog on show: the first patient and title picked, submitted; the push service it starts runs. */
    private fun submitted(): DocumentPushService {
        val dialog = popup()
        dialog.findViewById<Spinner>(R.id.sppatient).setSelection(1)
        dialog.findViewById<Spinner>(R.id.sptitle).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<View>(R.id.submit).performClick()
        val start = waitFor(tick) { shadowOf(home.application).nextStartedService }
        return Robolectric.buildService(DocumentPushService::class.java, start).create().get()
    }

    @Test
    fun theFamilysDocumentsAreListedFromTheServer() {
        uploadedElsewhere("blood.txt", "haemoglobin 13")

        val list = documents(1)

        assertEquals("from blood.txt", list.row(0).findViewById<TextView>(R.id.description).text.toString())
    }

    @Test
    fun anUploadReachesTheServerAndIsListed() {
        upload("blood.txt", "haemoglobin 13")

        val sent = waitFor(tick) { server.requests("uploadPatientDocumentService").firstOrNull() }
        assertEquals(listOf("blood.txt", familyId), listOf(sent["Path"].asString, sent["familyId"].asString))
        listed(1)
        assertEquals("blood.txt", serverDocuments().single().asJsonObject["path"].asString)
    }

    @Test
    fun aPdfPickedInFilesIsCopiedToTheDocumentsAndUploaded() {
        val pdf = File(Environment.getExternalStorageDirectory(), "Download/lipids.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4 LDL 95") }
        documents(0)
        home.shown<DocumentListFragment>().requireView().findViewById<View>(R.id.add_report).performClick()
        popup().findViewById<View>(R.id.files).performClick()
        val picker = waitFor(tick) { shadowOf(home).nextStartedActivityForResult }

        // the Files app answers with its document (its provider: the phone's external storage)
        val files = "com.android.externalstorage.documents"
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = files } })
        Robolectric.setupContentProvider(PdfDocuments::class.java, files)
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildDocumentUri(files, "primary:Download/lipids.pdf")))
        submitted()

        val sent = waitFor(tick) { server.requests("uploadPatientDocumentService").firstOrNull() }
        assertEquals("lipids.pdf", sent["Path"].asString)
        assertEquals("application/pdf", serverDocuments().single().asJsonObject["mime"].asString)
        assertEquals(pdf.readText(), waitFor(tick) { File(Constants.checkDir(), "lipids.pdf").takeIf { it.length() > 0 } }.readText())
        listed(1)
    }

    /** The documents provider of the phone's storage, as far as the screen asks it: a document's type. */
    class PdfDocuments : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun twoUploadsInARowBothReachTheServerOnce() {
        val first = upload("blood.txt", "haemoglobin 13")
        waitFor(tick) { first.takeIf { shadowOf(it).isStoppedBySelf } }
        val second = upload("scan.txt", "clear")
        waitFor(tick) { second.takeIf { shadowOf(it).isStoppedBySelf } }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        assertEquals(listOf("blood.txt", "scan.txt"), server.requests("uploadPatientDocumentService").map { it["Path"].asString })
        listed(2)
    }

    @Test
    fun viewingADocumentDownloadsItFromTheServer() {
        uploadedElsewhere("blood.txt", "haemoglobin 13")

        documents(1).row(0).performClick()

        val asked = waitFor(tick) { server.requests("viewDocForPatientApp").firstOrNull() }
        assertEquals(serverDocuments().single().asJsonObject["ftpPath"].asString, asked["ftpPath"].asString)
        // saved under the time of the download, so documents of one type don't overwrite each other
        val saved = waitFor(tick) { Constants.checkDir()!!.listFiles()!!.firstOrNull { it.name.matches(Regex("\\d+\\.plain")) && it.length() > 0 } }
        assertEquals("haemoglobin 13", saved.readText())
    }

    @Test
    fun aTickedDocumentIsDeletedHereAndOnTheServer() {
        uploadedElsewhere("blood.txt", "haemoglobin 13")
        val list = documents(1)

        list.row(0).findViewById<CheckBox>(R.id.recordcheck).isChecked = true
        home.tap(R.id.delete_document)

        waitFor(tick) { list.takeIf { it.adapter?.itemCount == 0 } }
        assertEquals(0, serverDocuments().size())
    }

    @Test
    fun chosenDocumentsAreSentWithTheConsult() {
        uploadedElsewhere("blood.txt", "haemoglobin 13")
        home.tap(R.id.addconsult)
        val form = home.shown<PreConsultFragmentLibraryModule>().requireView()
        form.findViewById<EditText>(R.id.reason_for_visit_et).setText("Fever")
        form.findViewById<View>(R.id.attachfiles).performClick()
        listed(1).row(0).findViewById<CheckBox>(R.id.recordcheck).isChecked = true
        home.tap(R.id.attach)
        waitFor(tick) { home.shown<androidx.fragment.app.Fragment>() as? PreConsultFragmentLibraryModule }
        form.findViewById<View>(R.id.consult_submit_button).performClick()
        val doctors = home.shown<DoctorsListFragment>()
        doctors.requireView().findViewById<RecyclerView>(R.id.doctorlist).row(0).performClick()
        popup().findViewById<View>(R.id.direction).performClick()
        alert { it == doctors.getString(R.string.video_appt_created) }

        val sent = server.requests("regiterLiveConsultData").last()
        val attached = sent["prescription"].asJsonObject["documentsList"].asJsonArray
        assertEquals(serverDocuments().single().asJsonObject["ftpPath"], attached.single().asJsonObject["ftpPath"])
    }
}
