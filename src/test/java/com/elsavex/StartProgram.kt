package com.elsavex

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.ReactApplicationContext
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program as its host runs it (README: `bash scripts/start.sh`): the host app, its
 * JavaScript's one call (ActivityStarter.navigateToExample with the README's example profile),
 * then the patient module's own start against the stand-in patient server, up to the home screen.
 * Prints each screen's texts and saves a picture of each under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val server = StandIn.start()
        println("stand-in patient server: ${server.baseUrl()}")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val activityStarter = ActivityStarterReactPackage()
            .createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()).apply { onHostResume(host) })
            .single() as ActivityStarterModule

        // JavaScript's part: NativeModules.ActivityStarter.navigateToExample(...)
        activityStarter.navigateToExample("Female", "1001", "Asha Rao", "9876543210", "en", "fcm-token", "34",
            "Shivaji Nagar, Pune", 18.5308, 73.8475)

        val obtelin = Robolectric.buildActivity(Obtelin::class.java, shadowOf(host).nextStartedActivity).setup().get()
        show("obtelin", obtelin)
        val homeIntent = StandIn.waitFor { shadowOf(obtelin).nextStartedActivity }
        val home = Robolectric.buildActivity(Class.forName(homeIntent.component!!.className) as Class<Activity>, homeIntent)
            .setup().get()
        StandIn.waitFor { home.window.decorView.takeIf { texts(it).isNotEmpty() } }
        show("home", home)
        server.stop()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, activity: Activity) {
        val view = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${texts(view).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        view.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: ${file.path}")
    }
}
