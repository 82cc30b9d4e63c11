package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What a user does on the library screens: sign in from the host's profile, open the home, tap rows and dialogs. */
internal object LibraryFlow {
    val tick: Duration = Duration.ofMillis(50)

    /** The host opens Obtelin with a profile; returns the intent it starts the home screen with. */
    fun signIn(): Intent {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
        val profile = """{"gender":"Female","age":"30","name":"Asha","mobileNumber":"9876543210","instituteCode":"INST1",
            "language":"English","fcmToken":"tok","basePackageName":"com.elsavex","address":"Pune"}"""
        val obtelin = Robolectric.buildActivity(
            Obtelin::class.java, Intent(app, Obtelin::class.java).putExtra("obtelinDto", profile)
        ).setup().get()
        return waitFor { shadowOf(obtelin).nextStartedActivity }
    }

    fun home(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivityNewLibraryModule::class.java)) =
        Robolectric.buildActivity(HomeActivityNewLibraryModule::class.java, intent).setup().get()

    inline fun <reified T : Fragment> HomeActivityNewLibraryModule.shown(): T =
        waitFor(tick) { supportFragmentManager.findFragmentById(R.id.frame_container) as? T }

    fun HomeActivityNewLibraryModule.tap(id: Int) {
        findViewById<View>(id).performClick()
    }

    /** Row [i] of a list once it is laid out. */
    fun RecyclerView.row(i: Int): View = waitFor(tick) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(i)?.itemView
    }

    /** What another party (the doctor's side) sends the server: a JSON POST to one endpoint. */
    fun post(url: String, json: String): JsonObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** The newest alert on screen (not a progress dialog) whose message satisfies [message]. */
    fun alert(message: (String) -> Boolean = { true }): AlertDialog = waitFor(tick) {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it !is ProgressDialog && it.isShowing && message(shadowOf(it).message?.toString() ?: "") }
    }

    /** The newest plain dialog on screen (e.g. a doctor's popup). */
    fun popup(): Dialog = waitFor(tick) {
        ShadowDialog.getShownDialogs().lastOrNull { it !is AlertDialog && it.isShowing }
    }
}
