package com.elsavex

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.home.view.PrivacyPolicyActivity
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the program as its host runs it (README: `bash scripts/start.sh`): the host app, its
 * JavaScript's one call (ActivityStarter.navigateToExample with the README's example profile),
 * then the patient module's own start against the stand-in patient server, up to the home screen.
 * Prints each screen's texts and saves a picture of each under target/start/. standAlone() is the
 * second start: the module on its own, from SplashScreenActivity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val server = StandIn.start()
        println("stand-in patient server: ${server.baseUrl()}")
        grantPermissions()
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

    /** The stand-alone program (README): its own Application and launcher, registration by SMS code. */
    @Test
    @Config(application = App::class)
    fun standAlone() {
        val server = StandIn.start()
        println("stand-in patient server: ${server.baseUrl()}")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val numberDialog = StandIn.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.reg_getotp_txt) != null } }
        show("splash", splash)
        numberDialog.findViewById<EditText>(R.id.reg_country_code).setText("91")
        numberDialog.findViewById<EditText>(R.id.mobile_number).setText("9876543210")
        numberDialog.findViewById<TextView>(R.id.reg_getotp_txt).performClick()
        // the phone receives the server's SMS; the SMS Retriever hands it to the app
        val sms = StandIn.waitFor { server.smsTo("+91-9876543210") }
        println("SMS: $sms")
        val otpDialog = StandIn.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.reg_otp_verify) != null } }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS)).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
        StandIn.waitFor { SplashScreenActivity.Otp.otp_five.text.toString().ifEmpty { null } }
        otpDialog.findViewById<Button>(R.id.reg_otp_verify).performClick()

        var screen: Activity = splash
        while (true) {
            val next = StandIn.waitFor { shadowOf(screen).nextStartedActivity }
            if (next.component == null) {
                // the system's permission dialog: the user allows
                val request = shadowOf(screen).lastRequestedPermission
                grantPermissions()
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
                continue
            }
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            StandIn.waitFor { screen.window.decorView.takeIf { texts(it).isNotEmpty() } }
            show(screen.javaClass.simpleName, screen)
            when (screen) {
                is PrivacyPolicyActivity -> screen.findViewById<Button>(R.id.privacy_accept_button).performClick()
                is PermissionActivity -> screen.window.decorView.touchables.filterIsInstance<Button>().single().performClick()
                is HomeActivityNew -> break
            }
        }
        server.stop()
    }

    /** The user allows what the app asks for. */
    private fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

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
